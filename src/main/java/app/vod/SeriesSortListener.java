/*
 * Serves SeriesFragment as both a PIN-confirm and a sort-change listener. A confirmed PIN finishes
 * the category switch through selectCategory. A sort choice is stored with a direction derived
 * from its index, then the icon, the label and the series list are refreshed.
 */
package app.vod;

import android.content.SharedPreferences;

import app.dialogs.PinConfirmListener;
import app.dialogs.SortChangeListener;

import app.iptv.util.IptvUtils;

public final class SeriesSortListener implements SortChangeListener, PinConfirmListener {
    public final SeriesFragment fragment;

    public SeriesSortListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinConfirmed() {
        fragment.selectCategory();
    }

    @Override
    public void onSortSelected(int selectedIndex) {
        SeriesFragment s = fragment;
        SharedPreferences.Editor editor = s.prefsHolder.preferences.edit();
        editor.putInt("series_sort", selectedIndex);
        editor.apply();
        // Odd indices give true; for example, index 1 gives (1+1)%2 == 0, which is true, and index
        // 0 gives false.
        boolean direction = ((selectedIndex + 1) % 2 == 0);
        SharedPreferences.Editor editor2 = s.prefsHolder.preferences.edit();
        editor2.putBoolean("series_sort_direction\"", direction);
        editor2.apply();
        s.sortIcon.setSelected(direction);
        // Mode 2 picks the series label, where the movie listener uses mode 1.
        s.sortButton.setText(IptvUtils.getSavedSortLabel(s.context, 2));
        // Reloads last, after both preferences are written.
        s.loadSeries();
    }
}
