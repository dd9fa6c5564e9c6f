/*
 * Receives the result of a ConfirmationDialog; ConfirmButtonListener calls one of these two
 * methods on each button click.
 */
package app.dialogs;

public interface ConfirmationCallback {
    void onConfirmed();

    void onCancelled();
}
