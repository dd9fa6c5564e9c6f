package app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.iptv.smarters.R;

import app.handlers.PlayerActionBridge;
import app.input.KeyEventListener;
import app.iptv.util.IptvUtils;
import app.playback.PlaybackController;

/**
 * Control overlay of the movie, series and catch-up players: title, play/pause and a seek bar with
 * the times. It hides itself after a few seconds without a key press; subclasses inflate rootView
 * and call initViews.
 */
public class BasePlayerFragment extends DialogFragment {
    public View rootView;
    public String title;
    public ExoPlayer player;
    public PlayerActionBridge actionBridge;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlaybackController playbackController = new PlaybackController(3);

    /**
     * Refreshes the seek bar and the times once a second while the overlay is shown.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // rootView and player must be set before the first run, or this throws.
            SeekBar seekBar = rootView.findViewById(R.id.seek_bar);
            // Duration is negative until known, so it is clamped to 0; the int cast holds
            // durations up to about 24 days in milliseconds.
            seekBar.setMax((int) Math.max(player.getDuration(), 0L));
            seekBar.setProgress((int) player.getCurrentPosition());
            ((TextView) rootView.findViewById(R.id.txt_time)).setText(IptvUtils.formatDuration(player.getCurrentPosition())
                    + " / " + IptvUtils.formatDuration(Math.max(player.getDuration(), 0L)));
            // Reposts itself; only onDestroyView stops the loop.
            handler.postDelayed(this, 1000);
        }
    };

    public void initViews() {
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(title);
        ImageView playButton = rootView.findViewById(R.id.btn_play);
        // Activated marks the paused state.
        playButton.setActivated(!player.isPlaying());
        playButton.setOnClickListener(v -> {
            // The state is read before toggling: a playing player is marked paused and told to
            // stop.
            boolean playing = player.isPlaying();
            playButton.setActivated(playing);
            player.setPlayWhenReady(!playing);
        });
        ((SeekBar) rootView.findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the runnable's own setProgress calls never loop back
                // into seekTo.
                if (fromUser) {
                    player.seekTo(progress);
                    playbackController.playbackPosition = playbackController.savedPosition;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts the refresh at once instead of after the first second.
        handler.post(runnable);
    }

    /**
     * Any key keeps the overlay up for another full count (see KeyEventListener for where it goes).
     */
    public void initKeyListener() {
        requireDialog().setOnKeyListener(new KeyEventListener(this, 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PlayerOverlay);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initKeyListener();
        // The timed hide may fire after the activity saved its state, where a plain dismiss would
        // throw.
        playbackController.schedule(this::dismissAllowingStateLoss);
    }

    /** show(manager, tag) under the shrunk name the player screens call it by. */
    public void S(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** dismiss() under the shrunk name the player screens call it by. */
    public void O(boolean allowStateLoss, boolean fromOnDismiss) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Both stop before the view goes, so neither the refresh loop nor the timed hide touches a
        // destroyed view.
        handler.removeCallbacks(runnable);
        playbackController.release();
        super.onDestroyView();
    }
}
