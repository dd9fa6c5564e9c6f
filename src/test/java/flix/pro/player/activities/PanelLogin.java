package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ContentLoadActivity;
import app.handlers.SettingType;
import app.settings.AppSettings;

import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.models.SettingItemModel;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The screen tests' common start: what activation and the playlist's login store, then Home's reload of the
 * panel stand-in; and the steps on the main looper they share.
 */
final class PanelLogin {
    private PanelLogin() {
    }

    /** The stand-ins up, no settings, an empty database and no load running; returns the panel's URL. */
    static String fresh() {
        // start returns the panel's base URL, which every other URL here is built on.
        String panel = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit, not apply, so the clear is written before the test goes on.
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().clear().commit();
        RealmHelper.resetDatabase(context);
        // Clears a loading flag that an earlier test may have left set.
        ContentLoadActivity.setLoading(false);
        return panel;
    }

    /** Stores appInfo, with the device and the panel playlist put in, and the panel login; returns the playlist URL. */
    static String store(boolean m3u, JSONObject appInfo) throws Exception {
        String panel = fresh();
        String url = panel + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts";
        // put returns the same object, so the caller's appInfo is changed in place.
        appInfo.put("mac_address", "02:00:00:00:00:01").put("device_key", "123456")
                .put("expire_date", "2030-01-01")
                .put("urls", new JSONArray().put(new JSONObject().put("id", "1").put("name", "Panel").put("url", url)));
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.putString("app_info", appInfo.toString());
        settings.putString("server_url", panel);
        settings.putString("username", "demo");
        settings.putString("password", "demo123");
        settings.setM3uUrl(url);
        settings.setM3uPlaylist(m3u);
        return url;
    }

    /** Starts the reload (Xtream, or the panel's M3U file) and returns Home; the caller waits for its end. */
    static HomeActivity reload(boolean m3u) throws Exception {
        store(m3u, new JSONObject());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // reload only starts the load; nothing here waits for it.
        home.reload();
        return home;
    }

    /** The reload, waited for to its end, which must be a success. */
    static HomeActivity load(boolean m3u) throws Exception {
        HomeActivity home = reload(m3u);
        // Any toast ends the wait, so an error toast fails on the next line instead of running out
        // the time.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        return home;
    }

    static void idle() {
        // Runs what is queued on the main looper; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 s. Running out does not fail; the caller's
        // assertions do. The last idle runs work posted after the final check.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Chooses the settings tile of that type, as a click on it does, and returns the dialog it opens. */
    @SuppressWarnings("unchecked")
    static <T> T openSetting(SettingsActivity settings, SettingType type) {
        List<SettingItemModel> items = settings.settingsAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            // Every tile of that type is chosen, not only the first. The dialog returned is the
            // latest one shown, which is an earlier dialog if the choice opened none.
            if (items.get(i).getId() == type) {
                settings.settingsAdapter.listener.accept(items.get(i), i, true);
            }
        }
        idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    /** A remote key pressed and let go on that screen or dialog. */
    static void press(Window.Callback window, int keyCode) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    static void click(RecyclerView list, int position) {
        // Scrolled to first so the row has a view holder. findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, and the click then throws.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
