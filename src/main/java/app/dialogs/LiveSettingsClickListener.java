/*
 * Handles the OK and Cancel buttons of LiveChannelSettingsDialog. Action 0 saves the chosen
 * channel sort and both switch states, then dismisses. Any other action only dismisses.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import app.settings.AppSettings;

public final class LiveSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final LiveChannelSettingsDialog dialog;

    public LiveSettingsClickListener(LiveChannelSettingsDialog liveChannelSettingsDialog, int i) {
        this.action = i;
        this.dialog = liveChannelSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LiveChannelSettingsDialog dialog = this.dialog;
        if (i != 0) {
            dialog.dismiss();
        } else {
            AppSettings settings = dialog.preferences;
            // The sort index is the first entry in the adapter's selectedIndices, so the list must
            // hold at least one entry or get(0) throws.
            int selectedIndex = (Integer) dialog.channelAdapter.selectedIndices.get(0);
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putInt("live_channel_sort", selectedIndex);
            editor.apply();
            dialog.preferences.saveBoolean("live_auto_play", dialog.autoPlaySwitch.isChecked());
            dialog.preferences.saveBoolean("visible_archive_icon", dialog.archiveIconSwitch.isChecked());
            dialog.dismiss();
        }
    }
}
