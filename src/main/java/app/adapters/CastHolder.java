/*
 * Holds the name TextView and the RemoteImageView of an item_cast row, looked up once by id, so
 * CastAdapter can fill them on each bind without searching again.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class CastHolder extends c1_2 {
    public final TextView nameView;
    public final RemoteImageView imageView;

    public CastHolder(View view) {
        super(view);
         nameView = view.findViewById(R.id.txt_name);
         imageView = view.findViewById(R.id.cast_image);
    }
}
