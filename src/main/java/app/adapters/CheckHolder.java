/*
 * Holds the name text and check box of one checkable row, both found by id once when the holder is
 * built, so binding code can set them without further lookups.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class CheckHolder extends c1_2 {
    public final TextView title;
    public final CheckBox checkBox;

    public CheckHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txt_name);
        checkBox = itemView.findViewById(R.id.checkbox);

    }
}
