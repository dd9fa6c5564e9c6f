/*
 * Receives the list position confirmed in a ChoiceDialog, called before that dialog dismisses.
 */
package app.dialogs;

public interface IndexSelectionListener {
    void onIndexSelected(int index);
}
