/*
 * Shows series categories in one list and the series of the selected category in a five-column
 * grid, both filled from Realm queries that rerun whenever either search box changes. Focusing a
 * new category row selects it, unless its name contains an adult keyword, in which case a PIN
 * dialog is shown instead. Selecting saves the category id, labels it and loads its series; the
 * first selection after creation restores the saved series position and later ones start at 0.
 * Several fields alias others so that SeriesCallbacks, SeriesSortListener and ContentsActivity
 * reach the same views and state.
 */
package app.vod;

import app.adapters.CategoryAdapter;
import app.adapters.CategoryCallbacks;
import app.adapters.MovieAdapter;
import app.adapters.WatchCallback;
import database.RealmHelper;
import app.dialogs.PinDialog;
import app.dialogs.SortDialog;
import listeners.GridSelectionListener;
import app.handlers.ContextTask;
import app.listeners.ClickListener;
import app.settings.AppSettings;
import adapters.SeriesAdapter;
import helpers.LazyLoader;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.iptv.smarters.R;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.VodModel;
import flix.pro.player.models.WordModels;

import io.realm.RealmResults;

public class SeriesFragment extends BaseLiveFragment implements android.view.View.OnClickListener {

    /**
     * categoryPos is the row to select; lastPos is the last focused row, used to ignore repeated
     * focus on the same row; savedCategoryPos copies categoryPos on each check.
     */
    public int categoryPos = 0, savedCategoryPos = 0, lastPos = 0;

    public LiveVerticalGridView categoryList;
    public LiveVerticalGridView movieGrid;
    public WordModels wordModels;
    public EditText searchField;

    public Button movieOrderBy;
    public TextView txtCategory;
    public ImageView btnSort;
    public Context context;
    public MovieAdapter movieAdapter;
    public CategoryAdapter categoryAdapter;
    public RealmResults<CategoryModel> categories;
    public RealmResults<VodModel> movies;
    public CategoryModel selectedCategory;

    public int selectedSeriesPos = 0;
    public EditText etSearch;


    public AppSettings settings;

    /**
     * The names SeriesCallbacks, SeriesSortListener and ContentsActivity use for the views and
     * state above: prefsHolder = settings, sortIcon = btnSort, sortButton = movieOrderBy,
     * categorySearchInput = etSearch, seriesGrid = movieGrid, seriesAdapter = movieAdapter.
     * ContentsActivity sets searchInput (the series search box, read as searchField) and
     * dataLoader. categoryIndex follows categoryPos; pendingCategoryIndex and seriesIndex are the
     * focused category row and series.
     */
    public AppSettings prefsHolder;
    public ImageView sortIcon;
    public Button sortButton;
    public EditText categorySearchInput, searchInput;
    public LiveVerticalGridView seriesGrid;
    public SeriesAdapter seriesAdapter;
    public LazyLoader dataLoader;
    public int categoryIndex, pendingCategoryIndex, seriesIndex;
    public final int columnCount;


    public static final int INITIAL_POS;

    static {
        INITIAL_POS = 0;
    }

    /**
     * Column count of the series grid, fixed at 5 by the constructor, which also copies it into
     * columnCount.
     */
    public final int gridCol;

    public SeriesFragment() {
        gridCol = 5;
        columnCount = gridCol;
    }

    /**
     * Filter texts passed to the category and series queries, updated on every keystroke by the
     * two text watchers.
     */
    public String categoryQuery = "";
    public String searchQuery = "";

    @Override
    public final void onStart() {
        super.onStart();
        Context context = this.context;
        (RealmHelper.instance = RealmHelper.getInstance(context)).L(new ContextTask(2, context));
        loadCategories();
        loadMovies();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_movie, container, false);
        context = getContext();
        settings = new AppSettings(context);
        prefsHolder = settings;
        wordModels = settings.getWords();

        etSearch = rootView.findViewById(R.id.categories_search_input);
        categorySearchInput = etSearch;
        // searchInput is read only here, so a series search box assigned after this point gets no
        // watcher; when it is null the watcher block below is skipped.
        searchField = searchInput;
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                categoryQuery = s.toString();
                loadCategories();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (searchField != null) {
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    searchQuery = s.toString();
                    loadMovies();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        categoryList = rootView.findViewById(R.id.category_list);
        movieGrid = rootView.findViewById(R.id.movie_grid);
        seriesGrid = movieGrid;
        movieOrderBy = rootView.findViewById(R.id.btn_order_by);
        sortButton = movieOrderBy;
        movieOrderBy.setOnClickListener(this);
        movieOrderBy.setText(app.iptv.util.IptvUtils.getSavedSortLabel(context, 2));
        txtCategory = rootView.findViewById(R.id.txt_category);
        txtCategory.setSelected(true);
        btnSort = rootView.findViewById(R.id.btn_sort);
        sortIcon = btnSort;
        // Falls back to selected when the stored value cannot be read
        boolean sortSelected = true;
        try {
            sortSelected = settings.preferences.getBoolean("series_sort_direction\"", false);
        } catch (Exception e) {
        }
        btnSort.setSelected(sortSelected);
        btnSort.setOnClickListener(new ClickListener(8, this));

        // Queried before the adapter is built so the adapter starts with results; loadCategories
        // below repeats the same query.
        categories = RealmHelper.getCategories(getContext(), "series_category", categoryQuery);

        categoryAdapter = new CategoryAdapter(context, categories, new CategoryCallbacks() {
            @Override
            public void onLoaded(int position) {

            }

            @Override
            public void onFocused(int position) {
                // pendingCategoryIndex follows every focus change, but selection runs only when
                // focus lands on a row other than lastPos.
                pendingCategoryIndex = position;
                if (lastPos != position) {
                    categoryPos = position;
                    lastPos = position;
                    checkAndSelectCategory();
                }
            }
        });
        categoryList.setAdapter(categoryAdapter);
        // On Android TV the grid's own column setting is used; elsewhere a one-column
        // GridLayoutManager is installed.
        if (app.iptv.util.IptvUtils.isAndroidTv(context)) {
            categoryList.setNumColumns(1);
        } else {
            categoryList.setLayoutManager(new GridLayoutManager(context, 1));
            categoryList.setHasFixedSize(true);
        }

        categoryList.setLoop(false);

        movieGrid.setLoop(false);
        if (app.iptv.util.IptvUtils.isAndroidTv(context)) {
            movieGrid.setNumColumns(gridCol);
        } else {
            movieGrid.setLayoutManager(new GridLayoutManager(context, gridCol));
            movieGrid.setHasFixedSize(true);
        }
        movieGrid.setOnChildViewHolderSelectedListener(new GridSelectionListener());

        // One adapter is stored in both movieAdapter and seriesAdapter; its items are replaced by
        // loadMovies once a category is selected.
        movieAdapter = seriesAdapter = new SeriesAdapter(1, context, movies, new WatchCallback<VodModel>() {
            @Override
            public void onDetails(VodModel pos) {

            }

            @Override
            public void onLongItemSelected(VodModel streamInfo) {

            }

            @Override
            public void onLoaded(int position) {

            }

            @Override
            public void onSingleClick(VodModel pos) {
                // The grid's current selection, not the clicked item's index, is the position
                // passed on.
                selectedSeriesPos = movieGrid.getSelectedPosition();
                // The grid's callbacks (SeriesCallbacks 1) save the position and open the series.
                new SeriesCallbacks(SeriesFragment.this, 1).accept(pos, selectedSeriesPos, Boolean.TRUE);
            }

            @Override
            public void onFocused(int position) {

                // Focus is reported with no item and FALSE, which separates it from a click.
                new SeriesCallbacks(SeriesFragment.this, 1).accept(null, position, Boolean.FALSE);
            }
        });
        movieGrid.setAdapter(movieAdapter);

        loadCategories();
        if (categories.x() > 0) {
            // The saved category id is mapped back to a row that becomes both categoryPos and
            // lastPos, so a later focus on that same row does not select it again.
            lastPos = categoryPos = app.iptv.util.IptvUtils.indexOfCategory(settings.getString("series_selected_category_id"), categories);
            categoryAdapter.setSelectedItem(categoryPos, false);
            categoryList.a0(categoryPos);
        }

        // Runs even when there are no categories, since checkAndSelectCategory then does nothing.
        checkAndSelectCategory();

        finishSetup();
        return rootView;
    }

    public final void selectCategory() {

        selectedCategory = categories.p(categoryPos);
        // The id is saved so the next onCreateView can restore this category.
        settings.putString("series_selected_category_id", selectedCategory.getId());

        txtCategory.setText(wordModels.getCategoryName(selectedCategory.getId(), selectedCategory.getName())
                + " (" + app.iptv.util.IptvUtils.getCategoryCount(selectedCategory) + ")");
        loadMovies();

        // Only the first selection after creation restores the saved series position, e.g. a saved
        // 7 is used once and each later category change starts at 0.
        int seriesPos = !restoreDone ? settings.getInt("selected_series_pos") : 0;
        selectedSeriesPos = seriesPos;
        int prev = movieAdapter.selectedPosition;
        movieAdapter.selectedPosition = seriesPos;
        movieAdapter.showSelection = true;
        // The old highlighted position is refreshed only when it was not -1, then the new one,
        // before the grid scrolls to it.
        if (prev != -1) movieAdapter.d(prev);
        movieAdapter.d(movieAdapter.selectedPosition);
        movieGrid.setSelectedPosition(selectedSeriesPos);
        movieGrid.a0(selectedSeriesPos);
        restoreDone = true;
    }

    public boolean restoreDone = false;

    public final void loadCategories() {
        categories = RealmHelper.getCategories(getContext(), "series_category", categoryQuery);
        if (categoryAdapter != null) {
            categoryAdapter.items = categories;
            categoryAdapter.c();
        }
    }

    public final void loadMovies() {
        // Does nothing until a category has been selected and categories.x() is positive, so the
        // grid keeps its previous items in that case.
        if (categories.x() > 0 && selectedCategory != null) {
            Log.e("category", selectedCategory.toString());
            String sortKey = app.iptv.util.IptvUtils.getSeriesSortKey(context);
            movies = (RealmResults) RealmHelper.getSeries(context, selectedCategory.getId(), searchQuery, sortKey);
            movieAdapter.items = movies;
            movieAdapter.c();
        }
    }

    public CategoryModel pendingCategory;

    public final void checkAndSelectCategory() {
        savedCategoryPos = categoryPos;
        categoryIndex = categoryPos;
        if (categories.x() > 0) {
            pendingCategory = categories.p(categoryPos);
            // Names with an adult keyword defer selection to a PinDialog; pendingCategory keeps
            // the row for that path, while other categories are selected at once.
            if (pendingCategory != null && app.iptv.util.IptvUtils.containsAdultKeyword(pendingCategory.getName())) {
                new PinDialog(context, new SeriesSortListener(this)).show();
            } else {
                selectCategory();
            }
        }
    }

    /** SeriesCallbacks 0: the category at categoryIndex was chosen. */
    public final void checkCategoryLock() {
        // Copies categoryIndex back into categoryPos so the same PIN check runs again for that
        // row.
        categoryPos = categoryIndex;
        checkAndSelectCategory();
    }

    /**
     * Same as loadMovies, under the name other classes call.
     */
    public final void loadSeries() {
        loadMovies();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_order_by) {
            // Uses the same sort type 2 that was passed to getSavedSortLabel when the button label
            // was set.
            SortDialog dialog = new SortDialog(context, 2);
            // SeriesSortListener is also the PIN dialog's listener in checkAndSelectCategory.
            dialog.listener = new SeriesSortListener(this);
            dialog.show();
        }
    }

}
