/*
 * Keeps the name text and icon image of one settings row, looked up by id once when the holder is
 * created, so binding code reads them directly.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class SettingHolder extends c1_2 {
    public final TextView name;
    public final ImageView icon;

    public SettingHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.txt_name);
        icon = itemView.findViewById(R.id.image_icon);
    }
}
