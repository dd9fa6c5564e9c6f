/*
 * Turns row events from SeriesFragment's two adapters into fragment actions. Mode 0 serves the
 * category list and any other mode serves the series grid. When the Boolean third argument is
 * true, a category goes through checkCategoryLock and a series opens its seasons, behind a PIN in
 * the guarded case. When it is false, only the index is stored.
 */
package app.vod;

import android.content.Intent;

import flix.pro.player.activities.SeasonActivity;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.SeriesModel;

import app.dialogs.PinDialog;

import callbacks.TriConsumer;

import app.iptv.util.IptvUtils;

import repository.EpisodeRepository;

public final class SeriesCallbacks implements TriConsumer {
    public final int mode;
    public final SeriesFragment fragment;

    public SeriesCallbacks(SeriesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object accept(Object a, Object b, Object c) {
        // a: model, b: Integer (index), c: Boolean (focused)
        int i = this.mode;
        SeriesFragment f = this.fragment;
        switch (i) {
            case 0:
                CategoryModel category = (CategoryModel) a;
                // The casts require an Integer and a Boolean in the second and third positions;
                // other types throw ClassCastException.
                int index = (Integer) b;
                boolean focused = (Boolean) c;
                if (focused) {
                    f.categoryIndex = index;
                    f.checkCategoryLock();
                } else {
                    f.pendingCategoryIndex = index;
                }
                return null;
            default:
                SeriesModel series = (SeriesModel) a;
                int index2 = (Integer) b;
                boolean focused2 = (Boolean) c;
                if (focused2) {
                    // The position is stored under the series key before the screen is opened, so
                    // it is kept even when the PIN is then refused.
                    f.prefsHolder.saveInt(index2, "selected_series_pos");
                    // A PIN is asked only when the category id is reserved and the series name
                    // matches an adult keyword. EpisodeRepository receives the fragment and the
                    // series for use after confirmation.
                    if (f.selectedCategory != null && IptvUtils.isReservedId(f.selectedCategory.getId())
                            && IptvUtils.containsAdultKeyword(series.getName())) {
                        new PinDialog(f.context, new EpisodeRepository(25, f, series)).show();
                    } else {
                        Intent intent = new Intent(f.context, SeasonActivity.class);
                        // Only the series id is passed to SeasonActivity.
                        intent.putExtra("series_id", series.getSeries_id());
                        f.startActivity(intent);
                    }
                } else {
                    f.seriesIndex = index2;
                }
                return null;
        }
    }
}
