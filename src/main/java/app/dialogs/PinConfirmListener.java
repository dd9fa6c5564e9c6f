/*
 * Callback that PinDialog runs once the entered PIN matches.
 */
package app.dialogs;

public interface PinConfirmListener {
    void onPinConfirmed();
}
