/*
 * Refilters the catch-up screen as the user types, storing each query on the activity so later
 * reloads keep using it.
 */
package handlers;

import android.text.Editable;
import android.text.TextWatcher;

import database.RealmHelper;

import flix.pro.player.activities.CatchUpActivity;

/**
 * The two search boxes of the catch-up channel screen, by kind: 0 filters the categories by name,
 * 1 filters the channels of the selected category.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final CatchUpActivity activity;
    public final int kind;

    public SearchTextWatcher(CatchUpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts; any kind other than 0 behaves as 1.
        switch (kind) {
            case 0:
                // The activity keeps the filtered list, and the adapter points at that same list.
                activity.categoryQuery = s.toString();
                activity.categories = RealmHelper.getCatchUpCategories(activity, activity.categoryQuery);
                activity.categoryAdapter.items = activity.categories;
                activity.categoryAdapter.notifyDataSetChanged();
                return;
            default:
                // loadChannels does the channel filtering and reads this stored query.
                activity.channelQuery = s.toString();
                activity.loadChannels();
        }
    }
}
