/*
 * Base activity that fills the local Realm database with a provider's content, then reports the
 * outcome through the abstract onLoadFinished. authenticate picks the route: with a username and
 * password it logs in to the panel, otherwise it loads the playlist url with startLoading. The
 * panel route is a chain of load methods. Each one enqueues a Retrofit call whose LoadCallback
 * stores the data and calls the next method, and a failure to send jumps straight to the following
 * step. The static loading flag is shared by all instances; while it is true, startLoading does
 * nothing.
 */
package app.core;

import app.handlers.ContextTask;
import app.handlers.LoginResponseCallback;

import android.content.SharedPreferences;
import android.os.Bundle;

import api.ApiClient;
import app.base.BaseActivity;
import database.RealmHelper;
import app.iptv.util.IptvUtils;
import app.settings.AppSettings;
import app.tasks.LoadTask;
import app.tasks.StreamTask;
import app.tasks.TaskCallback;

import flix.pro.player.apps.XtreamPlayerAPP;

import io.realm.Realm;

import repository.EpisodeRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public abstract class ContentLoadActivity extends BaseActivity {
    /**
     * Category keys, some with a prefix before the "!@#%" marker; findCategoryKey searches them by
     * their shown name.
     */
    public HashMap categories;
    public HashMap categoryMap;
    public String username;
    public LoadTask task;
    public StreamTask liveTask;
    public StreamTask movieTask;
    public StreamTask seriesTask;
    /**
     * Shared by every instance. It is read and written under the class lock, because the static
     * synchronized setter takes the same monitor as the block in startLoading.
     */
    public static boolean loading;
    public Realm realm;
    /**
     * Date only, with no time of day; used to stamp the last update when the panel chain ends.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final XtreamPlayerAPP app = XtreamPlayerAPP.getInstance();
    public String password;

    public static synchronized void setLoading(boolean value) {
        loading = value;
    }

    public final void loadSeriesStreams() {
        try {
            ApiClient.getService(this.settings.getBaseUrl()).getSeriesStreams(this.username, this.password)
                    .enqueue(new LoadCallback(this, 5));
        } catch (Exception e) {
            // Sending the last request failed, so the chain ends here. It still counts as a
            // success, and the update date is recorded.
            this.settings.setLastUpdated(this.dateFormat.format(new Date()));
            onLoadFinished(true);
        }
    }

    public final void loadVodStreams() {
        try {
            ApiClient.getService(this.settings.getBaseUrl()).getVodStreams(this.username, this.password)
                    .enqueue(new LoadCallback(this, 4));
        } catch (Exception e) {
            loadSeriesStreams();
        }
    }

    public final void startLoading(String url) {
        this.settings = new AppSettings(this);
        boolean isLoading;
        synchronized (ContentLoadActivity.class) {
            isLoading = loading;
        }
        // While a load is flagged as running, the call is ignored entirely: the url is not saved
        // and onLoadFinished is not called.
        if (!isLoading) {
            if (IptvUtils.shouldReloadM3u(this, url)) {
                setLoading(true);
                // The database is wiped before the new playlist is fetched, and the load time is
                // stored right after.
                RealmHelper.resetDatabase(this);
                this.settings.setM3uUrl(url);
                AppSettings appSettings = this.settings;
                SharedPreferences.Editor editor = appSettings.preferences.edit();
                long currentTimeMillis = System.currentTimeMillis();
                editor.putLong("last_loaded_time", currentTimeMillis);
                editor.apply();
                editor.commit();
                // Cancel a previous load that is still running
                LoadTask oldTask = this.task;
                // Sets the task's own flag as well as calling cancel(true), and only when the task
                // has not finished yet.
                if (oldTask != null && !oldTask.finished) {
                    oldTask.cancelRequested = true;
                    oldTask.cancel(true);
                }
                LoadTask newTask = new LoadTask(url);
                this.task = newTask;
                // Callback kinds 0, 1 and 2 are attached for success, error and finish before
                // start, so each outcome has a handler when the task runs.
                newTask.onSuccess = new TaskCallback(this, 0);
                this.task.onError = new TaskCallback(this, 1);
                this.task.onFinish = new TaskCallback(this, 2);
                this.task.start();
                return;
            }
            // No reload is needed: only the url is remembered, and the load is reported as a
            // success at once.
            this.settings.setM3uUrl(url);
            onLoadFinished(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings appSettings = this.settings;
        appSettings.getClass();
        int timeFormat;
        try {
            // A missing key, or a stored value of another type, falls back to 1.
            timeFormat = appSettings.preferences.getInt("current_time_format", 1);
        } catch (Exception e) {
            timeFormat = 1;
        }
        // Any value other than 0 selects the 24-hour pattern; 0 selects the 12-hour pattern with
        // an AM/PM marker.
        if (timeFormat != 0) {
            XtreamPlayerAPP.timeFormat = "HH:mm";
        } else {
            XtreamPlayerAPP.timeFormat = "hh:mm a";
        }
        this.realm = RealmHelper.getInstance(this);
    }

    public final void authenticate(String url) {
        try {
            // Login runs only with both username and password; otherwise the playlist url is
            // loaded as an M3U playlist.
            if (!IptvUtils.isBlank(this.username) && !IptvUtils.isBlank(this.password)) {
                ApiClient.getService(this.settings.getBaseUrl()).login(this.username, this.password)
                        .enqueue(new LoginResponseCallback(this, url, 1));
                return;
            }
            this.settings.setM3uPlaylist(true);
            startLoading(this.settings.getM3uUrl());
        } catch (Exception e) {
            // Any failure building the request also falls back to loading the url as M3U.
            this.settings.setM3uPlaylist(true);
            startLoading(this.settings.getM3uUrl());
        }
    }

    public final void addDefaultCategories(String categoryType) {
        // Example: for vod_category this adds id 4000 Resume to watch, 2000 All and 3000
        // Favorites. For any other type it adds 2000 All, 1000 Recently Viewed and 3000 Favorites,
        // in that call order.
        if (categoryType.equalsIgnoreCase("vod_category")) {
            RealmHelper.addCategoryItem(this, "4000", "Resume to watch", categoryType, true);
        }
        RealmHelper.addCategoryItem(this, "2000", "All", categoryType, true);
        if (!categoryType.equalsIgnoreCase("vod_category")) {
            RealmHelper.addCategoryItem(this, "1000", "Recently Viewed", categoryType, true);
        }
        RealmHelper.addCategoryItem(this, "3000", "Favorites", categoryType, true);
    }

    public final void addCategories(TreeSet<String> categoryNames, String categoryType) {
        Iterator<String> iterator = categoryNames.iterator();
        int counter = 0;
        while (iterator.hasNext()) {
            String category = iterator.next();
            // Ids are each name's position in the TreeSet's sorted order, as a string, so "Kids",
            // "Movies" and "News" get "0", "1" and "2". Numbering restarts at 0 on each call.
            String id = String.valueOf(counter);
            // Names may carry a prefix separated by "!@#%"; only the part after it is shown
            if (category.contains("!@#%")) {
                // The limit keeps a trailing empty part, so a name ending at the marker, like
                // "x!@#%", shows as empty.
                category = category.split("!@#%", -1)[1];
            }
            RealmHelper.addCategoryItem(this, id, category, categoryType, false);
            counter++;
        }
    }

    public final String findCategoryKey(String categoryName) {
        // Copying the keys into a TreeSet makes the search run in sorted order, so when two keys
        // share a shown name, the lower key is returned.
        Set<String> keySet = new TreeSet(categories.keySet());
        for (String key : keySet) {
            String value;
            if (key.contains("!@#%")) {
                // Example: key "7!@#%News" splits into "7" and "News", so a search for "news"
                // returns "7!@#%News". No match gives null.
                value = key.split("!@#%", -1)[1];
            } else {
                value = key;
            }
            if (value.equalsIgnoreCase(categoryName)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Chain order, by the panel actions the ApiService methods request: VOD categories,
     * live categories, series categories, live streams, VOD streams, series streams; a send failure
     * skips to the next step.
     */
    public final void loadLiveCategories() {
        try {
            // Callback kind 1 stores the live categories this requests, then continues.
            ApiClient.getService(this.settings.getBaseUrl()).getLiveCategories(this.username, this.password)
                    .enqueue(new LoadCallback(this, 1));
        } catch (Exception e) {
            loadSeriesCategories();
        }
    }

    public final void loadLiveStreams() {
        try {
            ApiClient.getService(this.settings.getBaseUrl()).getLiveStreams(this.username, this.password)
                    .enqueue(new LoadCallback(this, 3));
        } catch (Exception e) {
            loadVodStreams();
        }
    }

    public final void loadSeriesCategories() {
        try {
            ApiClient.getService(this.settings.getBaseUrl()).getSeriesCategories(this.username, this.password)
                    .enqueue(new LoadCallback(this, 2));
        } catch (Exception e) {
            loadLiveStreams();
        }
    }

    /**
     * The panel answered the login with an account that is not active (expired, banned, ...): the
     * load ends as failed.
     */
    public final void onLoginChecked(boolean active) {
        if (!active) {
            // Kind 2 calls onLoadFinished(false) through runOnUiThread; an active account triggers
            // nothing in this method.
            runOnUiThread(new ActivityRunnable(this, 2));
        }
    }

    public abstract void onLoadFinished(boolean success);

    /** After a load: the user's favourites, hidden categories, counts and recent series, restored over the new data. */
    public final void restoreUserData() {
        // The two transactions run one after the other, each committed on its own, on the instance
        // RealmHelper returns rather than on the realm field.
        RealmHelper.getInstance(this).executeTransaction(new ContextTask(1, new AppSettings(this)));
        RealmHelper.getInstance(this).executeTransaction(new EpisodeRepository(22, new AppSettings(this), this));
    }
}
