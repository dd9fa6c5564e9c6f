/*
 * Caches the name, rating and poster views of a cast-movie row, each looked up once by id from the
 * inflated layout; MediaItemAdapter fills them in its mode 0.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class CastMovieHolder extends c1_2 {
    public final TextView nameView;
    public final TextView ratingView;
    public final RemoteImageView imageView;

    public CastMovieHolder(View view) {
        super(view);
         nameView = view.findViewById(R.id.movie_name);
         ratingView = view.findViewById(R.id.txt_rating);
         imageView = view.findViewById(R.id.movie_image);
    }
}
