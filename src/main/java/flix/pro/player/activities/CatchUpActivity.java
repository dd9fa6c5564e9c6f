/*
 * Lists catch-up categories from Realm and, for the selected category, its catch-up channels in a
 * two-column grid. onCreate loads the categories with categoryQuery, selects one and calls
 * loadChannels. loadChannels runs the query again with channelQuery and the live sort key and
 * swaps the adapter's items. Each search box has its own SearchTextWatcher. dispatchKeyEvent moves
 * D-pad focus between the back button, the search boxes, the category list and the channel grid,
 * using categoryPosition and channelPosition.
 */
package flix.pro.player.activities;

import app.handlers.ActivityActionCallback;
import app.handlers.ChannelSelectCallback;
import handlers.SearchTextWatcher;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.CatchUpAdapter;
import app.adapters.CategoryAdapter;

import com.iptv.smarters.R;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.CategoryModel;

import io.realm.RealmResults;

import database.RealmHelper;

import app.iptv.util.IptvUtils;

import app.base.BaseActivity;

public class CatchUpActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleText;

    public LiveVerticalGridView categoryList;
    public CategoryAdapter categoryAdapter;

    public LiveVerticalGridView channelGrid;
    public CatchUpAdapter channelAdapter;

    public RealmResults categories;
    public RealmResults channels;

    public CategoryModel selectedCategory;
    public TextView noCatchupText;

    public EditText searchInput;
    public EditText categoriesSearchInput;

    public ImageView backButton;
    /**
     * In this class these are only read, by dispatchKeyEvent, to tell whether focus sits in a
     * list's top row; channelPosition starts at -1, which counts as the top row.
     */
    public int categoryPosition = 0;
    public int channelPosition = -1;

    /**
     * Both filters start as empty strings and are passed as they are to the RealmHelper queries.
     */
    public String categoryQuery = "";
    public String channelQuery = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        IptvUtils.enableFullScreen(this);
        applyTheme();
        initSettings();
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.titleText = findViewById(R.id.txt_title);
        this.titleText.setText(strings.getCatch_up());
        this.titleText.setSelected(true);

        this.noCatchupText = (TextView) findViewById(R.id.no_catchup);
        this.categoryList = (LiveVerticalGridView) findViewById(R.id.category_list);

        // An empty result shows the no-catchup message; nothing in this class hides it again.
        RealmResults loadedCategories = RealmHelper.getCatchUpCategories(this, this.categoryQuery);
        this.categories = loadedCategories;
        if (loadedCategories.isEmpty()) {
            this.noCatchupText.setVisibility(View.VISIBLE);
        }

        this.categoryAdapter = new CategoryAdapter(this, this.categories, new ActivityActionCallback(this, 1));
        this.categoryList.setAdapter(this.categoryAdapter);

        // On a TV the grid view itself gets one column; phones get a one-span GridLayoutManager
        // instead.
        if (IptvUtils.isAndroidTv(this)) {
            this.categoryList.setNumColumns(1);
        } else {
            this.categoryList.setLayoutManager(new GridLayoutManager(this, 1));
            this.categoryList.setHasFixedSize(true);
        }
        this.categoryList.setLoop(false);
        this.categoryList.setPreserveFocusAfterLayout(true);

        this.categoriesSearchInput = findViewById(R.id.categories_search_input);
        this.categoriesSearchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        this.searchInput = findViewById(R.id.search_input);
        this.searchInput.setHint(strings.getSearch());
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        this.channelGrid = (LiveVerticalGridView) findViewById(R.id.channel_grid);
        // channels is still null here; loadChannels sets the adapter's items directly later.
        this.channelAdapter = new CatchUpAdapter(this, this.channels, new ChannelSelectCallback(0, this));
        this.channelGrid.setAdapter(this.channelAdapter);
        this.channelGrid.setLoop(false);
        if (IptvUtils.isAndroidTv(this)) {
            this.channelGrid.setNumColumns(2);
        } else {
            this.channelGrid.setLayoutManager(new GridLayoutManager(this, 2));
            this.channelGrid.setHasFixedSize(true);
        }
        
        this.channelGrid.setPreserveFocusAfterLayout(true);
        // The selection is set before any channels exist, and set again after loading when the
        // list is not empty.
        this.channelAdapter.setSelection(0, Boolean.TRUE);

        // With no categories, focus goes to the back button and channels stays null, because no
        // channel query runs.
        if (this.categories == null || this.categories.isEmpty()) {
            this.backButton.requestFocus();
            return;
        }
        this.selectedCategory = (CategoryModel) this.categories.p(0);
        loadChannels();
        if (!this.channels.isEmpty()) {
            this.channelAdapter.setSelection(0, Boolean.TRUE);
        }
    }

    /**
     * Does nothing when no category is selected. Otherwise it queries by the category id, the
     * current channelQuery and the live sort key, points both channels and the adapter at the new
     * results, and refreshes the whole grid.
     */
    public final void loadChannels() {
        CategoryModel categoryModel = this.selectedCategory;
        if (categoryModel != null) {
            RealmResults loadedChannels = RealmHelper.getCatchUpChannels(this, categoryModel.getId(), this.channelQuery, IptvUtils.getLiveChannelSortKey(this));
            this.channels = loadedChannels;
            this.channelAdapter.items = loadedChannels;
            this.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key presses are handled; releases and unmatched cases fall through to the default
        // dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up leaves a list only from its top: category position 0, or channel position
                    // 0 or 1, the first row of the two-column grid. Position 2 starts the second
                    // row, so Up there moves within the grid.
                    if (this.categoryList.hasFocus() && this.categoryPosition == 0) {
                        this.categoriesSearchInput.requestFocus();
                        return true;
                    } else if (this.channelGrid.hasFocus() && this.channelPosition < 2) {
                        this.searchInput.requestFocus();
                        return true;
                    } else if (this.categoriesSearchInput.hasFocus()) {
                        this.backButton.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.searchInput.hasFocus()) {
                        this.channelGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.categoryList.hasFocus()) {
                        this.backButton.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right from the category list or from either search box always jumps to the
                    // channel grid.
                    if (this.categoryList.hasFocus() || this.searchInput.hasFocus() || this.categoriesSearchInput.hasFocus()) {
                        this.channelGrid.requestFocus();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener here, so a click just finishes the
        // activity.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }
}
