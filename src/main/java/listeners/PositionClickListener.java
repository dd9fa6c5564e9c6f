package listeners;

import android.view.View;

import app.adapters.SearchAdapter;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

/**
 * Click listener that captures only a row's position (kind 1, the only kind: a SearchAdapter row).
 * The click looks up the row's name in the adapter's result and reports (name, position, TRUE) to
 * its listener.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final SearchAdapter adapter;
    public final int position;

    /**
     * The row is found by position alone: whatever was clicked must still sit at that position in
     * the adapter's list.
     */
    public PositionClickListener(SearchAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String name = "";
        // Any categoryType other than 0, 1 or 2 still reports, with an empty name and the
        // position.
        switch (adapter.categoryType) {
            case 0:
                name = ((EPGChannel) adapter.epgRealm.get(position)).getName();
                break;
            case 1:
                name = ((MovieModel) adapter.movieRealm.get(position)).getName();
                break;
            case 2:
                name = ((SeriesModel) adapter.seriesRealm.get(position)).getName();
        }
        // TRUE marks a click, as opposed to a focus report.
        adapter.listener.accept(name, position, Boolean.TRUE);
    }
}
