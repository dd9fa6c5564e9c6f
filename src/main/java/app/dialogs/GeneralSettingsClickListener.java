/*
 * Handles the OK and Cancel buttons of GeneralSettingsDialog. Action 0 saves the auto-start switch
 * state under "auto_start" and the user-agent text under "user_agent", then dismisses the dialog.
 * Any other action dismisses without saving, so edits are kept only through OK.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import app.settings.AppSettings;

public final class GeneralSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final GeneralSettingsDialog dialog;

    public GeneralSettingsClickListener(GeneralSettingsDialog generalSettingsDialog, int i) {
        this.action = i;
        this.dialog = generalSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        GeneralSettingsDialog dialog = this.dialog;
        if (i != 0) {
            dialog.dismiss();
        } else {
            AppSettings settings = dialog.settingsModel;
            boolean checked = dialog.autoStartSwitch.isChecked();
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putBoolean("auto_start", checked);
            editor.apply();
            // trim removes leading and trailing whitespace, so input made only of spaces is saved
            // as an empty string.
            dialog.settingsModel.putString("user_agent", dialog.userAgentInput.getText().toString().trim());
            dialog.dismiss();
        }
    }
}
