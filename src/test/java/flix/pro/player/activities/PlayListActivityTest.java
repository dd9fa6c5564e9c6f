/*
 * Drives the playlist screen through Robolectric against the StubServer panel. Each test sets an
 * Android id, registers that device's playlist with the portal over OkHttp, and stores the
 * app_info that activation would hold. It then opens PlayListActivity. connectFirstPlaylist taps
 * the first grid item and Connect, follows the restart intent through SplashActivity past its
 * activation dialog by calling openPlaylist, and returns the next intent, which the tests compare
 * with Home or with the playlist screen. The all, categoryId and movie helpers then query Realm
 * for what the load stored. setUp must run first, so the server is up and the preferences,
 * database and loading flag start empty.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.waitFor;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.dialogs.TypedConfirmationDialog;
import app.iptv.util.IptvUtils;
import app.player.ui.AddPlaylistFragment;
import app.player.ui.PlaylistActionFragment;
import app.settings.AppSettings;

import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.SplashActivity;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.NetUtils;

/**
 * The playlist screen behind activation: connecting to the stand-in panel (Xtream and M3U), a wrong
 * password, adding a playlist. Each test stores what activation would have stored and registers
 * its device's playlist with the portal, whose list the device backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {
    /**
     * Kept as a class-name string and compared with the component of the intent the Connect path
     * ends in.
     */
    private static final String HOME = "flix.pro.player.activities.HomeActivity";
    private Context context;
    /**
     * Base URL from PanelLogin.fresh. Playlist URLs are built by appending a path and query to it,
     * and the secure-connection case swaps its scheme to https.
     */
    private String panel;

    /**
     * Runs before each test, so every test starts with cleared PREF preferences, a reset Realm
     * database and no load in progress.
     */
    @Before
    public void setUp() {
        panel = PanelLogin.fresh();
        context = RuntimeEnvironment.getApplication();
    }

    /** The device (by its id), its playlist at the portal, and the app info activation stored. */
    private void device(String androidId, String name, String url, String type) throws Exception {
        // Each test sets a different id before the device code is built from the context, so each
        // registers its own device at the portal.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        String mac = IptvUtils.buildDeviceCode(context);
        JSONArray urls = new JSONArray();
        // A null url registers nothing and stores an empty urls array. The add-playlist test
        // starts from this state, with no playlists.
        if (url != null) {
            // The portal's device_id is the device code passed through NetUtils.encodeId, while
            // the stored app_info names the same device by its raw code.
            JSONObject playlist = new JSONObject().put("device_id", NetUtils.encodeId(mac)).put("playlist_name", name)
                    .put("playlist_url", url).put("playlist_type", type);
            // The body is a single form field, data, which holds the playlist JSON encoded by
            // NetUtils.encodeRequest.
            Request post = new Request.Builder().url("https://api.media-portal.example/playlist")
                    .post(new FormBody.Builder().add("data", NetUtils.encodeRequest(playlist)).build()).build();
            // try-with-resources closes the response. The playlist_id the portal answers with
            // becomes the stored playlist's id, so a later delete or edit refers to a playlist the
            // portal knows.
            try (Response response = new OkHttpClient().newCall(post).execute()) {
                String id = new JSONObject(response.body().string()).getString("playlist_id");
                urls.put(new JSONObject().put("id", id).put("name", name).put("url", url));
            }
        }
        storeAppInfo(mac, urls);
    }

    /**
     * Writes the app_info activation would store: the device code as mac_address, the urls given,
     * and is_paid false, which makes the install unpaid and hides the add button.
     */
    private void storeAppInfo(String mac, JSONArray urls) throws Exception {
        JSONObject appInfo = new JSONObject().put("mac_address", mac).put("device_key", "123456").put("is_paid", false)
                .put("expire_date", "2030-01-01").put("urls", urls);
        // This is the same app_info key that PanelLogin.store writes. The delete test reads it
        // back through getAppInfo.
        new AppSettings(context).putString("app_info", appInfo.toString());
    }

    /**
     * Runs the launcher screen the app restarts with. The backend never licenses this device, so the check
     * shows the activation dialog; the test goes on behind it, where a licensed device goes: openPlaylist.
     */
    private static SplashActivity restartPastActivation(Intent restart) throws InterruptedException {
        // Checks that the screen started after Connect is the launcher before building it from
        // that same intent.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // Polls up to 300 times, about 50 ms apart, for the activation fragment. openPlaylist is
        // then called directly with the appInfo that Splash loaded.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_activation") != null);
        splash.openPlaylist(splash.appInfo);
        // Uses peek rather than get, so the caller can still take the started intent with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** From the playlist screen: the first playlist's action sheet, Connect, then the restarted app. */
    private static Intent connectFirstPlaylist() throws InterruptedException {
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // Position 0 with id 0 is the first playlist. Its action sheet is added on the main
        // looper, hence the idle before the fragment lookup.
        list.playlistGrid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistActionFragment action = (PlaylistActionFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_action_playlist");
        action.connectButton.performClick();
        // Connect's intent is the restart. Splash then starts the next screen: Home on success or
        // PlayListActivity on a refused login, and that intent is returned.
        return shadowOf(restartPastActivation(shadowOf(list).getNextStartedActivity())).getNextStartedActivity();
    }

    /**
     * Copies the results from the default Realm instance into an ArrayList, so callers get a plain
     * list for size checks and loops.
     */
    private static <E extends io.realm.RealmObject> List<E> all(Class<E> clazz) {
        return new ArrayList<>(Realm.getDefaultInstance().where(clazz).findAll());
    }

    /**
     * Returns null when no category of that type has the name, so an assertEquals on the id fails
     * by comparing with null rather than by throwing.
     */
    private static String categoryId(String type, String name) {
        for (CategoryModel category : RealmHelper.getCategories(RuntimeEnvironment.getApplication(), type)) {
            if (category.getName().equals(name)) return category.getId();
        }
        return null;
    }

    /**
     * Returns null for a name not stored, so calling getCategory_id on the result would then throw
     * NullPointerException.
     */
    private static MovieModel movie(String name) {
        for (MovieModel movie : all(MovieModel.class)) {
            if (movie.getName().equals(name)) return movie;
        }
        return null;
    }

    @Test
    public void connectingToThePanelAsXtreamLoadsItsCatalogueAndOpensHome() throws Exception {
        // The type xc together with a get.php URL carrying a username and password takes the
        // Xtream path.
        device("11ff35da15473080", "Panel", panel + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", "xc");

        Intent next = connectFirstPlaylist();

        assertEquals(HOME, next.getComponent().getClassName());
        // With Xtream the panel's own category ids are kept, for example 1 for News and 20 for
        // Sci-Fi, unlike the name-ordered numbers in the M3U test.
        assertEquals(5, all(EPGChannel.class).size());
        assertEquals(4, all(MovieModel.class).size());
        assertEquals(2, all(SeriesModel.class).size());
        assertEquals("1", categoryId("live_category", "News"));
        assertEquals("2000", categoryId("vod_category", "All"));
        assertEquals("20", categoryId("series_category", "Sci-Fi"));
        assertEquals("10", movie("Big Chase").getCategory_id());
        // The expiry is stored under expire_date followed by the full playlist URL, so each
        // playlist keeps its own. The default of 0 means nothing was stored.
        assertTrue(new AppSettings(context).preferences.getLong("expire_date" + panel
                + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", 0) > 0);
    }

    @Test
    public void connectingToAnM3uPlaylistParsesItIntoTheDatabaseAndOpensHome() throws Exception {
        // the query names the password in percent-encoding, so the app takes it as a plain M3U URL
        device("120a1b2c3d4e5f6a", "M3U", panel + "/get.php?username=demo&pass%77ord=demo123&type=m3u_plus&output=ts", "general");

        Intent next = connectFirstPlaylist();

        assertEquals(HOME, next.getComponent().getClassName());
        assertEquals(5, all(EPGChannel.class).size());
        assertEquals(4, all(MovieModel.class).size());
        assertEquals(2, all(SeriesModel.class).size());
        // Only the M3U parse is checked for episodes here: 6 in all, 2 of them in Orbit Station's
        // Season 2.
        assertEquals(6, all(EpisodeModel.class).size());
        // group titles become categories, numbered in name order, and link their items by name
        assertEquals("0", categoryId("vod_category", "Action"));
        assertEquals("0", movie("Big Chase").getCategory_id());
        assertEquals("2", movie("Laugh Lines").getCategory_id());
        assertEquals("4000", categoryId("vod_category", "Resume to watch"));
        assertEquals(2, RealmHelper.getEpisodes(context, "Orbit Station", "Season 2").size());
    }

    @Test
    public void aWrongPasswordAnExpiredAccountOrAFailedSecureConnectionLeavesTheUserOnThePlaylistsWithTheError() throws Exception {
        // Each row holds an Android id, a base URL, a username and a password. The ids differ, so
        // every round registers a new device.
        String[][] refused = {{"130a1b2c3d4e5f6a", panel, "demo", "wrong"}, {"150a1b2c3d4e5f6a", panel, "lapsed", "lapsed123"},
                // the panel's port speaks no TLS: the login is not sent again over plain http
                {"170a1b2c3d4e5f6a", panel.replace("http://", "https://"), "demo", "demo123"}};
        // All three rounds run in one test without a reset. Each round expects the same outcome:
        // back on the playlist screen with show_exit_dlg, the play_list_error toast, and no
        // channels stored.
        for (String[] account : refused) {
            device(account[0], "Panel", account[1] + "/get.php?username=" + account[2] + "&password=" + account[3]
                    + "&type=m3u_plus&output=ts", "xc");

            Intent next = connectFirstPlaylist();

            assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("show_exit_dlg", false));
            assertEquals(context.getString(R.string.play_list_error), ShadowToast.getTextOfLatestToast());
            assertEquals(0, all(EPGChannel.class).size());
        }
    }

    /** From the playlist screen: the playlist's action sheet, Delete, and the confirmation it asks. */
    private static TypedConfirmationDialog delete(PlayListActivity list, int position) {
        // Clicks the grid item at that position, which opens its action sheet. The idle lets the
        // sheet attach before its Delete button is clicked.
        list.playlistGrid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        ((PlaylistActionFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_action_playlist")).deleteButton.performClick();
        return (TypedConfirmationDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPlaylistIsDeletedAtThePortalOnlyAfterConfirmation() throws Exception {
        // One playlist is registered at the portal. The second is added to app_info only, under id
        // 999, which the portal then refuses.
        device("160a1b2c3d4e5f6a", "One", panel + "/one.m3u", "general");
        // a second playlist, under an id the portal does not know
        AppSettings settings = new AppSettings(context);
        // Read back, extended and rewritten before the screen is built, so the grid shows both
        // entries.
        JSONObject appInfo = new JSONObject(settings.preferences.getString("app_info", ""));
        appInfo.getJSONArray("urls").put(new JSONObject().put("id", "999").put("name", "Unknown").put("url", panel + "/two.m3u"));
        settings.putString("app_info", appInfo.toString());
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // No closes the confirmation without a delete, so the grid still counts 2.
        delete(list, 0).noButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.playlistGrid.getAdapter().getCount());

        // the portal refuses the unknown id: the user is told, and the list stays
        delete(list, 1).yesButton.performClick();
        // The error toast appears only after the portal answers, so the test polls for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.playlistGrid.getAdapter().getCount());
        // Both the grid and the stored app_info still hold 2 entries, so a refused delete changes
        // neither.
        assertEquals(2, new AppSettings(context).getAppInfo().getUrlList().size());
        // and so is an edit of it
        ShadowToast.reset();
        // Opens the add dialog with the unknown playlist as the entry to edit, so Save sends an
        // edit for the id the portal refuses.
        list.showAddPlaylistDialog((AppInfoModel.UrlModel) list.playlistGrid.getAdapter().getItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        ((AddPlaylistFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist")).saveButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());

        // Deleting the known playlist at position 0 succeeds. The grid drops to 1 entry and
        // app_info keeps only Unknown.
        delete(list, 0).yesButton.performClick();
        waitFor(() -> list.playlistGrid.getAdapter().getCount() == 1);
        List<AppInfoModel.UrlModel> stored = new AppSettings(context).getAppInfo().getUrlList();
        assertEquals(1, stored.size());
        assertEquals("Unknown", stored.get(0).getName());

        // the backend's next answer (a new start) no longer lists it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // By the time the activation dialog shows, the new start has replaced app_info with the
        // backend's answer. Its url list is empty because the portal lists neither playlist for
        // this device.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_activation") != null);
        assertTrue(new AppSettings(context).getAppInfo().getUrlList().isEmpty());
    }

    @Test
    public void aPlaylistAddedThroughTheDialogAppearsInTheList() throws Exception {
        // Nothing is registered, so app_info starts with an empty urls array and is_paid false.
        device("140a1b2c3d4e5f6a", null, null, null);
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        // unpaid installs do not get the add button; the dialog is the one it opens
        assertEquals(View.GONE, list.addPlaylistButton.getVisibility());
        list.showAddPlaylistDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        AddPlaylistFragment add = (AddPlaylistFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_add_playlist");
        // The switch is clicked before the name, server, username and password fields are filled.
        add.xtreamSwitch.performClick();
        add.nameInput.setText("My panel");
        add.urlInput.setText(panel);
        add.usernameInput.setText("demo");
        add.passwordInput.setText("demo123");
        add.saveButton.performClick();
        // Saving starts a restart of the app. The test waits for that intent and then builds
        // Splash from it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        // the app restarts; the backend's answer now lists the playlist, and so does the screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_activation") != null);
        // This is a new PlayListActivity, built after Splash stored the backend's answer, so it
        // reads the updated list.
        PlayListActivity reopened = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertEquals(1, reopened.playlistGrid.getAdapter().getCount());
        AppInfoModel.UrlModel added = (AppInfoModel.UrlModel) reopened.playlistGrid.getAdapter().getItem(0);
        assertEquals("My panel", added.getName());
        // The saved URL is built from the server, username and password into the same get.php form
        // the Xtream test registers.
        assertEquals(panel + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", added.getUrl());
    }
}
