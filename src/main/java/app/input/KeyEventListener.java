package app.input;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.BasePlayerFragment;
import app.playback.PlaybackController;
import app.player.ui.LivePlayerTvControlFragment;

/**
 * Key listener of the player overlays' dialogs: any key restarts the auto-hide count; the keys
 * the overlay does not use (channel, media next/previous, info, menu, search) go on to the screen,
 * the others to the dialog. 1: LivePlayerTvControlFragment, 2: a BasePlayerFragment (the movie,
 * series and catch-up overlays), which a channel or media next/previous key also closes.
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
        // Any type other than 1 is cast to BasePlayerFragment.
        PlaybackController countdown = type == 1
                ? ((LivePlayerTvControlFragment) target).subscriptions
                : ((BasePlayerFragment) target).playbackController;
        // Copying the saved start value back restarts the count on every key, whether handled or
        // not.
        countdown.playbackPosition = countdown.savedPosition;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // There is no break, so after closing, the key still falls through to the activity
                // below.
                if (type == 2) {
                    // The screen moves on to another item with a new player: the overlay closes,
                    // as the live one does on a zap, and the next OK shows one for that item.
                    ((BasePlayerFragment) target).dismissAllowingStateLoss();
                }
            case KeyEvent.KEYCODE_INFO:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                // Both the down and up events of these keys reach the activity. Its result tells
                // the dialog whether the key was used.
                return ((Fragment) target).requireActivity().dispatchKeyEvent(event);
            default:
                // Returning false leaves the key to the dialog.
                return false;
        }
    }
}
