package flix.pro.player.activities;

import android.content.Context;

import app.core.ContentLoadActivity;
import app.settings.AppSettings;
import database.RealmHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The screen tests' common start: what activation and the playlist's login store, then Home's reload of the panel stand-in. */
final class PanelLogin {
    private PanelLogin() {
    }

    /** Starts the reload (Xtream, or the panel's M3U file) and returns Home; the caller waits for its end. */
    static HomeActivity reload(boolean m3u) throws Exception {
        String panel = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().clear().commit();
        RealmHelper.resetDatabase(context);
        ContentLoadActivity.setLoading(false);
        String url = panel + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts";
        JSONObject appInfo = new JSONObject().put("mac_address", "02:00:00:00:00:01").put("device_key", "123456")
                .put("expire_date", "2030-01-01")
                .put("urls", new JSONArray().put(new JSONObject().put("id", "1").put("name", "Panel").put("url", url)));
        AppSettings settings = new AppSettings(context);
        settings.putString("app_info", appInfo.toString());
        settings.putString("server_url", panel);
        settings.putString("username", "demo");
        settings.putString("password", "demo123");
        settings.setM3uUrl(url);
        settings.setM3uPlaylist(m3u);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.reload();
        return home;
    }
}
