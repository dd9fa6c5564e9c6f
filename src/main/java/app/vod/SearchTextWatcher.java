package app.vod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The two search boxes of the live TV tab, by kind: 0 filters the categories by name, 1 filters
 * the channels of the selected category.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final LiveTvFragment fragment;
    public final int kind;

    public SearchTextWatcher(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit, so each keystroke reruns the query.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Any kind but 0 acts as the channel filter.
        switch (kind) {
            case 0:
                // The category filter is kept in categoryQuery, which loadCategories queries with.
                fragment.categoryQuery = s.toString();
                fragment.loadCategories();
                return;
            default:
                // Only the channel filter changes, so the search stays within the selected
                // category.
                fragment.searchQuery = s.toString();
                fragment.loadChannels();
        }
    }
}
