/*
 * Builds the dialog for changing the parental-control PIN. It reads the stored PIN, labels its
 * three password fields with the localized words from AppSettings, and attaches a watcher to the
 * confirm field. The no and yes buttons both get a PasswordDialogClickHandler, with action 0 and
 * 1. When yes is pressed, that handler reads oldPassEdit, savedPin, newPin and preferences
 * straight from this dialog. newPin starts null and is never assigned in this class.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.iptv.smarters.R;

import app.holder.MultiTypeHolder;
import app.base.BaseDialog;
import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.models.WordModels;
import app.settings.AppSettings;

public final class ChangePinDialog extends BaseDialog {
    /**
     * The PIN as stored when the dialog opened. The yes handler compares the old-password field
     * against this copy and does not re-read preferences.
     */
    public final String savedPin;
    public String newPin;
    public final EditText oldPassEdit;
    public final AppSettings preferences;
    public final EditText newPassEdit;
    public final EditText confirmPassEdit;

    public ChangePinDialog(SettingsActivity context, MultiTypeHolder callback) {
        super(context);
        this.setContentView(R.layout.dlg_parent);
        // initViews runs before preferences is assigned here, so it must not rely on this
        // dialog's own preferences field.
        this.initViews();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.preferences = new AppSettings(context);
        final WordModels words = this.preferences.getWords();
        ((TextView) this.findViewById(R.id.header_text)).setText(words.getParent_control());
        this.oldPassEdit = (EditText) this.findViewById(R.id.txt_old_pass);
        this.newPassEdit = (EditText) this.findViewById(R.id.txt_new_pass);
        this.confirmPassEdit = (EditText) this.findViewById(R.id.txt_pass_confirm);
        ((TextView) this.findViewById(R.id.str_old_pass)).setText(words.getPassword());
        ((TextView) this.findViewById(R.id.str_new_pass)).setText(words.getNet_pass());
        ((TextView) this.findViewById(R.id.str_pass_confirm)).setText(words.getConfirm_password());
        // The same "pin_code" key and "0000" fallback are used by PinDialog. If the getString call
        // throws, the fallback stays in place.
        String savedPin = "0000";
        try {
            savedPin = this.preferences.preferences.getString("pin_code", "0000");
        } catch (Exception e) {
        }
        this.savedPin = savedPin;
        // The watcher is built with code 3 and this dialog, so it can reach the edit fields and
        // newPin.
        this.confirmPassEdit.addTextChangedListener(new PinConfirmWatcher(3, this));
        final AppCompatButton noButton = this.findViewById(R.id.btn_no);
        noButton.setText(words.getNo());
        // Action 0 only dismisses the dialog. Action 1 checks the old PIN before saving anything.
        noButton.setOnClickListener(new PasswordDialogClickHandler(this, callback, 0));
        final AppCompatButton yesButton = this.findViewById(R.id.btn_yes);
        yesButton.setText(words.getYes());
        yesButton.setOnClickListener(new PasswordDialogClickHandler(this, callback, 1));
    }
}
