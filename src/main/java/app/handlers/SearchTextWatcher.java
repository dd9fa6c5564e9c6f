/*
 * Keeps a search in step with an edit box. After each edit, kind 0 stores the text as the search
 * screen's keyword and refreshes its results. Any other kind stores it as the panel's query and on
 * its adapter, runs the database query again for the adapter's category type, and redraws the
 * list. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package app.handlers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.SearchAdapter;
import app.iptv.util.IptvUtils;
import app.player.ui.SearchFragment;

import database.RealmHelper;

import flix.pro.player.activities.SearchActivity;

/**
 * Search boxes, by kind: 0 the keyword of the search screen, 1 the query of the search panel over
 * one category (its adapter's results are queried again with the text).
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * Kind 0 casts target to SearchActivity and any other value casts it to SearchFragment, so a
     * target that does not match its kind throws ClassCastException on the first edit.
     */
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) target;
                searchActivity.searchKeyword = text;
                searchActivity.refreshResults();
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) target;
                searchFragment.query = text;
                SearchAdapter adapter = searchFragment.adapter;
                Context context = adapter.context;
                String categoryId = adapter.category.getId();
                adapter.searchText = text;
                // Types as in SearchAdapter: 0 channels, 1 movies, 2 series.
                if (adapter.categoryType == 0) {
                    // Each query uses the sort key stored for its content type, read through
                    // IptvUtils with the adapter's context.
                    adapter.epgRealm = RealmHelper.getChannels(context, categoryId, text, IptvUtils.getLiveChannelSortKey(context));
                } else if (adapter.categoryType == 1) {
                    adapter.movieRealm = RealmHelper.getMovies(context, categoryId, text, IptvUtils.getMovieSortKey(context));
                } else if (adapter.categoryType == 2) {
                    adapter.seriesRealm = RealmHelper.getSeries(context, categoryId, text, IptvUtils.getSeriesSortKey(context));
                }
                // A category type other than 0, 1 or 2 leaves the adapter's results as they were,
                // but the list is still redrawn.
                adapter.notifyDataSetChanged();
        }
    }
}
