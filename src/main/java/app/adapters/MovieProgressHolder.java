/*
 * Caches the views of a movie card that also has a progress bar: the name, rating, image,
 * favourite icon and the ProgressBar. Each is looked up once by id in the constructor and held
 * final, so binding code can set them without more lookups.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class MovieProgressHolder extends c1_2 {
    public final TextView nameView;
    public final TextView ratingView;
    public final RemoteImageView imageView;
    public final ImageView favoriteIcon;
    public final ProgressBar progressBar;

    public MovieProgressHolder(View view) {
        super(view);
         nameView = view.findViewById(R.id.movie_name);
         ratingView = view.findViewById(R.id.txt_rating);
         imageView = view.findViewById(R.id.movie_image);
         favoriteIcon = view.findViewById(R.id.image_fav);
         progressBar = view.findViewById(R.id.progress_bar);
    }

}
