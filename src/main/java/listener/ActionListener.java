package listener;

import com.iptv.smarters.R;

import app.dialogs.IndexSelectionListener;

import flix.pro.player.SplashActivity;

/**
 * One listener for several screens; selector picks the target's action: 27 the activation dialog
 * of SplashActivity.
 */
public final class ActionListener implements IndexSelectionListener {
    public final int selector;
    public final Object target;

    public ActionListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onIndexSelected(int index) {
        // The dialog's chosen index is passed straight through as the action.
        onAction(index);
    }

    public final void onAction(int action) {
        switch (this.selector) {
            case 27: {
                SplashActivity activity = (SplashActivity) this.target;
                // Here action is either a button's view id or the plain index 1. The id checks run
                // first, so they decide if an id ever equals 1.
                if (action == R.id.btn_reload) {
                    activity.fetchServerConfig();
                } else if (action == R.id.btn_exit) {
                    activity.finish();
                } else if (action == 1) {
                    // This opens the playlist screen with the app info the splash screen already
                    // holds.
                    activity.openPlaylist(activity.appInfo);
                }
                return;
            }
            case 28:
                // PlayListActivity's add-playlist dialog: PlaylistClickListener reads target and
                // posts the playlist itself, so there is nothing to do here.
                return;
            case 29: {
                // SeasonActivity's season chooser: the chosen season is shown.
                flix.pro.player.activities.SeasonActivity activity = (flix.pro.player.activities.SeasonActivity) this.target;
                // The index is stored before the season is shown, so code reading
                // selectedSeasonIndex matches what is on screen.
                activity.selectedSeasonIndex = action;
                // The action must be a valid index into seasons, otherwise get throws
                // IndexOutOfBoundsException.
                activity.showSeason((flix.pro.player.models.SeasonModel) activity.seasons.get(action));
                return;
            }
        }
    }
}
