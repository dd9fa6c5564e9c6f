/*
 * Runs the home screen: onCreate binds every menu tile and button to a HomeMenuClickListener
 * carrying its own index, fills the tiles from the language labels, and shows the current
 * playlist's name and expiry. onResume compares the language code and the app-wide time format
 * with the copies held in language and timeFormat, and only when one differs re-applies the locale
 * and labels or the clock pattern. openContents starts ContentsActivity and schedules coverHider
 * on handler, which onResume and onDestroy cancel again. reload refetches the playlist and
 * onLoadFinished reports the outcome with a toast.
 */
package flix.pro.player.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ScreenRunnable;

import com.iptv.smarters.R;

import app.core.ContentLoadActivity;

import app.handlers.HomeMenuClickListener;

import app.iptv.util.IptvUtils;

import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.components.Menu;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import database.RealmHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import toast.ToastUtils;

public class HomeActivity extends ContentLoadActivity {

    /**
     * Only coverHider is posted here, so removeCallbacks in onResume and onDestroy cancels every
     * pending run.
     */
    public final Handler handler = new Handler();
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    /** The labels in the chosen language that the screen shows. */
    public WordModels labels;
    /**
     * Language code in effect when labels were last applied; onResume compares it with the current
     * code to decide whether to reload the labels.
     */
    public String language;
    public SimpleDateFormat dateTextFormat;
    public View coverView;
    public Menu liveTvMenu, playlistMenu, catchUpMenu;
    public Menu moviesMenu, seriesMenu, contactMenu, searchMenu, favoritesMenu;
    public Menu accountMenu, settingsMenu;
    public TextView dateText, playlistNameText, expiryText, expireInfoText;
    /**
     * Kept as a field so the very instance posted by openContents can be removed again later.
     */
    public final ScreenRunnable coverHider = new ScreenRunnable(19, this);
    public TextClock clock;
    /**
     * Copy of XtreamPlayerAPP.timeFormat as last applied to clock; onResume re-applies the pattern
     * only when the app-wide value has changed.
     */
    public String timeFormat;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.activity_home;
        setContentView(layoutId);
        IptvUtils.enableFullScreen(this);
        settings.initialize();
        language = IptvUtils.getLanguageCode(this);
        timeFormat = XtreamPlayerAPP.timeFormat;
        // Rebuilt in onResume with the new locale, so weekday and month names follow the chosen
        // language.
        dateTextFormat = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.getDefault());

        // Must run before the first setName call below and before refreshLabels, since both read
        // labels and it is null until here.
        initMenus();
        liveTvMenu = findViewById(R.id.menu_live);

        // Every tile and button below is wired the same way, with this activity and an index
        // unique to that control, 0 to 12 in all.
        liveTvMenu.setOnClickListener(new HomeMenuClickListener(this, 0));
        clock = findViewById(R.id.text_clock);
        coverView = findViewById(R.id.cover_view);
        coverView.setVisibility(View.GONE);

        // Needs clock found just above and timeFormat set earlier, or it fails on a null.
        updateTimeFormat();

        moviesMenu = findViewById(R.id.menu_movie);
        moviesMenu.setName(labels.getMovies());
        moviesMenu.setOnClickListener(new HomeMenuClickListener(this, 4));
        seriesMenu = findViewById(R.id.menu_series);
        seriesMenu.setOnClickListener(new HomeMenuClickListener(this, 5));
        favoritesMenu = findViewById(R.id.menu_favorites);
        favoritesMenu.setOnClickListener(new HomeMenuClickListener(this, 6));
        searchMenu = findViewById(R.id.menu_search);
        searchMenu.setOnClickListener(new HomeMenuClickListener(this, 7));
        catchUpMenu = findViewById(R.id.menu_catch_up);
        catchUpMenu.setOnClickListener(new HomeMenuClickListener(this, 8));
        playlistMenu = findViewById(R.id.menu_playlist);
        playlistMenu.setOnClickListener(new HomeMenuClickListener(this, 9));
        accountMenu = findViewById(R.id.menu_account);
        accountMenu.setOnClickListener(new HomeMenuClickListener(this, 10));
        settingsMenu = findViewById(R.id.menu_settings);
        settingsMenu.setOnClickListener(new HomeMenuClickListener(this, 11));
        contactMenu = findViewById(R.id.menu_contact);
        contactMenu.setOnClickListener(new HomeMenuClickListener(this, 12));
        findViewById(R.id.btn_update).setOnClickListener(new HomeMenuClickListener(this, 1));
        findViewById(R.id.btn_refresh).setOnClickListener(new HomeMenuClickListener(this, 2));
        findViewById(R.id.btn_turn_off).setOnClickListener(new HomeMenuClickListener(this, 3));
        dateText = findViewById(R.id.txt_current_date);
        playlistNameText = findViewById(R.id.str_playlist_name);
        // Null when no playlist is current; the name and expiry views then keep their layout text.
        AppInfoModel.UrlModel urlModel = settings.getCurrentPlaylist();
        expireInfoText = findViewById(R.id.txt_expire);
        TextView playlistName = findViewById(R.id.txt_playlist_name);
        if (urlModel != null) {
            playlistName.setText(urlModel.getName());
            // The expiry is looked up by the playlist's URL, not its name.
            expireInfoText.setText(settings.getExpiryDate(urlModel.getUrl()));
        }
        expiryText = findViewById(R.id.str_expire);
        TextView versionName = findViewById(R.id.txt_version_name);
        versionName.setText(String.format("V %s", "1.0.3"));
        // Kept last because it writes to every menu and text view, so all findViewById calls must
        // come first.
        refreshLabels();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A section opened through openContents may still have coverHider pending; it is cancelled
        // and the cover hidden on every return.
        handler.removeCallbacks(coverHider);
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        String currentLanguage = IptvUtils.getLanguageCode(this);
        // language is set in onCreate, so it is non-null here; a language change made while this
        // screen was paused is picked up on return.
        if (!language.equals(currentLanguage)){
            Locale locale = new Locale(currentLanguage);
            // Both the default locale and the resources configuration are updated, so later
            // default-locale formatting and getString lookups use the new language.
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            language = IptvUtils.getLanguageCode(this);
            labels =settings.getWords();
            dateTextFormat = new SimpleDateFormat("EEEE, MMM d, yyyy", locale);
            refreshLabels();
        }

        // Unchanged formats skip updateTimeFormat, so the clock is only reset when the setting
        // actually moved.
        if (!timeFormat.equals(XtreamPlayerAPP.timeFormat)){
            timeFormat = XtreamPlayerAPP.timeFormat;
            updateTimeFormat();
        }

    }

    @Override
    public final void onLoadFinished(boolean success) {
        if(success){
            // User data is restored before the success toast; on failure nothing is restored and
            // only the URL hint is shown.
            restoreUserData();
            ToastUtils.successToast(this).show();
        } else{
            ToastUtils.makeText(this,getString(R.string.pls_check_your_url), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of Back opens the exit dialog; its release and every other key fall
        // through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true; // ✅ only swallowed on real back press
        }
        return super.dispatchKeyEvent(event);
    }

    public final void openContents(int sectionIndex) {
        Intent intent = new Intent(this, ContentsActivity.class);
        intent.putExtra("selected_menu", sectionIndex);
        startActivity(intent);
        // Scheduled after the new screen is started, two seconds later; it runs unless onResume or
        // onDestroy removes it first.
        handler.postDelayed(coverHider, 2000L);
    }

    public final void updateTimeFormat() {
        // Only the exact pattern "hh:mm a" counts as 12-hour; any other string, e.g. "HH:mm", goes
        // into the 24-hour slot.
        Boolean is12Hour = timeFormat.equals("hh:mm a");
        // The slot not in use is set to null, which TextClock treats as its default pattern for
        // that mode.
        clock.setFormat12Hour(is12Hour ? timeFormat :null);
        clock.setFormat24Hour(!is12Hour ? timeFormat :null);
        // TextClock.refreshTime only exists from API level 30, hence the version check.
        if (Build.VERSION.SDK_INT >= 30) {
            clock.refreshTime();
        }

    }

    /**
     * Reads labels and dateTextFormat, so onResume replaces both before calling it; the date is
     * taken once at call time.
     */
    public final void refreshLabels() {
        liveTvMenu.setName(labels.getLive_tv());
        moviesMenu.setName(labels.getMovies());
        seriesMenu.setName(labels.getSeries());
        favoritesMenu.setName(labels.getFavorites());
        searchMenu.setName(labels.getSearch());
        catchUpMenu.setName(labels.getCatch_up());
        playlistMenu.setName(labels.getPlaylists());
        accountMenu.setName(labels.getUser_account());
        settingsMenu.setName(labels.getSettings());
        contactMenu.setName(labels.getContact_us());
        expiryText.setText(labels.getCurrent_expired());
        dateText.setText(dateTextFormat.format(new Date()));
        playlistNameText.setText(labels.getCurrent_playlist());
    }

    /** The labels BaseActivity.onCreate has just read, under the name this screen uses. */
    public final void initMenus() {
        labels = strings;
    }

    /** The turn-off button: closes every screen of the app. */
    public final void turnOff() {
        finishAffinity();
    }

    /**
     * Loads the current playlist again on this screen ("last_loaded_time" has been reset, so it
     * is fetched anew); onLoadFinished tells how it went.
     */
    public final void reload() {
        String url = settings.getM3uUrl();
        // With a playlist login the URL is simply loaded again, and the credential copy, database
        // reset and time stamp below are skipped.
        if (settings.isPlaylistLogin()) {
            startLoading(url);
            return;
        }
        // Copied into the inherited fields before authenticate runs with them.
        username = settings.getUsername();
        password = settings.getPassword();
        // Order matters: stored data is reset and the load time stamped before authenticate starts
        // the fetch.
        RealmHelper.resetDatabase(this);
        settings.preferences.edit().putLong("last_loaded_time", System.currentTimeMillis()).apply();
        authenticate(url);
    }

    @Override
    public final void onDestroy() {
        // Cancelled before super so a delayed coverHider cannot run against a destroyed activity.
        handler.removeCallbacks(coverHider);
        super.onDestroy();
    }
}
