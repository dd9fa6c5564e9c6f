/*
 * Keeps the name and size text views of an item_category row, found once by id, for
 * CategoryAdapter to fill on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class CategoryHolder extends c1_2 {
    public final TextView nameView;
    public final TextView sizeView;

    public CategoryHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.txt_name);
        sizeView = view.findViewById(R.id.txt_size);
    }
}
