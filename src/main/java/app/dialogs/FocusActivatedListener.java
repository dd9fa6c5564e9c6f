/*
 * Copies focus into the activated state of a row in LiveChannelSettingsDialog, so the row looks
 * highlighted while its control holds focus. Action 0 updates autoPlayLayout and any other action
 * updates archiveIconLayout.
 */
package app.dialogs;

import android.view.View;

public final class FocusActivatedListener implements View.OnFocusChangeListener {
    public final int action;
    public final LiveChannelSettingsDialog owner;

    public FocusActivatedListener(LiveChannelSettingsDialog ownerSheet, int tag) {
        this.action = tag;
        this.owner = ownerSheet;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.action;
        LiveChannelSettingsDialog liveChannelSettingsDialog = this.owner;
        if (i == 0) {
            liveChannelSettingsDialog.autoPlayLayout.setActivated(hasFocus);
        } else {
            liveChannelSettingsDialog.archiveIconLayout.setActivated(hasFocus);
        }
    }
}
