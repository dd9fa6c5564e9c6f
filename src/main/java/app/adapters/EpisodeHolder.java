/*
 * Keeps the views of one episode card: title, duration, remote image, progress bar and a border
 * view. All are found by id once in the constructor. FocusListener kind 0 uses the title and
 * border to mark focus, and EpisodeAdapter fills in the rest.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;

public final class EpisodeHolder extends c1_2 {
    public TextView title;
    public final TextView duration;
    public final RemoteImageView image;
    public final ProgressBar progressBar;
    public final View borderView;

    public EpisodeHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.movie_name);
        title = itemView.findViewById(R.id.movie_name);
        duration = itemView.findViewById(R.id.movie_duration);
        image = itemView.findViewById(R.id.movie_image);
        progressBar = itemView.findViewById(R.id.progress_bar);
        borderView = itemView.findViewById(R.id.list_item_border);

    }
}
