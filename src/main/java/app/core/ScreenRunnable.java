package app.core;

import android.view.View;

import api.ApiClient;

import app.handlers.ResponseHandler;
import app.settings.AppSettings;
import app.vod.LiveTvFragment;

import flix.pro.player.activities.HomeActivity;

/**
 * The app's own Runnables; kind picks one and target is the screen it works on.
 */
public final class ScreenRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                // HomeActivity: the cover shown while a content screen opens goes away.
                ((HomeActivity) target).coverView.setVisibility(View.GONE);
                return;
            case 22: {
                // LiveTvFragment: loads the short EPG of the current channel, which ResponseHandler
                // 4 hands to updatePrograms.
                LiveTvFragment liveTvFragment = (LiveTvFragment) target;
                AppSettings settings = liveTvFragment.prefs;
                ApiClient.getService(settings.getBaseUrl())
                        .getShortEpg(settings.getUsername(), settings.getPassword(), liveTvFragment.currentChannel.getStream_id())
                        .enqueue(new ResponseHandler(liveTvFragment, 4));
                return;
            }
            case 23:
                // LivePlayerFragment's hideRunnable: only ever removed from its handler, never
                // posted, so it has nothing to do.
                return;
            // Unknown kinds do nothing, so a wrong kind goes unnoticed.
            default:
                return;
        }
    }
}
