package app.handlers;

import android.content.Intent;

import callbacks.TriConsumer;

import flix.pro.player.activities.MovieInfoActivity;
import flix.pro.player.activities.SearchActivity;
import flix.pro.player.activities.SeasonActivity;
import flix.pro.player.models.SeriesModel;

/**
 * The search screen's movie (0) and series (1) rows: a selection opens the movie's info screen or
 * the series' seasons; focus alone does nothing.
 */
public final class GridItemListener implements TriConsumer {
    public final SearchActivity activity;
    public final int kind;

    public GridItemListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object accept(Object item, Object position, Object selected) {
        // A false flag means the item only got focus. The cast also requires a non-null Boolean.
        if (!(Boolean) selected) {
            return null;
        }
        switch (kind) {
            case 0: {
                // As for a live result, the info screen repeats the search from keyword and
                // categoryId (sent as category_id) and takes the movie at the position.
                Intent intent = new Intent(activity, MovieInfoActivity.class);
                intent.putExtra("key", activity.searchKeyword);
                // The position must be a non-null Integer, or the unboxing throws.
                intent.putExtra("position", (Integer) position);
                intent.putExtra("category_id", activity.categoryId);
                activity.startActivity(intent);
                return null;
            }
            // This branch handles kind 1 and any other kind. The item must be a SeriesModel.
            default: {
                Intent intent = new Intent(activity, SeasonActivity.class);
                intent.putExtra("series_id", ((SeriesModel) item).getSeries_id());
                activity.startActivity(intent);
                return null;
            }
        }
    }
}
