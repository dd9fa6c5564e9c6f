/*
 * Drives HomeActivity under Robolectric after a panel login whose app info and expiry are stored
 * in setUp. The tests check the header texts, the screen or dialog each tile opens, and the
 * account, update, contact and turn-off actions. They also run the refresh flow and check that
 * user data survives it. setUp must run before each build of the activity, because HomeActivity
 * reads the stored login and the per-playlist expiry preference when it is created. The refresh
 * helper blocks on the success toast, so later Realm and preference assertions see the reloaded
 * panel.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.idle;
import static flix.pro.player.activities.PanelLogin.waitFor;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.core.UserDataTransaction;
import app.dialogs.AccountDialog;
import app.dialogs.SelectedItemsActionDialog;
import app.dialogs.TypedConfirmationDialog;
import app.dialogs.UpdateAppDialog;
import app.player.ui.ContactUsFragment;
import app.settings.AppSettings;

import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.models.EPGChannel;

import io.realm.Realm;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home behind activation, with what activation and a panel login stored: the app info (MAC, device
 * key, the panel playlist, contacts, a newer version) and the panel settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The value expected in the MAC labels of both the account dialog and the contact fragment.
     */
    private static final String MAC = "02:00:00:00:00:01";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // One contact object is reused for all four channels, and no test asserts on any of them.
        JSONObject contact = new JSONObject().put("contact_id", "@support").put("contact_link", "https://t.me/support");
        // store saves the login with this app-info JSON and returns the playlist url. version_code
        // 104 is the newer build the update button offers in the first test.
        String url = PanelLogin.store(false, new JSONObject().put("version_code", 104).put("version", "1.0.4")
                .put("whatsapp", contact).put("viber", contact).put("telegram", contact).put("email", contact));
        context = RuntimeEnvironment.getApplication();
        // The expiry preference is keyed by the url returned above, so it only applies to that
        // playlist. commit writes it synchronously, before any activity is built.
        new AppSettings(context).preferences.edit().putLong("expire_date" + url, 1893499200L).commit();
    }

    /**
     * Reads a TextView's text as a String, for the header and dialog assertions.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTileOpensItsScreenOrDialog() {
        // setup() runs create, start and resume, so the views already hold the stored login's
        // data.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Panel", text(home, R.id.txt_playlist_name));
        assertEquals("2030-01-01", text(home, R.id.txt_expire));
        // This is the app's own version name, lower than the 1.0.4 the panel offers.
        assertEquals("V 1.0.3", text(home, R.id.txt_version_name));

        // tiles and screens are parallel arrays: screens[i] is the activity that tiles[i] must
        // start.
        int[] tiles = {R.id.menu_live, R.id.menu_movie, R.id.menu_series, R.id.menu_favorites, R.id.menu_search,
                R.id.menu_catch_up, R.id.menu_playlist, R.id.menu_settings};
        // Favorites and search both open SearchActivity and differ only in the is_favorites extra
        // checked below.
        Class<?>[] screens = {ContentsActivity.class, ContentsActivity.class, ContentsActivity.class, SearchActivity.class,
                SearchActivity.class, CatchUpActivity.class, PlayListActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each loop pass
            // reads the intent its own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first three tiles open ContentsActivity, which needs selected_menu to pick
            // its tab.
            if (i < 3) {
                assertEquals(tiles[i], next.getIntExtra("selected_menu", 0));
            }
            // Every tile is checked, so any tile other than menu_favorites that sets is_favorites
            // fails here.
            assertEquals(tiles[i] == R.id.menu_favorites, next.getBooleanExtra("is_favorites", false));
        }

        home.findViewById(R.id.menu_account).performClick();
        // getLatestDialog returns the last dialog shown, so the cast relies on the click showing
        // AccountDialog at once.
        AccountDialog account = (AccountDialog) ShadowDialog.getLatestDialog();
        assertEquals(MAC, ((TextView) account.findViewById(R.id.mac)).getText().toString());
        assertEquals("2030-01-01", ((TextView) account.findViewById(R.id.txt_playlist_expiry_date)).getText().toString());
        account.dismiss();

        // the backend offers 1.0.4: the button opens the store page of the app
        home.findViewById(R.id.btn_update).performClick();
        UpdateAppDialog update = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the store intent for this package and must also dismiss the dialog, as
        // the assertion after it checks.
        update.confirmButton.performClick();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());

        home.findViewById(R.id.menu_contact).performClick();
        // idle runs pending main-looper work, so the fragment transaction has committed before the
        // lookup by tag.
        idle();
        ContactUsFragment contact = (ContactUsFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_contact_us");
        assertEquals(MAC, ((TextView) contact.requireView().findViewById(R.id.txt_mac_address)).getText().toString());
        // a second press closes it
        home.findViewById(R.id.menu_contact).performClick();
        idle();
        // The same button toggles the fragment, so after a second press the tag finds nothing.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("fragment_contact_us"));

        home.findViewById(R.id.btn_turn_off).performClick();
        assertTrue(home.isFinishing());
    }

    /** Refresh → Yes, waited for to its success toast. */
    private void refresh(HomeActivity home) throws InterruptedException {
        // Clearing old toasts keeps the wait below from being met by a toast shown before this
        // refresh.
        ShadowToast.reset();
        home.findViewById(R.id.btn_refresh).performClick();
        ((TypedConfirmationDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
        // The reload finishes off the main thread, so the helper polls until a toast appears and
        // then checks it is the success text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshLoadsThePanelAgainAndKeepsWhatTheUserChose() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        refresh(home);
        // After the first refresh, the panel's live catalogue has five channels, and the load time
        // is recorded as non-zero.
        assertEquals(5, Realm.getDefaultInstance().where(EPGChannel.class).findAll().size());
        assertTrue(new AppSettings(context).preferences.getLong("last_loaded_time", 0) > 0);

        // favourites, a hidden category, two series watched and one of them cleared in Settings
        Realm realm = RealmHelper.getInstance(context);
        // Each UserDataTransaction runs on the same Realm before the second refresh, so that
        // refresh must carry these rows over rather than drop them.
        realm.executeTransaction(new UserDataTransaction(1, context, "101"));
        realm.executeTransaction(new UserDataTransaction(2, context, "1001"));
        realm.executeTransaction(new UserDataTransaction(3, context, "501"));
        realm.executeTransaction(new UserDataTransaction(0, context, "501"));
        // Both keys end in AppSettings.userKey, so they count as the current user's hidden
        // categories and series positions.
        new AppSettings(context).preferences.edit().putString("invisible_live_categories" + AppSettings.userKey, "{\"2Sports\":\"1\"}")
                .putString("series_position_model" + AppSettings.userKey, "[{\"seriesName\":\"Orbit Station\"},{\"seriesName\":\"Home Ground\"}]").commit();
        // The dialog is built on a SettingsActivity with type 2. Accepting "Orbit Station" at its
        // index in titles and pressing OK clears that series.
        SelectedItemsActionDialog clear = new SelectedItemsActionDialog(Robolectric.buildActivity(SettingsActivity.class).setup().get(), 2);
        clear.adapter.listener.accept("Orbit Station", clear.titles.indexOf("Orbit Station"), true);
        clear.findViewById(R.id.btn_ok).performClick();

        refresh(home);
        // Each favourite stays first in the "3000" listing of its kind after the reload.
        assertEquals("News One", RealmHelper.getChannels(context, "3000", "", "num").get(0).getName());
        assertEquals("Big Chase", RealmHelper.getMovies(context, "3000", "", "name").get(0).getName());
        assertEquals("Orbit Station", RealmHelper.getSeries(context, "3000", "", "name").get(0).getName());
        assertTrue(RealmHelper.findCategory(context, "live_category", "2").isHidden());
        // Item counts are recomputed on reload: live category "1" has two channels and VOD
        // category "3000" has one.
        assertEquals(2, RealmHelper.findCategory(context, "live_category", "1").getItems_size());
        assertEquals(1, RealmHelper.findCategory(context, "vod_category", "3000").getItems_size());
        // the cleared series stays off the recent ones, its resume point kept; the other comes back
        assertEquals("Home Ground", RealmHelper.queryRecentSeries(context, "name").get(0).getName());
        assertEquals(1, RealmHelper.findCategory(context, "series_category", "1000").getItems_size());
        assertTrue(new AppSettings(context).getSeriesPosition("Orbit Station").isCleared());
    }

    @Test
    public void aCategoryNameEndingAtTheMarkerLoadsWithAnEmptyShownPart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The TreeSet sorts the names, and ids follow that order: "Kids!@#%" gets "0" and "Music"
        // gets "1". Only the part after the marker is stored as the name, which is empty here,
        // while a name without the marker is kept whole.
        home.addCategories(new TreeSet<>(List.of("Kids!@#%", "Music")), "live_category");
        assertEquals("", RealmHelper.findCategory(context, "live_category", "0").getName());
        assertEquals("Music", RealmHelper.findCategory(context, "live_category", "1").getName());
    }
}
