/*
 * Plays movies one at a time from a Realm query rebuilt from the "category_id", "key" and
 * "movie_pos" extras, stepping forwards or backwards through it. playMovie always releases the
 * current player first, so releasePlayer can record progress for the outgoing movie while the
 * movie field still refers to it; it then builds a single MediaItem and hands it to startPlayback.
 * Progress is skipped for categories whose names contain an adult keyword. The centre key and the
 * search action toggle overlay fragments by tag, choosing TV or phone controls by device type.
 */
package flix.pro.player.activities;

import app.handlers.BasePlayerActivity;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Player;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.MovieRecentTransaction;
import app.core.UserDataTransaction;

import app.dialogs.ItemInfoDialog;

import app.iptv.util.IptvUtils;

import app.player.ui.PlayerPhoneControlFragment;
import app.player.ui.PlayerTvControlFragment;
import app.player.ui.SearchFragment;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.MovieModel;

import io.realm.RealmResults;

import java.util.ArrayList;

import database.RealmHelper;

import repository.EpisodeRepository;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

public class MoviePlayerActivity extends BasePlayerActivity {

    public static final int DEFAULT_MOVIE_POS = 0;
    public PlayerPhoneControlFragment phoneControlFragment;
    public PlayerTvControlFragment tvControlFragment;
    public int movieIndex;
    public String categoryId;
    /**
     * Must match MovieInfoActivity's query, since movieIndex is a position in it.
     */
    public RealmResults movieResults;
    public MovieModel movie;
    /**
     * Null when categoryId matches no stored category; releasePlayer then records nothing.
     */
    public CategoryModel category;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movieIndex = getIntent().getIntExtra("movie_pos", DEFAULT_MOVIE_POS);
        searchQuery = getIntent().getStringExtra("key");
        categoryId = getIntent().getStringExtra("category_id");
        if (IptvUtils.isBlank(categoryId)){
            categoryId =settings.getString("vod_selected_category_id");
        }
        category = RealmHelper.findCategory(this, "vod_category", categoryId);
        movieResults = RealmHelper.getMovies(this, categoryId,searchQuery, IptvUtils.getMovieSortKey(this));
        playMovie(movieIndex);
    }

    @Override
    public final long getStartPosition() {
        // Relies on movie having been set by playMovie; returns the position saved on the model.
        return movie.getTime();
    }

    @Override
    public final void playNext() {
        // Wraps from the last index back to 0; e.g. with movieResults.x() of 3, index 2 becomes 0.
        movieIndex = movieIndex < movieResults.x()-1? movieIndex +=1 : 0;
        playMovie(movieIndex);
    }

    @Override
    public final void playPrevious() {
        // Wraps from 0 to the last index; e.g. with movieResults.x() of 3, index 0 becomes 2.
        movieIndex = movieIndex > 0 ? movieIndex -=1 : movieResults.x() -1;
        playMovie(movieIndex);
    }

    @Override
    public final void onPlaybackState(int state) {
        super.onPlaybackState(state);
        // At the end it moves to the next movie; the last movie is replayed instead of wrapping.
        if (state == Player.STATE_ENDED){
            // Released before the index moves, so the finished movie's state is recorded against
            // it, not against the next one.
            releasePlayer();
            if (movieIndex < movieResults.x()-1) {
                movieIndex += 1;
            }
            playMovie(movieIndex);
        }
    }

    public final void playMovie(int pos) {
        // Releasing first records the outgoing movie; an invalid pos then leaves nothing playing
        // and movie unchanged.
        releasePlayer();
        mediaItems = new ArrayList<>();
        if (IptvUtils.isValidIndex(movieResults.x(), pos)) {
            movie = (MovieModel) movieResults.p(pos);
            // A playlist login plays the stored URL as is; otherwise the URL is built from the
            // stream id and extension.
            streamUrl = settings.isPlaylistLogin() ? movie.getUrl() : IptvUtils.buildStreamUrl(this, "movie", movie.getStream_id(), movie.getExtension());
            String thumbnail = movie.getStream_icon();
            // ExoPlayer infers DASH, HLS or SmoothStreaming from the URI and maps it to that
            // adaptive MIME type; e.g. a .m3u8 stream gets the HLS type, while a plain file such
            // as .mp4 gets null and is left to the player to detect.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setUri(Uri.parse(streamUrl));
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(movie.getName());
            mediaItemBuilder.setMediaMetadata(metadataBuilder.build());
            mediaItemBuilder.setMimeType(mimeType);
            mediaItems.add(mediaItemBuilder.build());


            startPlayback(mediaItems);
        }

    }

    @Override
    public final void releasePlayer() {
        // Nothing to record or release when no player exists, e.g. on a second call in a row.
        if (player == null){
            return;
        }
        if (movie != null && category != null){
            String movieCategoryId = movie.getCategory_id();
            boolean isAdult;
            // An ordinary category is judged by its own name; a custom one by the category the
            // movie itself belongs to, which counts as not adult if not found.
            if (!category.getIsCustomCategory()) {
                isAdult = IptvUtils.containsAdultKeyword(category.getName());
            } else {
                // a custom category is checked through the movie's own category
                CategoryModel movieCategory = RealmHelper.findCategory(this, "vod_category", movieCategoryId);
                isAdult = movieCategory != null && IptvUtils.containsAdultKeyword(movieCategory.getName());
            }
            if (! isAdult){
                // Position is saved only between 5 s in and 5 s before the end; e.g. at 1,500,000
                // ms of 6,000,000 ms, watched is 25. An unknown duration fails the second test, so
                // the else branch runs.
                if (player.getCurrentPosition() > 5000L && player.getCurrentPosition()+5000L < player.getDuration()){
                    // The product is taken in long before the cast, so long positions cannot
                    // overflow; within this branch the result is always below 100.
                    int watched = (int) (player.getCurrentPosition() * 100L / player.getDuration());
                    String streamId = movie.getStream_id();
                    long position = player.getCurrentPosition();
                    RealmHelper.instance = RealmHelper.getInstance(this);
                    RealmHelper.instance.userDataIO(new MovieRecentTransaction(watched,position, this, streamId));
                } else{
                    String streamId = movie.getStream_id();
                    RealmHelper.instance = RealmHelper.getInstance(this);
                    RealmHelper.instance.userDataIO(new UserDataTransaction(4, this, streamId));
                }
            }
        }
        player.release();
        // Clearing player makes a repeated call return early.
        player = null;
        trackSelector=null;
    }

    @Override
    public final void onCenterKey() {
        if (IptvUtils.isAndroidTv(this)) {
            // Each branch toggles: a fragment already under the tag is removed, otherwise a new
            // one gets the title, actionBridge and player and is passed to S with that tag.
            FragmentManager fragmentManager = j();
            Fragment prev = fragmentManager.findFragmentByTag("fragment_movies_video_player_tv_control");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (prev != null) {
                ft.remove(prev);
                ft.commit();
            } else {
                PlayerTvControlFragment tvControl = new PlayerTvControlFragment();
                tvControl.title = movie.getName();
                tvControl.actionBridge = actionBridge;
                tvControl.player = player;
                // Kept so closePlayer can reach it later.
                tvControlFragment = tvControl;
                tvControl.S(fragmentManager, "fragment_movies_video_player_tv_control");
            }
        } else {
            FragmentManager fragmentManager = j();
            Fragment prev = fragmentManager.findFragmentByTag("fragment_movies_video_player_phone_control");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (prev != null) {
                ft.remove(prev);
                ft.commit();
            } else {
                PlayerPhoneControlFragment phoneControl = new PlayerPhoneControlFragment();
                phoneControl.title = movie.getName();
                // Only the phone controls get the favourite flag, read at the moment they open.
                phoneControl.isFavorite = movie.isIs_favorite();
                phoneControl.actionBridge = actionBridge;
                phoneControl.player = player;
                phoneControlFragment = phoneControl;
                phoneControl.S(fragmentManager, "fragment_movies_video_player_phone_control");
            }
        }
    }

    @Override
    public final void showInfo() {
        new ItemInfoDialog(this, movie).show();
    }

    @Override
    public final void toggleFavorite() {
        // Same transaction as the favourite button on the movie info screen.
        RealmHelper.instance = RealmHelper.getInstance(this);
        RealmHelper.instance.userDataIO(new UserDataTransaction(2, this, movie.getStream_id()));
    }

    @Override
    public final void closePlayer() {
        // Either control fragment is still null if it was never opened.
        if (phoneControlFragment != null) {
            phoneControlFragment.O(false, false);
        }
        if (tvControlFragment!= null){
            tvControlFragment.O(false, false);
        }
        finish();
    }




    @Override
    public final void toggleSearch() {
        FragmentManager fragmentManager = j();
        Fragment prev = fragmentManager.findFragmentByTag("fragment_search");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Same toggle by tag as the control fragments; a new search fragment gets this screen's
        // category.
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        } else{
            CategoryModel category = this.category;
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.category = category;
            searchFragment.categoryPosition = 1;
            // EpisodeRepository is given both this activity and the new fragment as it is created.
            searchFragment.callbackHolder =  new EpisodeRepository(20,this, searchFragment);
            searchFragment.S(fragmentManager, "fragment_search");
        }
    }
}
