package app.input;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.BasePlayerFragment;
import app.playback.PlaybackController;
import app.player.ui.LivePlayerTvControlFragment;

/**
 * Key listener of the player overlays' dialogs: any key restarts the auto-hide count and then
 * goes on to the dialog. 1: LivePlayerTvControlFragment, 2: a BasePlayerFragment (the movie,
 * series and catch-up overlays).
 */
public final class KeyEventListener implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int type;

    public KeyEventListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PlaybackController countdown = type == 1
                ? ((LivePlayerTvControlFragment) target).subscriptions
                : ((BasePlayerFragment) target).playbackController;
        countdown.playbackPosition = countdown.savedPosition;
        return false;
    }
}
