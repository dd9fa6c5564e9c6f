/*
 * Keeps the title and remote image views of a movie card, both looked up by id once when the
 * holder is created, so later binding needs no lookups.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class MovieCardHolder2 extends c1_2 {
    public final TextView title;
    public final RemoteImageView image;

    public MovieCardHolder2(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.movie_name);
        image = itemView.findViewById(R.id.movie_image);
    }
}
