/*
 * Keeps the single name text view of an item_search row, found once by id, for SearchAdapter to
 * set on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class SearchResultHolder extends c1_2 {
    public final TextView nameView;

    public SearchResultHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.txt_name);
    }
}
