/*
 * Keeps the views of one horizontal series card: name and rating text, remote poster image and
 * favorite icon. Each is found by id once in the constructor, and MovieHorizontalAdapter fills
 * them on every bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class MovieHorizontalHolder extends c1_2 {
    public final TextView name, rating;
    public final RemoteImageView image;
    public final ImageView favoriteIcon;

    public MovieHorizontalHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.movie_name);
        rating = itemView.findViewById(R.id.txt_rating);
        image = itemView.findViewById(R.id.movie_image);
        favoriteIcon = itemView.findViewById(R.id.image_fav);
    }
}
