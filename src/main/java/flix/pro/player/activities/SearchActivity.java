/*
 * Searches live channels, movies and series for one keyword and lays the three result groups out
 * as horizontal rows. onCreate switches to favorites mode when the is_favorites extra is set,
 * builds each row's adapter with still-null results and seeds the keyword from the key extra. It
 * then calls refreshResults, which must run before the focus choice because it fills the result
 * fields. refreshResults reruns the queries for the current categoryId and searchKeyword, swaps
 * the adapters' items, and adjusts section visibility, divider lines and the weight of the bottom
 * padding view.
 */
package flix.pro.player.activities;

import app.handlers.ChannelSelectCallback;
import app.handlers.GridItemListener;
import app.handlers.SearchTextWatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.MovieRealmAdapter;
import app.adapters.MovieHorizontalAdapter;
import app.adapters.LiveTvAdapter;

import com.iptv.smarters.R;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;

import app.iptv.util.IptvUtils;

import database.RealmHelper;

import app.base.BaseActivity;

import app.listeners.ClickListener;

public class SearchActivity extends BaseActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * refreshResults hides each section's container when its results are empty.
     */
    public ConstraintLayout liveLayout, moviesLayout, seriesLayout;

    public HorizontalGridView liveTvList, moviesList, seriesList;

    public TextView  titleText, noResultText;
    public ImageView backButton;
    public EditText  searchInput;

    public View bottomPaddingView;
    public View moviesTopLine;
    public View seriesTopLine;

    /**
     * categoryId is the All category "2000" to search all content, or Favorites "3000";
     * refreshResults switches on these values.
     */
    public boolean isFavorites = false;
    /**
     * Defaults to the All id; onCreate switches it to 3000 only when is_favorites is true.
     */
    public String  categoryId  = "2000";
    public String  searchKeyword = "";
    /**
     * These are null until refreshResults first runs, and onCreate's focus logic dereferences
     * them, so refreshResults must run first.
     */
    public RealmResults movieResults, seriesResults, liveResults;

    public LiveTvAdapter liveAdapter;
    public MovieRealmAdapter moviesAdapter;
    public MovieHorizontalAdapter seriesAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        IptvUtils.enableFullScreen(this);

        new SimpleDateFormat("yyyy-MM-dd");
        getSharedPreferences("PREF", Context.MODE_PRIVATE);

        isFavorites = getIntent().getBooleanExtra("is_favorites", false);
        if (isFavorites) {
            categoryId = "3000";
        }

        // init localization strings
        initSettings();

        applyTheme();

        titleText = findViewById(R.id.txt_title);
        if (isFavorites) titleText.setText(strings.getFavorites());
        titleText.setSelected(true);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new ClickListener(3, this));
        findViewById(R.id.menu_live).setFocusable(false);
        findViewById(R.id.menu_movie).setFocusable(false);
        findViewById(R.id.menu_series).setFocusable(false);

        searchInput = findViewById(R.id.search_input);
        searchInput.setHint(strings.getSearch());
        searchInput.addTextChangedListener(new SearchTextWatcher(0, this));

        noResultText = findViewById(R.id.no_result_found);
        liveLayout = findViewById(R.id.live_lay);
        moviesLayout = findViewById(R.id.movies_lay);
        seriesLayout = findViewById(R.id.series_lay);
        bottomPaddingView = findViewById(R.id.bottom_padding_view);
        moviesTopLine = findViewById(R.id.movies_top_line);
        seriesTopLine = findViewById(R.id.series_top_line);

        liveTvList = findViewById(R.id.live_tv_list);
        // Each adapter starts with a still-null result field; refreshResults assigns the real
        // items afterwards.
        liveAdapter = new LiveTvAdapter(this, liveResults, new ChannelSelectCallback(1, this));
        liveTvList.setAdapter(liveAdapter);
        // Off Android TV each row gets a one-row horizontal GridLayoutManager; on TV the
        // HorizontalGridView's layout is left as configured.
        if (!IptvUtils.isAndroidTv(this))
            liveTvList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));

        moviesList = findViewById(R.id.movies_list);
        if (!IptvUtils.isAndroidTv(this))
            moviesList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        moviesAdapter = new MovieRealmAdapter(this, movieResults, new GridItemListener(this, 0));
        moviesList.setAdapter(moviesAdapter);

        seriesList = findViewById(R.id.series_list);
        if (!IptvUtils.isAndroidTv(this))
            seriesList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        seriesAdapter = new MovieHorizontalAdapter(this, seriesResults, new GridItemListener(this, 1));
        seriesList.setAdapter(seriesAdapter);

        // A missing or empty key extra becomes an empty keyword.
        searchKeyword = getIntent().getStringExtra("key");
        if (searchKeyword == null || searchKeyword.isEmpty())
            searchKeyword = "";

        searchInput.setText(searchKeyword);

        refreshResults();

        // Focus goes to the first non-empty section in the order live, movies, series, falling
        // back to the back button when all three are empty.
        View focusView = backButton;
        if (!liveResults.isEmpty()) focusView = liveTvList;
        else if (!movieResults.isEmpty()) focusView = moviesList;
        else if (!seriesResults.isEmpty()) focusView = seriesList;

        focusView.requestFocus();
    }

    /**
     * Queries the three groups for the current keyword and categoryId, hands the results to the
     * adapters, and updates the visibility of sections, divider lines and the padding view.
     */
    public final void refreshResults() {
        // Favorites mode uses RealmHelper's favorite query, ordered by added descending. Any other
        // categoryId builds a query directly on the Realm instance, which is also stored in
        // RealmHelper.instance.
        switch (categoryId) {
            case "3000":
                liveResults = RealmHelper.queryFavoriteChannels(this, searchKeyword, "added", Sort.DESCENDING);
                break;
            default:
                Realm realm = RealmHelper.getInstance(this);
                RealmHelper.instance = realm;
                RealmQuery<EPGChannel> query = realm.R(EPGChannel.class);
                query.a(searchKeyword);
                query.h("added", 2);
                liveResults = query.d();
                break;
        }

        // Movies go through RealmHelper in both modes, passing added as the field name.
        movieResults = !categoryId.equals("3000") ?
                RealmHelper.queryMovies(this, searchKeyword, "added") :
                RealmHelper.queryFavoriteMovies(this, searchKeyword, "added");

        // Series follow the same split as live channels but use releaseDate as the field name.
        switch (categoryId) {
            case "3000":
                seriesResults = RealmHelper.queryFavoriteSeries(this, searchKeyword, "releaseDate", Sort.DESCENDING);
                break;
            default:
                Realm realm = RealmHelper.getInstance(this);
                RealmHelper.instance = realm;
                RealmQuery<SeriesModel> query = realm.R(SeriesModel.class);
                query.a(searchKeyword);
                query.h("releaseDate", 2);
                seriesResults = query.d();
                break;
        }

        // Each adapter's items are replaced, and then its c method is called.
        liveAdapter.items = liveResults;
        liveAdapter.c();
        moviesAdapter.realmItems = movieResults;
        moviesAdapter.c();
        seriesAdapter.items = seriesResults;
        seriesAdapter.c();

        liveLayout.setVisibility(liveResults.x() == 0 ? View.GONE : View.VISIBLE);
        moviesLayout.setVisibility(movieResults.x() == 0 ? View.GONE : View.VISIBLE);
        seriesLayout.setVisibility(seriesResults.x() == 0 ? View.GONE : View.VISIBLE);

        // A height of 0 lets the weight set below decide the padding view's height inside its
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // When all three groups are empty, only the no-result text remains visible.
        boolean isAllEmpty = liveResults.x() == 0 && movieResults.x() == 0 && seriesResults.x() == 0;
        noResultText.setVisibility(isAllEmpty ? View.VISIBLE : View.GONE);

        // A divider shows only when a section above it has results: moviesTopLine needs live
        // results, and seriesTopLine needs live or movie results.
        moviesTopLine.setVisibility(liveResults.x() > 0 ? View.VISIBLE : View.GONE);
        seriesTopLine.setVisibility(liveResults.x() > 0 || movieResults.x() > 0 ? View.VISIBLE : View.GONE);

        // the padding view takes the weight of the empty sections
        int totalVisible = 3;
        // totalVisible counts the empty sections. For example, if live has results while movies
        // and series are empty, it ends at 2 and the padding weighs 2; with all three filled the
        // weight is 0.
        if (liveResults.x() > 0) --totalVisible;
        if (movieResults.x() > 0) --totalVisible;
        if (seriesResults.x() > 0) --totalVisible;
        params.weight = totalVisible;

        bottomPaddingView.setLayoutParams(params);
    }

    /**
     * Every key event passes unchanged to the superclass; the switch takes no action for any key.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
