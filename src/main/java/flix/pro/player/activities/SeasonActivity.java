/*
 * Shows one series' detail screen. It reads the series from Realm using the "series_id" extra,
 * fills the header views, and builds the season list either locally or through a server request.
 * In playlist-login mode the episodes are grouped into SeasonModel objects here; otherwise
 * ResponseHandler 2 calls back into parseInfo and showSeasons. populateSeasons selects the first
 * season through showSeason, which installs a new EpisodeAdapter, and the Watch and season-list
 * buttons act on that selection. startPlayback hands the season to SeriesPlayActivity through
 * intent extras, and onResume re-reads the positions the player saved.
 */
package flix.pro.player.activities;

import app.handlers.ResponseHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.EpisodeAdapter;

import app.core.BackdropTransaction;
import app.core.UserDataTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iptv.smarters.R;

import app.base.BaseActivity;

import flix.pro.player.apps.HorizontalGridView;
import flix.pro.player.components.HeartButton;
import flix.pro.player.components.RemoteImageView;
import flix.pro.player.components.SeasonListButton;
import flix.pro.player.components.TrailerButton;
import flix.pro.player.components.WatchButton;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.SeasonModel;
import flix.pro.player.models.SeriesInfoModel;
import flix.pro.player.models.SeriesModel;
import flix.pro.player.models.SeriesPositionModel;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import database.RealmHelper;

import listener.ActionListener;

import api.ApiClient;

import app.iptv.util.IptvUtils;

import org.json.JSONObject;

import s2.UiTask;

import toast.ToastUtils;

public class SeasonActivity extends BaseActivity implements View.OnClickListener {

    public TextView nameText, descriptionText, releaseDateText, genreText, directorText, episodesCountText;
    public ImageView backgroundImage;
    public RemoteImageView posterImage;
    public HorizontalGridView episodeList;
    public EpisodeAdapter episodeAdapter;
    public SeasonModel selectedSeason;
    public RelativeLayout progressBar;
    public WatchButton watchButton;
    public SeasonListButton seasonListButton;
    public RatingBar ratingBar;
    /**
     * Saved resume data for this series, keyed by series name. It is null when nothing was saved
     * and is refreshed in onResume.
     */
    public SeriesPositionModel positionModel;
    public SeriesModel series;
    public String seriesName, seriesId, backdropUrl;
    public HeartButton favoriteButton;

    /**
     * Labels for the season chooser, one per season in the same order as the list given to
     * populateSeasons, so a dialog index maps back to a season.
     */
    public ArrayList seasonLabels;
    /**
     * SeasonModel items built from local episodes. It is assigned only on the playlist-login path,
     * so on the server path it stays null and the Watch button's season search is skipped.
     */
    public ArrayList seasons;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Index of the season on screen. populateSeasons resets it to 0, and the Watch button sets it
     * to the season it matches.
     */
    public int selectedSeasonIndex = DEFAULT_INDEX;
    public String requestedSeriesId;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        IptvUtils.enableFullScreen(this);

        requestedSeriesId = getIntent().getStringExtra("series_id");

        // Fetch series Information
        RealmHelper.instance = RealmHelper.getInstance(this);
        RealmQuery query = RealmHelper.instance.query(SeriesModel.class);
        query.c("series_id", requestedSeriesId);
        series = (SeriesModel) query.e();

        // If no series row matches the id, series stays null and initializeViews never runs, so
        // the layout stays empty and no click handlers are registered.
        if(series != null) {
            seriesId = series.getSeries_id();
            seriesName = series.getName();

            // positionModel has to be read before initializeViews, because the Watch button is
            // given it there.
            positionModel = settings.getSeriesPosition(seriesName);

            initializeViews();
        }
    }


    private void initializeViews() {

        // Header
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        // Loading
        progressBar = findViewById(R.id.progress_bar);

        // Series
        posterImage = findViewById(R.id.image_movie);
        nameText = findViewById(R.id.txt_name);
        ((TextView) findViewById(R.id.label_genre)).setText(strings.getGenre());
        ((TextView) findViewById(R.id.label_release_date)).setText(strings.getRelease_date());
        ((TextView) findViewById(R.id.label_director)).setText(strings.getDirector());

        genreText = findViewById(R.id.txt_genre);
        releaseDateText = findViewById(R.id.txt_release_date);
        directorText = findViewById(R.id.txt_director);
        episodesCountText = findViewById(R.id.txt_episodes_count);
        descriptionText = findViewById(R.id.txt_description);
        backgroundImage = findViewById(R.id.theme_background);
        ratingBar = findViewById(R.id.rating_bar);

        // Episode list
        episodeList = findViewById(R.id.episode_list);
        episodeList.setLoop(false);
        episodeList.setPreserveFocusAfterLayout(true);
        episodeList.setOnChildViewHolderSelectedListener(new listeners.GridSelectionListener());
        // On non-TV devices, a GridLayoutManager with span count 1 and orientation 0 (horizontal)
        // lays the episodes out in a single scrolling row.
        if (!IptvUtils.isAndroidTv(this))
            episodeList.setLayoutManager(new GridLayoutManager(this, 1, 0, false));

        // Watch Button
        watchButton = findViewById(R.id.btn_watch);
        watchButton.setOnClickListener(this);
        watchButton.setPositionModel(positionModel);
        // The Watch button takes the first focus, so D-pad navigation starts there.
        watchButton.requestFocus();

        // Season List Button
        seasonListButton = findViewById(R.id.btn_season_list);
        seasonListButton.setOnClickListener(this);

        // Trailer Button
        TrailerButton trailerButton = findViewById(R.id.btn_trailer);
        trailerButton.setOnClickListener(this);

        // Favorite button
        favoriteButton = findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setSelected(series.isIs_favorite());

        applyTheme();

        nameText.setText(series.getName());
        nameText.setSelected(true);
        genreText.setText(series.getGenre());
        releaseDateText.setText(series.getReleaseDate());
        directorText.setText(series.getDirector());
        descriptionText.setText(series.getPlot());
        ratingBar.setRating(series.getRating_5based());

        // The backdrop and poster share one try block, so an exception while loading the backdrop
        // also skips setting the poster, and both failures are ignored.
        try {
            backdropUrl = series.getBackDropUrl();
            if (backdropUrl != null) {
                Glide.with(this)
                        .load(backdropUrl)
                        .into(backgroundImage);
            }

            posterImage.setAttributes(series.getStream_icon());

        } catch (Exception ignored) {}


        // Season list
        if (settings.isPlaylistLogin()) {
            RealmHelper.instance = RealmHelper.getInstance(this);
            RealmQuery episodeQuery = RealmHelper.instance.query(EpisodeModel.class);
            episodeQuery.c("series_name", series.getName());
            RealmResults episodeModels = episodeQuery.d();
            List<EpisodeModel> episodes = new ArrayList<>(episodeModels);

            // group by season name
            RealmHelper.seasonEpisodes = new HashMap<>();
            for (EpisodeModel episode : episodes) {
                String seasonName = episode.getSeason_name();
                List seasonEp = (List) RealmHelper.seasonEpisodes.get(seasonName);
                if (seasonEp == null)
                    seasonEp = new ArrayList<>();
                seasonEp.add(episode);
                RealmHelper.seasonEpisodes.put(seasonName, seasonEp);
            }

            // reformat for group by
            TreeSet seasonNames = new TreeSet(RealmHelper.seasonEpisodes.keySet());
            ArrayList seasons = new ArrayList();
            for (Object name : seasonNames) {
                String seasonName = name.toString();
                List<EpisodeModel> seasonEpisodes = (List<EpisodeModel>) RealmHelper.seasonEpisodes.get(seasonName);

                if (seasonEpisodes != null && seasonEpisodes.size() > 0) {
                    SeasonModel season = new SeasonModel();
                    season.setName(seasonName);
                    // The season's category name is copied from its first episode. A group is
                    // never empty, because each one is created while an episode is being added to
                    // it.
                    season.setCategory_name(seasonEpisodes.get(0).getCategory_name());
                    season.setEpisodeModels(seasonEpisodes);
                    seasons.add(season);
                }
            }
            this.seasons = seasons;
            populateSeasons(seasons);


        }

        else {
            // The progress bar stays visible until populateSeasons hides it after the response
            // arrives.
            progressBar.setVisibility(View.VISIBLE);

            ApiClient.getService(settings.getBaseUrl())
                    .getSeriesInfo(settings.getUsername(), settings.getPassword(), seriesId)
                    .enqueue(new ResponseHandler(this, 2));
        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_watch:
                // Resumes at the saved episode index in its own season, which is shown first, or
                // the first episode when nothing is saved.
                for (int i = 0; positionModel != null && seasons != null && i < seasons.size(); i++) {
                    // The loop does not stop at the first match, so if two seasons share the
                    // recent name, the later one ends up selected.
                    if (((SeasonModel) seasons.get(i)).getName().equals(positionModel.getRecentSeasonName())) {
                        selectedSeasonIndex = i;
                        showSeason((SeasonModel) seasons.get(i));
                    }
                }
                startPlayback(positionModel != null ? positionModel.getEpisodePosition() : 0);
                break;

            case R.id.btn_season_list:
                // Both the selection and the labels come from populateSeasons. When there are no
                // seasons the selection stays null and this button does nothing.
                if (selectedSeason != null && !seasonLabels.isEmpty()) {
                    int currentIndex = selectedSeasonIndex;
                    String currentSeasonName = selectedSeason.getName();

                    app.dialogs.ChoiceDialog.create(
                            this,
                            currentSeasonName,
                            currentIndex,
                            seasonLabels,
                            new ActionListener(29, this)
                    ).show();
                }
                break;

            case R.id.btn_trailer:
                IptvUtils.openYoutubeTrailer(this, series.getYoutube());
                break;

            case R.id.btn_favorite:
                // The button and the toast are set from the stored flag before the transaction is
                // queued. A series currently marked favorite shows as unselected with the
                // "removed" message.
                favoriteButton.setSelected(!series.isIs_favorite());
                ToastUtils.makeText(this,
                        series.isIs_favorite() ? "This series removed from favorite" : "This series added to favorite").show();

                RealmHelper.instance = RealmHelper.getInstance(this);
                RealmHelper.instance.execute(new UserDataTransaction(3, this, requestedSeriesId));
                break;

        }
    }


    public final void startPlayback(int startIndex) {
        // If no season is selected, or the selected season is empty, nothing is saved and no
        // activity starts.
        if (selectedSeason != null) {
            if (selectedSeason.getEpisodeModels().size() > 0) {

                List episodes = selectedSeason.getEpisodeModels();
                // Player data
                if(!settings.isPlaylistLogin()) {
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.putString("current_movies", settings.gson.toJson(episodes));
                    editor.apply();
                    editor.commit();
                }

                RealmHelper.instance = RealmHelper.getInstance(this);
                RealmHelper.instance.execute(new UserDataTransaction(0, this, seriesId));

                // These three extra keys match the ones SeriesPlayActivity reads in onCreate.
                // startIndex is an index into the selected season's episode list.
                Intent intent = new Intent(this, SeriesPlayActivity.class);
                intent.putExtra("episode_pos", startIndex);
                intent.putExtra("season_name", selectedSeason.getName());
                intent.putExtra("series_id", seriesId);
                startActivity(intent);
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // This runs only after a season has been shown. A fresh AppSettings is built so that
        // positions the player committed to preferences while this screen was hidden reach both
        // the adapter and the Watch button.
        if (episodeAdapter != null && selectedSeason != null) {
            settings = new AppSettings(this);
            positionModel = settings.getSeriesPosition(seriesName);

            // Refresh data
            episodeAdapter.positionStore = settings;
            episodeAdapter.c();
            watchButton.setPositionModel(positionModel);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes season the current selection and replaces the episode adapter, dropping the previous
     * adapter and its position store. onResume relies on episodeAdapter being non-null only after
     * this has run.
     */
    public final void showSeason(SeasonModel season) {
        selectedSeason = season;
        List<EpisodeModel> episodes = selectedSeason.getEpisodeModels();
        String seasonName = selectedSeason.getName();
        selectedSeason.getIcon();

        seasonListButton.setName(seasonName);
        // For a season with 12 episodes, the label reads "Episodes(12)".
        episodesCountText.setText(String.format("Episodes(%d)", season.getEpisodeModels().size()));

        episodeAdapter = new EpisodeAdapter(this, episodes, seriesName,
                seasonName, new app.handlers.SeasonSelectListener(this));
        episodeList.setAdapter(episodeAdapter);
        episodeList.setLoop(false);
    }

    /**
     * Matches on the decimal string form of season_number, so "3" finds a season numbered 3 but
     * "03" does not. When nothing matches, it returns a new SeasonModel built from the number
     * instead of null.
     */
    public static SeasonModel findSeasonByNumber(String number, ArrayList seasons) {
        for (Object o : seasons) {
            SeasonModel seasonModel = (SeasonModel) o;
            if (number.equals(String.valueOf(seasonModel.getSeason_number())))
                return seasonModel;
        }

        return new SeasonModel(number);
    }

    /**
     * Parses the server's series-info JSON with Gson. Only when a backdrop path is present is it
     * stored in Realm and a UI task with the parsed model posted to the main thread. Any
     * exception, including a parse failure, is logged and leaves the screen as it was.
     */
    public final void applySeriesInfo(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            SeriesInfoModel model = gson.fromJson(jsonObject.toString(),
                    new MovieFocusListener().type);

            if (model.getBackDropPath() != null) {
                RealmHelper.instance = RealmHelper.getInstance(this);
                RealmHelper.instance.execute(new BackdropTransaction(1,
                        seriesId, model.getBackDropPath()));

                runOnUiThread(new UiTask(22, this, model));
            }
        }

        catch (Exception e) {
            Log.e("setInfoBackground", e.toString());
        }
    }

    /** ResponseHandler 2's name for applySeriesInfo. */
    public final void parseInfo(JSONObject jsonObject) {
        applySeriesInfo(jsonObject);
    }

    /** ResponseHandler 2's name for populateSeasons. */
    public final void showSeasons(List seasons) {
        populateSeasons(seasons);
    }

    /**
     * Rebuilds the chooser labels and shows the first season. For a season named "Season 1" with a
     * total of 10, the label is "Season 1(10)".
     */
    public final void populateSeasons(List seasons) {

        progressBar.setVisibility(View.GONE);
        seasonLabels = new ArrayList<>();
        for (Object inSeason : seasons) {
            SeasonModel season = (SeasonModel) inSeason;
            seasonLabels.add(season.getName() + "(" + season.getTotal() + ")");
        }

        if (!seasons.isEmpty()) {
            selectedSeasonIndex = 0;
            showSeason((SeasonModel) seasons.get(0));
        }

        else {
            // With no seasons, selectedSeason stays null, so the Watch and season-list buttons do
            // nothing.
            ToastUtils.makeText(this, "This series can not be played at", Toast.LENGTH_LONG).show();
        }
    }

}
