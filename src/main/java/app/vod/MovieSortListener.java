/*
 * Serves MovieFragment as both a PIN-confirm and a sort-change listener. A confirmed PIN finishes
 * the category switch through selectCategory. A sort choice is stored with its derived direction,
 * then the icon, the button label and the movie list are refreshed.
 */
package app.vod;

import android.content.SharedPreferences;

import app.dialogs.PinConfirmListener;
import app.dialogs.SortChangeListener;

import app.iptv.util.IptvUtils;

public final class MovieSortListener implements SortChangeListener, PinConfirmListener {
    public final MovieFragment fragment;

    public MovieSortListener(MovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinConfirmed() {
        fragment.selectCategory();
    }

    @Override
    public void onSortSelected(int selectedIndex) {
        MovieFragment f = fragment;
        SharedPreferences.Editor editor = f.prefsHolder.preferences.edit();
        editor.putInt("movie_sort", selectedIndex);
        editor.apply();
        // The direction comes from parity. Odd indices give true, so index 3 gives (3+1)%2 == 0,
        // which is true, and index 2 gives false. The icon's selected state follows the same
        // value.
        boolean sortFlag = ((selectedIndex + 1) % 2 == 0);
        SharedPreferences.Editor editor2 = f.prefsHolder.preferences.edit();
        editor2.putBoolean("movie_sort_direction", sortFlag);
        editor2.apply();
        f.sortIcon.setSelected(sortFlag);
        // Mode 1 is the same movie mode the fragment uses when it first sets this label.
        f.sortButton.setText(IptvUtils.getSavedSortLabel(f.context, 1));
        // Runs last, after both preferences are written, so the query uses the new sort.
        f.loadMovies();
    }
}
