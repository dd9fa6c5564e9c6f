/*
 * Shows the details of one movie, picked by position from a Realm query built from the
 * "category_id" and "key" extras and the current sort key. onCreate fills name, rating, added date
 * and poster from the stored MovieModel; unless the login is a playlist login, it loads the stored
 * backdrop and requests the VOD info with a MovieCallback. loadMovieDetails then uses movieInfo to
 * save and show the backdrop, fill the description and info line, reveal the trailer button and
 * request cast credits. The buttons play the movie in MoviePlayerActivity, toggle its favourite
 * flag or open the trailer.
 */
package flix.pro.player.activities;

import app.handlers.ActivityActionCallback;
import handlers.MovieCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.CastAdapter;

import com.bumptech.glide.Glide;
import com.iptv.smarters.R;

import app.core.BackdropTransaction;
import app.core.UserDataTransaction;

import app.base.BaseActivity;

import flix.pro.player.apps.HorizontalGridView;
import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.components.HeartButton;
import flix.pro.player.components.RemoteImageView;
import flix.pro.player.components.TrailerButton;
import flix.pro.player.components.WatchButton;
import flix.pro.player.models.MovieInfo;
import flix.pro.player.models.MovieInfoResponse;
import flix.pro.player.models.MovieModel;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.iptv.util.IptvUtils;

import database.RealmHelper;

import api.ApiClient;

public class MovieInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_VALUE = 0;
    public String categoryId;
    public String streamId;
    public String backdropUrl;
    /**
     * Results the position indexes into; MoviePlayerActivity rebuilds the same query from the
     * extras passed on Watch.
     */
    public RealmResults movieResults;
    public int moviePosition = 0;
    public RemoteImageView posterImage;
    public WatchButton watchButton;
    public ImageView backgroundView;
    public HeartButton favoriteButton;
    public TrailerButton trailerButton;
    public TextView nameText,infoText,castLabelText, descriptionText,ratingText,dateAddedText;
    public RatingBar ratingBar;
    public MovieModel movie;
    /**
     * Null until the VOD info is assigned; onClick checks for that, loadMovieDetails does not.
     */
    public MovieInfoResponse movieInfo;
    public String key = "";
    public CastAdapter castAdapter ;
    public HorizontalGridView castList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_info);
        IptvUtils.enableFullScreen(this);

        posterImage = (RemoteImageView) findViewById(R.id.image_movie);
        findViewById(R.id.btn_back).setOnClickListener(this);
        backgroundView = findViewById(R.id.theme_background);
        watchButton =  findViewById(R.id.btn_watch);
        watchButton.setName(strings.getPlay());
        watchButton.setOnClickListener(this);
        watchButton.requestFocus();

        trailerButton = findViewById(R.id.btn_trailer);
        trailerButton.setOnClickListener(this);

        favoriteButton = findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        nameText = findViewById(R.id.txt_name);
        TextView dateTitleText = findViewById(R.id.label_date_added);
        dateTitleText.setText(strings.getDate_added());
        infoText = findViewById(R.id.txt_info);
        dateAddedText = findViewById(R.id.txt_date_added);
        descriptionText = findViewById(R.id.txt_description);
        ratingBar = findViewById(R.id.rating_bar);
        ratingText = findViewById(R.id.txt_rating);
        castLabelText =  findViewById(R.id.label_cast);
        castLabelText.setText(strings.getCast());
        castList = findViewById(R.id.cast_list);
        castList.setLoop(false);
        // Off Android TV the cast list gets a one-row horizontal GridLayoutManager; on TV its own
        // layout setup is left unchanged.
        if (!IptvUtils.isAndroidTv(this)){
            castList.setHasFixedSize(true);
            castList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        }
        castList.setPreserveFocusAfterLayout(true);

        // Theme background first; a backdrop loaded later replaces it.
        applyTheme();
        key = getIntent().getStringExtra("key");
        moviePosition = getIntent().getIntExtra("position",NO_VALUE);
        categoryId = getIntent().getStringExtra("category_id");
        // A missing or blank extra falls back to the last VOD category saved in settings.
        if (IptvUtils.isBlank(categoryId)){
            categoryId = settings.getString("vod_selected_category_id");
        }
        key = getIntent().getStringExtra("key");
        // The sort key comes from the same helper MoviePlayerActivity uses, so a position here
        // points at the same movie there.
        movieResults  = RealmHelper.getMovies(this, categoryId,key, IptvUtils.getMovieSortKey(this));
        castAdapter = new CastAdapter(this, new ActivityActionCallback(this, 2));
        castList.setAdapter(castAdapter);
        // An out-of-range position leaves every detail view empty and movie null, which the
        // favourite button checks before acting.
        if (IptvUtils.isValidIndex(movieResults.x(), moviePosition)){
            movie =  (MovieModel) movieResults.p(moviePosition);
            streamId = movie.getStream_id();
            nameText.setText(movie.getName());
            nameText.setSelected(true);
            favoriteButton.setSelected(movie.isIs_favorite());
            ratingBar.setRating(movie.getRating_5based());
            ratingText.setText(IptvUtils.formatRating(String.valueOf(movie.getRating_5based())));
            // The added string is parsed as "yyyy-MM-dd HH:mm:ss" and shifted by
            // XtreamPlayerAPP.timestamp milliseconds; only the day is shown, so an offset that
            // crosses midnight changes the displayed date.
            long addedTime = IptvUtils.parseDate("yyyy-MM-dd HH:mm:ss", movie.getAdded()).getTime() + XtreamPlayerAPP.timestamp;
            dateAddedText.setText(new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date(addedTime)));
            posterImage.setAttributes(movie.getStream_icon());
            // With a playlist login the cast label is hidden and neither the backdrop nor the info
            // request, which needs the base URL and credentials, is used.
            if (settings.isPlaylistLogin()){
                castLabelText.setVisibility(View.GONE);
            } else{
                backdropUrl = movie.getBackDropUrl();
                loadBackdrop();
                ApiClient.getService(settings.getBaseUrl()).getVodInfo(settings.getUsername(), settings.getPassword(), streamId)
                        .enqueue(new MovieCallback(MovieInfoActivity.this, 0));
            }
        }
    }


    public final void loadBackdrop(){
        try{

            // A null URL, or any exception thrown while starting the Glide load, falls back to the
            // theme background.
            if (backdropUrl != null){
                Glide.with(this)
                        .load(backdropUrl)
                        .into(backgroundView);
            } else{
                applyTheme();
            }
        } catch (Exception e){
            applyTheme();
        }
    }


    public static void loadMovieDetails(MovieInfoActivity act) {
        // Expects act.movieInfo and act.movie to be set; with movieInfo null this line throws.
        MovieInfo info = act.movieInfo.getInfo();
        act.backdropUrl = act.movieInfo.getInfo().getBackDropPath();
        // Only a non-null backdrop path is stored under the movie's stream id; loadBackdrop runs
        // either way and falls back to the theme on null.
        if (act.backdropUrl !=null){
            RealmHelper.instance = RealmHelper.getInstance(act);
            RealmHelper.instance.userDataIO(new BackdropTransaction(0, act.movie.getStream_id(), act.backdropUrl));
        }
        act.loadBackdrop();
        act.descriptionText.setText(info.getDescription());
        // Missing parts print as the word null, since they are joined by plain string
        // concatenation.
        act.infoText.setText( info.getReleasedate()+ " "+ info.getGenre() + " " + info.getDuration());
        // The trailer button is only ever made visible here, never hidden again.
        if (( act.movieInfo.getInfo().getYoutube_trailer()!=null) &&  !act.movieInfo.getInfo().getYoutube_trailer().isEmpty()){
            act.trailerButton.setVisibility(View.VISIBLE);
        }
        // The credits path is relative to the base URL given to getService; the reply goes to
        // MovieCallback with index 1, while the VOD info used index 0.
        String id = "movie/"+info.getTmdb_id()+"/credits?api_key=YOUR_TMDB_API_KEY";
        ApiClient.getService("https://api.themoviedb.org/3/").getCredits(id).enqueue(new MovieCallback(act, 1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:{
                finish();
                break;
            }
            case R.id.btn_watch:
                // These extras match what MoviePlayerActivity reads, so it rebuilds the same list
                // and starts at this movie.
                Intent intent = new Intent(this, MoviePlayerActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("movie_pos", moviePosition);
                intent.putExtra("category_id", categoryId);
                startActivity(intent);
                break;
            case R.id.btn_favorite:
                if (movie != null ){
                    // The button shows the flipped state at once, from the flag as it was before
                    // the transaction runs.
                    favoriteButton.setSelected(!movie.isIs_favorite());
                    RealmHelper.instance = RealmHelper.getInstance(this);
                    RealmHelper.instance.userDataIO(new UserDataTransaction(2, this, movie.getStream_id()));
                }
                break;
            case R.id.btn_trailer:
                // Before the info has been assigned, null is passed as the trailer.
                IptvUtils.openYoutubeTrailer(this, movieInfo!= null ? movieInfo.getInfo().getYoutube_trailer() :null);
                break;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return super.dispatchKeyEvent(event);
    }
}
