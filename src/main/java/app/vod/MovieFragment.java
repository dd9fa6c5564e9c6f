/*
 * Shows movie categories and the movies of one category from Realm, in two grids. onCreateView
 * wires the views and adapters, restores the saved category by id and runs checkCategoryLock. That
 * either calls selectCategory directly or shows a PinDialog whose MovieSortListener calls it once
 * the PIN is confirmed. selectCategory records currentCategory, reloads the movies and restores
 * the grid position. onStart starts an asynchronous Realm transaction and reloads both lists, and
 * sort changes from SortDialog reach loadMovies through MovieSortListener.
 */
package app.vod;

import app.handlers.ContextTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import helpers.LazyLoader;

import app.adapters.CategoryAdapter;
import app.adapters.CatchupAdapter;

import com.iptv.smarters.R;

import flix.pro.player.activities.MovieInfoActivity;
import flix.pro.player.activities.MoviePlayerActivity;
import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.WordModels;

import app.dialogs.PinDialog;
import app.dialogs.SortDialog;

import io.realm.RealmResults;

import app.settings.AppSettings;

import database.RealmHelper;

import app.iptv.util.IptvUtils;

import app.listeners.ClickListener;

import listeners.GridSelectionListener;

public class MovieFragment extends BaseLiveFragment implements View.OnClickListener {
    public int categoryIndex = 0;

    /**
     * Column count for the movie grid on both TV and other devices.
     */
    public final int columnCount = 5;

    public EditText categorySearchInput;
    public EditText searchInput;
    public LiveVerticalGridView movieGrid;
    public TextView categoryTitle;
    public LazyLoader dataLoader;

    public RealmResults movies;
    public RealmResults categories;
    /**
     * Passed as the filter to RealmHelper.getCategories; movieQuery below is the filter for the
     * movie query.
     */
    public String searchQuery = "";

    public String movieQuery = "";
    /**
     * False until the first selectCategory runs. That call restores the saved movie position, and
     * later calls start at position 0.
     */
    public boolean positionRestored = false;
    public int pendingCategoryIndex = 0;
    /**
     * selectedCategory is set before any PIN check. currentCategory changes only in
     * selectCategory, so loadMovies and openMovie use a category that passed the check.
     */
    public CategoryModel selectedCategory;
    public CategoryModel currentCategory;
    public CategoryAdapter categoryAdapter;
    public CatchupAdapter movieAdapter;
    public AppSettings prefsHolder;
    public LiveVerticalGridView categoryList;
    public Button sortButton;
    public int movieIndex = 0;

    public int selectedMoviePos = 0;
    public Context context;
    public WordModels wordModels;
    public ImageView sortIcon;

    @Override
    public void onStart() {
        super.onStart();
        Context ctx = context;
        (RealmHelper.instance = RealmHelper.getInstance(ctx)).executeTransactionAsync(new ContextTask(2, ctx));
        loadCategories();
        loadMovies();
    }

    public void selectCategory() {
        currentCategory = (CategoryModel) categories.p(categoryIndex);
        prefsHolder.putString("vod_selected_category_id", currentCategory.getId());
        // The title is the localized category name from wordModels followed by a count in
        // parentheses, for example "Drama (42)".
        categoryTitle.setText(wordModels.getCategoryName(currentCategory.getId(), currentCategory.getName()) + " (" + IptvUtils.getCategoryCount(currentCategory) + ")");
        loadMovies();
        // The first call uses the stored selected_vod_pos, and every later call resets to 0. For
        // example, a saved 7 highlights item 7 on the first category and 0 after a switch.
        int pos = positionRestored ? 0 : prefsHolder.getInt("selected_vod_pos");
        selectedMoviePos = pos;
        CatchupAdapter adapter = movieAdapter;
        int prev = adapter.selectedPosition;
        adapter.selectedPosition = pos;
        adapter.focusPending = true;
        // Both the old and the new rows are refreshed so the old highlight clears. A previous
        // value of -1 means no row was highlighted.
        if (prev != -1) adapter.notifyItemChanged(prev);
        adapter.notifyItemChanged(adapter.selectedPosition);
        movieGrid.setSelectedPosition(selectedMoviePos);
        movieGrid.scrollToPosition(selectedMoviePos);
        positionRestored = true;
    }

    /**
     * A movie with progress above 0 goes straight to the player with the "movie_pos" extra.
     * Otherwise it opens the info screen with "position". Either screen receives the same search
     * key and category id that built this list.
     */
    public void openMovie(MovieModel movie, int position) {
        boolean hasProgress = movie.getProgress() > 0;
        Intent intent = new Intent(context, hasProgress ? MoviePlayerActivity.class : MovieInfoActivity.class);
        intent.putExtra("key", movieQuery);
        intent.putExtra(hasProgress ? "movie_pos" : "position", position);
        intent.putExtra("category_id", currentCategory.getId());
        startActivity(intent);
    }

    public void loadCategories() {
        categories = RealmHelper.getCategories(getContext(), "vod_category", searchQuery);
        categoryAdapter.items = categories;
        // Replaces the adapter's list outright, so any earlier results are dropped.
        categoryAdapter.notifyDataSetChanged();
    }

    public void loadMovies() {
        // Before any category has been selected, the movie list and adapter are left unchanged.
        if (categories.x() > 0 && currentCategory != null) {
            movies = RealmHelper.getMovies(context, currentCategory.getId(), movieQuery, IptvUtils.getMovieSortKey(context));
            movieAdapter.items = movies;
            movieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An index beyond the list resets to 0; with 12 categories and a saved index of 15, the first
     * category is used. An empty list returns before anything is selected. A name matching an
     * adult keyword shows a PinDialog, and only its confirmation reaches selectCategory.
     */
    public void checkCategoryLock() {
        pendingCategoryIndex = categoryIndex;
        if (categories.isEmpty()) return;
        if (categoryIndex >= categories.x()) {
            categoryIndex = 0;
            pendingCategoryIndex = 0;
        }
        selectedCategory = (CategoryModel) categories.p(categoryIndex);
        if (!IptvUtils.containsAdultKeyword(selectedCategory.getName())) {
            selectCategory();
            return;
        }
        new PinDialog(context, new MovieSortListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        // Only the sort button is handled. Mode 1 matches the label lookup in onCreateView, and
        // the listener saves the choice and reloads movies.
        if (v.getId() == R.id.btn_order_by) {
            SortDialog dialog = new SortDialog(context, 1);
            dialog.listener = new MovieSortListener(this);
            dialog.show();
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and assign the root container view
        rootView = inflater.inflate(R.layout.fragment_movie, container, false);
        context = getContext();
        // Initialize settings and language pack
        prefsHolder = new AppSettings(context);
        wordModels = prefsHolder.getWords();

        // Set up category search input
        categorySearchInput = rootView.findViewById(R.id.categories_search_input);
        // SearchWatcher mode 0 serves the category input and mode 1 the movie input.
        categorySearchInput.addTextChangedListener(new SearchWatcher(this, 0));

        // Set up movie search input, if present
        TextView searchView = searchInput;
        // searchInput is not assigned anywhere earlier in this method, so the movie watcher is
        // attached only when the field already holds a view.
        if (searchView != null) {
            searchView.addTextChangedListener(new SearchWatcher(this, 1));
        }

        // Cache references to key UI components
        categoryList = rootView.findViewById(R.id.category_list);
        movieGrid = rootView.findViewById(R.id.movie_grid);
        sortButton = rootView.findViewById(R.id.btn_order_by);
        sortButton.setOnClickListener(this);
        sortButton.setText(IptvUtils.getSavedSortLabel(context, 1));

        // Show and initialize displayed category label
        categoryTitle = rootView.findViewById(R.id.txt_category);
        categoryTitle.setSelected(true);

        // Set initial sort icon state (ascending/descending)
        sortIcon = rootView.findViewById(R.id.btn_sort);
        // The stored direction replaces true, and a missing key reads as false. If the read
        // throws, the icon stays selected.
        boolean sortDirection = true;
        try {
            sortDirection = prefsHolder.preferences.getBoolean("movie_sort_direction", false);
        } catch (Exception ignored) {
        }
        sortIcon.setSelected(sortDirection);
        sortIcon.setOnClickListener(new ClickListener(7, this));

        // Set up category list adapter and layout manager for Android TV or other devices
        categoryAdapter = new CategoryAdapter(context, categories, new MovieCallbacks(this, 0));
        categoryList.setAdapter(categoryAdapter);

        // On TV the grid view sets its own single column; elsewhere a one-column GridLayoutManager
        // is used.
        if (IptvUtils.isAndroidTv(context)) {
            categoryList.setNumColumns(1);
        } else {
            categoryList.setLayoutManager(new GridLayoutManager(context, 1));
            categoryList.setHasFixedSize(true);
        }
        categoryList.setOnChildViewHolderSelectedListener(new GridSelectionListener());

        // Disable looping in category and movie grids
        categoryList.setLoop(false);
        movieGrid.setLoop(false);

        // Set up movie grid adapter and layout manager for Android TV or phones
        if (IptvUtils.isAndroidTv(context)) {
            movieGrid.setNumColumns(columnCount);
            movieGrid.setPreserveFocusAfterLayout(true);
            movieGrid.setOnChildViewHolderSelectedListener(new GridSelectionListener());
        } else {
            movieGrid.setLayoutManager(new GridLayoutManager(context, columnCount));
            movieGrid.setHasFixedSize(true);
        }
        movieAdapter = new CatchupAdapter(1, context, movies, new MovieCallbacks(this, 1));
        movieGrid.setAdapter(movieAdapter);
        loadCategories();

        // The saved category id is mapped back to a position in the freshly loaded list.
        categoryIndex = IptvUtils.indexOfCategory(prefsHolder.getString("vod_selected_category_id"), categories);
        if (categories.x() > 0) {
            categoryAdapter.setSelection(categoryIndex, false);
            categoryList.scrollToPosition(categoryIndex);
        }
        // Selects the restored category, or asks for the PIN, before the remaining setup runs.
        checkCategoryLock();
        finishSetup();

        return rootView;
    }
}
