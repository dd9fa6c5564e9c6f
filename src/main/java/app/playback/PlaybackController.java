package app.playback;

import android.os.Handler;
import android.os.Looper;

/**
 * Auto-hide countdown of the player overlays. Once scheduled it counts playbackPosition down by
 * one each second from savedPosition and runs the scheduled action when it reaches 0. Setting
 * playbackPosition back to savedPosition (on any user action) restarts the count; release stops
 * it without running the action.
 */
public class PlaybackController {
    public final int savedPosition;
    public int playbackPosition;
    public Runnable action;
    /**
     * Bound to the main looper, so ticks and the action run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With savedPosition 5, the action runs on the fifth tick, 5 seconds after schedule.
            playbackPosition--;
            if (playbackPosition > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            // Taken before release clears it. Releasing first lets the action schedule again.
            Runnable done = action;
            release();
            if (done != null) done.run();
        }
    };

    public PlaybackController(int seconds) {
        savedPosition = seconds;
        playbackPosition = seconds;
    }

    public void schedule(Runnable action) {
        release();
        this.action = action;
        playbackPosition = savedPosition;
        handler.postDelayed(tick, 1000);
    }

    public void release() {
        handler.removeCallbacks(tick);
        action = null;
    }
}
