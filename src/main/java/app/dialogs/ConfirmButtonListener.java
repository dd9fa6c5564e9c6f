/*
 * Handles clicks on the two buttons of a ConfirmationDialog. Action 0 dismisses the dialog and
 * then calls the callback's onConfirmed. Any other action dismisses it and then calls onCancelled.
 */
package app.dialogs;

import android.view.View;

public final class ConfirmButtonListener implements View.OnClickListener {
    public final int action;
    public final ConfirmationDialog dialog;

    public ConfirmButtonListener(ConfirmationDialog confirmationDialog, int i) {
        this.action = i;
        this.dialog = confirmationDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ConfirmationDialog dialog = this.dialog;
        if (i == 0) {
            dialog.dismiss();
            dialog.callback.onConfirmed();
            return;
        }
        dialog.dismiss();
        dialog.callback.onCancelled();
    }
}
