package app.vod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The two search boxes of the movies tab, by kind: 0 filters the categories by name, 1 filters the
 * movies of the current category.
 */
public final class SearchWatcher implements TextWatcher {
    public final MovieFragment fragment;
    public final int kind;

    public SearchWatcher(MovieFragment fragment, int kind) {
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
     * Runs after every edit, so each keystroke reloads.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                // Unlike the live tab, searchQuery here is the category filter and movieQuery the
                // movie filter.
                fragment.searchQuery = s.toString();
                fragment.loadCategories();
                return;
            default:
                fragment.movieQuery = s.toString();
                fragment.loadMovies();
        }
    }
}
