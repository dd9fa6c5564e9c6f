package s2;

import com.bumptech.glide.Glide;

import flix.pro.player.activities.SeasonActivity;
import flix.pro.player.models.SeriesInfoModel;

/**
 * Work posted to the UI thread, chosen by kind: 22 (SeasonActivity, SeriesInfoModel) loads the
 * series backdrop from the panel's info into the screen's background image.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public UiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22: {
                SeasonActivity activity = (SeasonActivity) first;
                SeriesInfoModel model = (SeriesInfoModel) second;
                // Glide.with(activity) ties the load to the activity's lifecycle, so the request
                // ends with the activity.
                Glide.with(activity).load(model.getBackDropPath()).into(activity.backgroundImage);
                return;
            }
            default:
                // Other kinds do nothing.
                return;
        }
    }
}
