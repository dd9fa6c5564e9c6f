/*
 * Looks up the five child views of a channel row once, when the holder is built, so binding code
 * reads them from fields instead of searching the view tree on every bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

/**
 * Row view for a channel: number, name, logo, and the favourite and archive (catch-up) marks.
 */
public final class EpgChannelHolder extends c1_2 {
    public final TextView numView;
    public final TextView nameView;
    public final RemoteImageView logoView;
    public final ImageView favoriteView;
    public final ImageView archiveView;

    public EpgChannelHolder(View view) {
        super(view);
        // Any of these ids missing from the inflated layout leaves its field null.
        numView = view.findViewById(R.id.txt_num);
        nameView = view.findViewById(R.id.txt_name);
        logoView = view.findViewById(R.id.channel_logo);
        favoriteView = view.findViewById(R.id.image_fav);
        archiveView = view.findViewById(R.id.image_archive);
    }
}
