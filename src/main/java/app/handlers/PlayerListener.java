package app.handlers;

import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import app.player.ui.LivePlayerPhoneControlFragment;
import app.player.ui.LivePlayerTvControlFragment;
import app.vod.LivePlayerFragment;

/**
 * Player events for one screen, chosen by kind: 0 a player activity (state hook), 1 the phone live
 * overlay (play button and resolution), 2 the TV live overlay (resolution); the one-argument form
 * serves LivePlayerFragment (buffering spinner and error placeholder).
 */
public final class PlayerListener implements Player.Listener {
    public final int kind;
    public final Object target;

    public PlayerListener(LivePlayerFragment fragment) {
        // Kind 3 is used only through this constructor.
        this(3, fragment);
    }

    public PlayerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (kind) {
            case 0:
                ((BasePlayerActivity) target).onPlaybackState(state);
                break;
            case 3:
                LivePlayerFragment fragment = (LivePlayerFragment) target;
                // ready is true only in STATE_READY. The spinner shows only while buffering and is
                // hidden in idle, ready and ended.
                fragment.ready = state == Player.STATE_READY;
                fragment.progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                break;
            // Kinds 1 and 2 ignore state changes.
            default:
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (kind == 3) {
            // The stream failed: the spinner goes and the placeholder image stands in for the video.
            LivePlayerFragment fragment = (LivePlayerFragment) target;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.placeholderImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (kind == 1) {
            // Activated marks the paused state, as in PhoneControlClickListener.
            ((LivePlayerPhoneControlFragment) target).playButton.setActivated(!isPlaying);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // A width of 0 means the size is not known yet.
        if (videoSize.width == 0) return;
        // For example, 1920 by 1080 shows as "1920x1080".
        String text = videoSize.width + "x" + videoSize.height;
        // Kinds 0 and 3 ignore the size.
        if (kind == 1) {
            ((LivePlayerPhoneControlFragment) target).resolutionText.setText(text);
        } else if (kind == 2) {
            ((LivePlayerTvControlFragment) target).resolutionText.setText(text);
        }
    }
}
