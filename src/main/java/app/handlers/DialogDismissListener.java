/*
 * Runs one action when a dialog closes, chosen by the int given at construction. With 0 it casts
 * the target to SettingsActivity, reloads its strings from preferences and repopulates its
 * settings. Any other value casts the target to SubtitleSettingsDialog and refreshes its preview.
 */
package app.handlers;

import android.content.DialogInterface;

import app.dialogs.SubtitleSettingsDialog;

import flix.pro.player.activities.SettingsActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object target = this.target;
        // If the target's type does not match the kind, the cast fails with ClassCastException
        // when the dialog closes.
        switch (i) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                settingsActivity.strings = settingsActivity.preferences.getWords();
                settingsActivity.populateSettings(false);
                return;
            default:
                SubtitleSettingsDialog subtitleSettingsDialog = (SubtitleSettingsDialog) target;
                subtitleSettingsDialog.refreshPreview();
                return;
        }
    }
}
