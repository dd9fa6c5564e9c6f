package app.listeners;

import android.app.Activity;
import android.view.View;

/**
 * The app's own click listeners, merged by the shrinker into one class; kind picks one and target
 * is the screen it works on. 3 (SearchActivity) and 4 (SettingsActivity): the back button closes
 * the screen. 6 (PhoneEpisodeListFragment), 7 (MovieFragment) and 8 (SeriesFragment) are added by
 * those screens.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Kinds 0 to 2, 5 and any above 8 do nothing on a click.
        switch (kind) {
            case 3:
            case 4:
                ((Activity) target).finish();
                return;
            case 6:
                // PhoneEpisodeListFragment: a tap outside the list closes the picker.
                ((androidx.fragment.app.DialogFragment) target).dismiss();
                return;
            case 7: {
                // MovieFragment: the direction icon flips the stored sort direction (true is
                // ascending) and the movies load again in it.
                app.vod.MovieFragment fragment = (app.vod.MovieFragment) target;
                // The stored value defaults to false, so the first tap stores true (ascending).
                boolean ascending = !fragment.prefsHolder.preferences.getBoolean("movie_sort_direction", false);
                // apply() updates the in-memory value at once, so the reload below already sees
                // the new direction.
                fragment.prefsHolder.preferences.edit().putBoolean("movie_sort_direction", ascending).apply();
                fragment.sortIcon.setSelected(ascending);
                fragment.loadMovies();
                return;
            }
            case 8: {
                // SeriesFragment: the same for the series, under the key the series tab reads and
                // SeriesSortListener writes (it ends in a quote).
                app.vod.SeriesFragment fragment = (app.vod.SeriesFragment) target;
                // The key must match the one the series tab reads, quote included, or the toggle
                // stops taking effect.
                boolean ascending = !fragment.prefsHolder.preferences.getBoolean("series_sort_direction\"", false);
                fragment.prefsHolder.preferences.edit().putBoolean("series_sort_direction\"", ascending).apply();
                fragment.sortIcon.setSelected(ascending);
                fragment.loadSeries();
                return;
            }
            default:
                return;
        }
    }
}
