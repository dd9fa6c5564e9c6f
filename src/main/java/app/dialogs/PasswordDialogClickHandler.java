/*
 * Handles clicks on ChangePinDialog's no button (action 0) and yes button (any other action). No
 * closes the dialog. Yes compares the old-password text with savedPin, ignoring case. On a
 * mismatch it shows a toast and clears the field, leaving the dialog open. On a match it saves
 * newPin under "pin_code" only when it is four characters long, then always dismisses.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.holder.MultiTypeHolder;

public final class PasswordDialogClickHandler implements View.OnClickListener {
    public final int action;
    public final MultiTypeHolder callback;
    public final ChangePinDialog dialog;

    public PasswordDialogClickHandler(ChangePinDialog dialog, MultiTypeHolder callback, int action) {
        this.action = action;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                this.dialog.getClass();
                this.callback.getClass();
                this.dialog.dismiss();
            }
            default -> {
                final EditText oldPass = this.dialog.oldPassEdit;
                // The comparison ignores case and does not trim spaces, unlike PinDialog, which
                // trims its input.
                if (!oldPass.getText().toString().equalsIgnoreCase(this.dialog.savedPin)) {
                    Toast.makeText(this.dialog.getContext(), "Please confirm old password again", Toast.LENGTH_SHORT).show();
                    oldPass.setText("");
                } else {
                    // Only a four-digit PIN is stored
                    if (this.dialog.newPin != null && this.dialog.newPin.length() == 4) {
                        String newPin = this.dialog.newPin;
                        SharedPreferences.Editor editor = this.dialog.preferences.preferences.edit();
                        editor.putString("pin_code", newPin);
                        // apply() writes the preference in the background and does not report
                        // whether the write succeeded.
                        editor.apply();
                    }
                    this.callback.getClass();
                    // The dialog closes even when newPin was null or the wrong length. In that
                    // case the stored PIN stays unchanged and no message is shown.
                    this.dialog.dismiss();
                }
            }
        }
    }
}
