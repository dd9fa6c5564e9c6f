/*
 * Handles clicks on SubtitleSettingsDialog's rows. Index 0 flips "enable_subtitle"; since it
 * defaults to false when absent, the first click stores true. Indices 1 and 2 open color picker
 * type 0. Index 3 and above open type 1.
 */
package app.dialogs;

import android.view.View;

import app.settings.AppSettings;

public final class SettingsClickListener implements View.OnClickListener {
    public final SubtitleSettingsDialog owner;
    public final int index;

    public SettingsClickListener(SubtitleSettingsDialog context, int index) {
        this.index = index;
        this.owner = context;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0 -> {
                AppSettings settings = owner.settings;
                settings.saveBoolean("enable_subtitle", !settings.preferences.getBoolean("enable_subtitle", false));
            }
            case 1 -> owner.showColorPicker(0);
            case 2 -> owner.showColorPicker(0);
            case 3 -> owner.showColorPicker(1);
            default -> owner.showColorPicker(1);
        }
    }
}
