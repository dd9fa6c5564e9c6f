/*
 * Shows a fixed grid of 17 setting tiles in three columns, each tied to a SettingType, with a back
 * button in the header. onCreate builds the grid and its adapter, then populateSettings fills the
 * adapter, taking every label from strings. dispatchKeyEvent moves D-pad Up from the grid's top
 * row to the back button.
 */
package flix.pro.player.activities;

import app.handlers.SettingType;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.SettingAdapter;

import com.iptv.smarters.R;

import app.base.BaseActivity;

import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.SettingItemModel;

import app.settings.AppSettings;

import java.util.ArrayList;

import app.iptv.util.IptvUtils;

import listeners.GridSelectionListener;

public class SettingsActivity extends BaseActivity {

    /**
     * Sets the grid width and, in dispatchKeyEvent, the bound of the top row.
     */
    public final int columnCount = 3;

    public TextView titleText;
    public ImageView backButton;

    public LiveVerticalGridView settingsGrid;
    public SettingAdapter settingsAdapter;

    /**
     * Starts at -1, which is below columnCount, so until it changes, D-pad Up in the grid always
     * jumps to the back button.
     */
    public int focusedIndex = -1;
    public static final int DEFAULT_VALUE = 0;
    public AppSettings preferences;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.preferences = new AppSettings(this);
        // Full screen
        IptvUtils.enableFullScreen(this);

        applyTheme();
        // Header
        titleText = findViewById(R.id.txt_title);

        // Back
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new app.listeners.ClickListener(4, this));

        // Settings grid
        settingsGrid = findViewById(R.id.grid_list);
        settingsGrid.setLoop(false);
        // TV devices use the grid's own column count; other devices get a GridLayoutManager with
        // three spans and a fixed size.
        if (IptvUtils.isAndroidTv(this)) {
            settingsGrid.setNumColumns(columnCount);
        }

        else {
            settingsGrid.setLayoutManager(new GridLayoutManager(this, columnCount));
            settingsGrid.setHasFixedSize(true);
        }

        settingsGrid.setOnChildViewHolderSelectedListener(new GridSelectionListener());

        // Setting items
        settingsAdapter = new SettingAdapter(this,
                new app.handlers.ActivityActionCallback(this, 3));
        settingsGrid.setAdapter(settingsAdapter);

        populateSettings(true);
    }

    /**
     * Each call rebuilds the whole item list and its labels. isInit becomes the adapter's
     * focusPending flag, and onCreate is the only caller here, passing true.
     */
    public final void populateSettings(boolean isInit) {

        titleText.setText(strings.getSettings());

        ArrayList items = new ArrayList();

        items.add(new SettingItemModel(SettingType.PARENT_CONTROL, strings.getParent_control(), R.drawable.lock));
        items.add(new SettingItemModel(SettingType.LIVE_SETTINGS, strings.getLive_setting(), R.drawable.icon_live));
        items.add(new SettingItemModel(SettingType.GENERAL_SETTINGS, strings.getGeneral_settings(), R.drawable.ic_settings));
        items.add(new SettingItemModel(SettingType.CHANGE_LANGUAGE, strings.getChange_language(), R.drawable.language));
        items.add(new SettingItemModel(SettingType.BUILT_IN_PLAYER_SETTINGS, strings.getBuilt_in_player_settings(), R.drawable.icon_settings));
        items.add(new SettingItemModel(SettingType.SUBTITLE_SETTINGS, strings.getSubtitle_settings(), R.drawable.ic_subtitle));
        items.add(new SettingItemModel(SettingType.TIME_FORMAT, strings.getTime_format(), R.drawable.ic_clock));
        items.add(new SettingItemModel(SettingType.AUTOMATIC, strings.getAutomatic(), R.drawable.ic_automatic));
        items.add(new SettingItemModel(SettingType.CONTACT_US, strings.getContact_us(), R.drawable.contact_us));
        items.add(new SettingItemModel(SettingType.HIDE_LIVE, strings.getHide_live_category(), R.drawable.ic_hide));
        items.add(new SettingItemModel(SettingType.HIDE_VOD, strings.getHide_vod_category(), R.drawable.ic_hide));
        items.add(new SettingItemModel(SettingType.HIDE_SERIES, strings.getHide_series_category(), R.drawable.ic_hide));
        items.add(new SettingItemModel(SettingType.CLEAR_CHANNELS, strings.getClear_history_channels(), R.drawable.clear_cache));
        items.add(new SettingItemModel(SettingType.CLEAR_MOVIES, strings.getClear_history_movies(), R.drawable.clear_cache));
        items.add(new SettingItemModel(SettingType.CLEAR_SERIES, strings.getClear_history_series(), R.drawable.clear_cache));
        items.add(new SettingItemModel(SettingType.UPDATE_NOW, strings.getUpdate_now(), R.drawable.ic_download));
        items.add(new SettingItemModel(SettingType.CLEAR_CACHE, strings.getClear_cache(), R.drawable.clear_cache));

        settingsAdapter.focusPending = isInit;
        settingsAdapter.items = items;
        settingsAdapter.c();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && settingsGrid.hasFocus()) {
                // With three columns, indexes 0 to 2 form the top row. At index 1, Up moves to the
                // back button and is consumed; at index 4 it passes on to normal handling.
                if (focusedIndex < columnCount) {
                    // Request focus to back button
                    backButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

 }
