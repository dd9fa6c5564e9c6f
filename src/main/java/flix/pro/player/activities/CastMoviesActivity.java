/*
 * Builds a screen around one cast member's movie credits. onCreate binds the detail views and
 * labels the find and trailer buttons from strings. It then sends a TMDB movie-credits request for
 * the cast_id passed in the intent, which MovieCreditsCallback handles, and the movie row starts
 * with an empty MediaItemAdapter.
 */
package flix.pro.player.activities;

import app.handlers.ActivityActionCallback;
import handlers.ActivityClickListener;
import handlers.MovieCreditsCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.MediaItemAdapter;

import app.iptv.util.IptvUtils;

import com.iptv.smarters.R;

import flix.pro.player.apps.HorizontalGridView;
import flix.pro.player.components.RemoteImageView;
import flix.pro.player.models.CastMovieModel;
import flix.pro.player.models.VideoModel;

import java.util.ArrayList;

import app.base.BaseActivity;

import api.ApiClient;

public class CastMoviesActivity extends BaseActivity {
    public RelativeLayout progressBar;
    public ConstraintLayout contentLayout;

    public RemoteImageView movieImage;
    public View overlayView;

    public TextView nameText;
    public TextView ratingText;
    public TextView descriptionText;
    public TextView dateAddedText;
    public ImageView backgroundImage;

    public RatingBar ratingBar;

    public AppCompatButton findMovieButton;
    public AppCompatButton watchTrailerButton;

    public HorizontalGridView moviesList;
    public MediaItemAdapter moviesAdapter;

    public CastMovieModel castMovie;
    public VideoModel video;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_movies);
        IptvUtils.enableFullScreen(this);
        this.contentLayout = findViewById(R.id.content_lay);
        this.overlayView = findViewById(R.id.overlay);
        this.progressBar = findViewById(R.id.progress_bar);
        this.movieImage = findViewById(R.id.image_movie);
        // The back, find movie and watch trailer buttons share ActivityClickListener, with codes
        // 0, 1 and 2.
        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(this, 0));
        this.backgroundImage = findViewById(R.id.theme_background);
        this.nameText = findViewById(R.id.txt_name);
        this.dateAddedText = findViewById(R.id.txt_date_added);
        this.descriptionText = findViewById(R.id.txt_description);
        this.ratingBar = findViewById(R.id.rating_bar);
        this.ratingText = findViewById(R.id.txt_rating);
        this.findMovieButton = findViewById(R.id.btn_find_movie);
        // strings must be non-null here, unlike the null check in the splash screen.
        this.findMovieButton.setText(strings.getFind_movie());
        this.findMovieButton.setOnClickListener(new ActivityClickListener(this, 1));
        this.watchTrailerButton = findViewById(R.id.btn_watch_trailer);
        this.watchTrailerButton.setText(strings.getWatch_trailer());
        this.watchTrailerButton.setOnClickListener(new ActivityClickListener(this, 2));
        this.moviesList = findViewById(R.id.movies_list);
        this.moviesList.setLoop(false);
        applyTheme();

        String castId = getIntent().getStringExtra("cast_id");
        // The path is relative to the TMDB v3 base URL used below. A missing cast_id puts the text
        // null into the path, and the language code comes from IptvUtils.
        String castMovieUrl = "person" + "/" + castId + "/movie_credits?api_key=YOUR_TMDB_API_KEY&language=" + IptvUtils.getLanguageCode(this);
        ApiClient.getService("https://api.themoviedb.org/3/").fetch(castMovieUrl).enqueue(new MovieCreditsCallback(this, 0));
        // The adapter starts with an empty list, and item actions go to ActivityActionCallback
        // with code 0.
        this.moviesAdapter = new MediaItemAdapter(this, new ArrayList(), new ActivityActionCallback(this, 0));
        // Phones get a one-row horizontal grid; on a TV the view keeps its own layout manager.
        if (!IptvUtils.isAndroidTv(this)) {
            this.moviesList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        }
        this.moviesList.setAdapter(this.moviesAdapter);
    }
}
