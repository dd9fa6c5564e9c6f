/*
 * Plays a season's episodes one at a time, starting at the index passed by SeasonActivity.
 * playEpisodeAt is the one path that starts an episode. It first calls releasePlayer, which saves
 * the outgoing episode's position to preferences, then builds a one-item media list for the new
 * episode. Next, previous, end of playback and onEpisodePicked all go through it, and
 * getStartPosition returns the saved offset for the current episode. The TV and phone control
 * overlays are toggled as fragments looked up by tag.
 */
package flix.pro.player.activities;

import app.handlers.BasePlayerActivity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.UserDataTransaction;

import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.SeriesModel;
import flix.pro.player.models.SeriesPositionModel;

import app.player.ui.PhoneEpisodeListFragment;
import app.player.ui.PlayerPhoneControlFragment;
import app.player.ui.SeriesPlayerTvControlFragment;

import io.realm.RealmQuery;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import database.RealmHelper;

import app.iptv.util.IptvUtils;

import repository.EpisodeRepository;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import toast.ToastUtils;

public class SeriesPlayActivity extends BasePlayerActivity {

    public int episodeIndex;
    public List episodes;
    public EpisodeModel currentEpisode;
    public String seasonName, seriesName, seriesId;
    public SeriesModel series;

    public static final int DEFAULT_EPISODE_POS = 0;
    public PlayerPhoneControlFragment phoneControlFragment;
    public SeriesPlayerTvControlFragment tvControlFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing.
        episodeIndex = getIntent().getIntExtra("episode_pos", DEFAULT_EPISODE_POS);
        seasonName = getIntent().getStringExtra("season_name");
        seriesId = getIntent().getStringExtra("series_id");

        // Fetch series Information
        RealmHelper.instance = RealmHelper.getInstance(this);
        RealmQuery query = RealmHelper.instance.query(SeriesModel.class);
        query.c("series_id", seriesId);
        series = (SeriesModel) query.e();
        seriesName = series.getName();

        // Playlist mode re-reads the season from Realm by series and season name. Server mode uses
        // the list that SeasonActivity serialised before starting this screen.
        episodes = settings.isPlaylistLogin() ?
                RealmHelper.getEpisodes(this, seriesName, seasonName) : settings.getCurrentEpisodes();

        // Check valid episode index
        if (IptvUtils.isValidIndex(episodes.size(), episodeIndex)) {
            if (settings.isPlaylistLogin())
                ((EpisodeModel) episodes.get(episodeIndex)).getTitle();
            else
                episodes = settings.getCurrentEpisodes();

            playEpisodeAt(episodeIndex);
        }

        else {
            ToastUtils.makeText(this, "Incorrect episode index").show();
        }
    }


    @Override
    public final void closePlayer() {

        // Hide control fragment
        if (phoneControlFragment != null)
            phoneControlFragment.O(false, false);

        if (tvControlFragment != null)
            tvControlFragment.O(false, false);

        finish();
    }

    @Override
    public final long getStartPosition() {
        SeriesPositionModel model = settings.getSeriesPosition(seriesName);
        // Returns -1 when nothing is saved for the series; otherwise it returns the stored offset
        // for this season and episode title. currentEpisode must already have been set by
        // playEpisodeAt.
        return model != null ? model.getCurrentPosition(seasonName, currentEpisode.getTitle()) : -1L;
    }

    public final void playEpisodeAt(int index) {
        // Releasing first matters. releasePlayer saves the position under currentEpisode and
        // episodeIndex, so it must run before those switch to the new episode.
        releasePlayer();
        episodeIndex = index;
        currentEpisode = (EpisodeModel) episodes.get(episodeIndex);

        streamUrl = settings.isPlaylistLogin() ?
                currentEpisode.getUrl() : IptvUtils.buildStreamUrl(this, "series",
                currentEpisode.getStream_id(), currentEpisode.getContainer_extension());

        // Build mediaItems list for metadata
        mediaItems = new ArrayList<>();
        // The MIME type is inferred from the URL. An ".m3u8" link gives the HLS type, while a
        // plain file maps to null and is left for the player to detect.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(Uri.parse(streamUrl));
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(currentEpisode.getTitle());
        mediaItemBuilder.setMediaMetadata(metadataBuilder.build());
        mediaItemBuilder.setMimeType(mimeType);

        mediaItems.add(mediaItemBuilder.build());
        // Start playback
        startPlayback(mediaItems);
    }

    @Override
    public final void releasePlayer() {

        // A second call after a release returns here, because player is set to null at the end.
        if ( this.player == null)
            return;

        if (currentEpisode != null) {

            // A position is kept only when playback is more than 5 s from both ends. At 60 000 ms
            // of a 1 800 000 ms episode it saves 60 000, but at 3 000 ms or at 1 797 000 ms it
            // saves 0, so the episode restarts.
            boolean autoResume = this.player.getCurrentPosition() > 5000L
                    && ((this.player.getCurrentPosition() + 5000L) < this.player.getDuration());
            // Save current position
            SeriesPositionModel model = settings.getSeriesPosition(seriesName);
            if (model == null)
                model = new SeriesPositionModel();
            model.setRecentEpisodeData(seriesName, seasonName, currentEpisode.getTitle(), episodeIndex,
                    autoResume ? this.player.getCurrentPosition() : 0L, this.player.getDuration());

            // Entries with the same series name are removed before the new model is appended to
            // the list that the next line reads.
            for (Iterator iterator = settings.getSeriesPositions().iterator(); iterator.hasNext(); ) {
                SeriesPositionModel positionModel = (SeriesPositionModel) iterator.next();
                if (positionModel.getSeriesName().equals(model.getSeriesName()))
                    iterator.remove();
            }
            List positionModels = settings.getSeriesPositions();
            positionModels.add(model);
            SharedPreferences.Editor editor = settings.preferences.edit();
            // The preference key includes AppSettings.userKey, and commit writes synchronously, so
            // SeasonActivity.onResume sees the new position.
            editor.putString("series_position_model" + AppSettings.userKey, settings.gson.toJson(positionModels));
            editor.commit();
        }

        this.player.release();
        this.player = null;
        trackSelector = null;
    }

    @Override
    public final void playNext() {
        // Wraps around after the last episode: with 5 episodes, index 4 goes to 0.
        episodeIndex = episodeIndex < episodes.size() - 1 ? episodeIndex + 1 : 0;
        playEpisodeAt(episodeIndex);
    }


    @Override
    public final void playPrevious() {
        // Wraps around before the first episode: with 5 episodes, index 0 becomes 4 and index 3
        // becomes 2.
        episodeIndex = (episodeIndex > 0 ? episodeIndex : episodes.size()) - 1;
        playEpisodeAt(episodeIndex);
    }

    @Override
    public final void onCenterKey() {
        // Each branch toggles its overlay. If a fragment with the tag exists it is removed;
        // otherwise a new one is built and shown under that tag. The TV overlay gets the episode
        // list, the index and the season, and the phone overlay gets the favorite flag.
        if (IptvUtils.isAndroidTv(this)) {
            FragmentManager manager = j();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment =
                    manager.findFragmentByTag("fragment_series_video_player_tv_control");
            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commit();
            } else {
                SeriesPlayerTvControlFragment controlFragment = new SeriesPlayerTvControlFragment();
                controlFragment.title = currentEpisode.getTitle();
                controlFragment.actionBridge = actionBridge;
                controlFragment.selectedIndex = episodeIndex;
                controlFragment.episodes = episodes;
                controlFragment.seasonText = seasonName;
                controlFragment.player = player;
                tvControlFragment = controlFragment;

                tvControlFragment.S(manager,
                        "fragment_series_video_player_tv_control");
            }
        }

        else {
            FragmentManager manager = j();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment =
                    manager.findFragmentByTag("fragment_series_video_player_phone_control");

            if (fragment != null) {
                transaction.remove(fragment);
                transaction.commit();
            }

            else {
                PlayerPhoneControlFragment controlFragment = new PlayerPhoneControlFragment();
                controlFragment.title = currentEpisode.getTitle();
                controlFragment.isFavorite = series.isIs_favorite();
                controlFragment.actionBridge = actionBridge;
                controlFragment.player = player;
                phoneControlFragment = controlFragment;

                phoneControlFragment.S(manager,
                        "fragment_series_video_player_phone_control");
            }
        }
    }

    @Override
    public final void toggleSearch() {
        FragmentManager manager = j();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("fragment_search");
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commit();
        } else {
            PhoneEpisodeListFragment searchFragment = new PhoneEpisodeListFragment();
            searchFragment.episodes = episodes;
            searchFragment.title = seasonName;
            searchFragment.selectedPosition = episodeIndex;
            searchFragment.listener = new EpisodeRepository(21, this, searchFragment);
            searchFragment.S(manager, "fragment_search");
        }
    }

    @Override
    public final void showInfo() {
        new app.dialogs.ItemInfoDialog(this, series).show();
    }

    @Override
    public final void onEpisodePicked(int index) {
        playEpisodeAt(index);
    }

    @Override
    public final void onPlaybackState(int state) {
        super.onPlaybackState(state);

        // At the end it moves to the next episode, and on the last one
        // replays it instead of wrapping.
        if (state == Player.STATE_ENDED) {
            episodeIndex = episodeIndex < episodes.size() - 1 ? episodeIndex + 1 : episodeIndex;
            playEpisodeAt(episodeIndex);
        }
    }

    @Override
    public final void toggleFavorite() {
        // The toast wording reads the favorite flag before the transaction is queued. Unlike the
        // detail screen, no button is updated here.
        ToastUtils.makeText(this,
                series.isIs_favorite() ? "This series removed from favorite" : "This series added to favorite").show();

        RealmHelper.instance = RealmHelper.getInstance(this);
        RealmHelper.instance.execute(new UserDataTransaction(3, this, seriesId));
    }
}
