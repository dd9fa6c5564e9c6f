/*
 * Keeps the title text view and check box of a modal_list_item row, found once by id, for
 * ModalListAdapter to set on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class ModalListHolder extends c1_2 {
    public final TextView titleView;
    public final CheckBox checkBox;

    public ModalListHolder(View view) {
        super(view);
         titleView = view.findViewById(R.id.txt_name);
         checkBox = view.findViewById(R.id.checkbox);
    }
}
