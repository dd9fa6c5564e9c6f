/*
 * Robolectric tests of SplashActivity start-up against a local stub server started before each
 * test. With a device id set, the activity posts to the backend, stores the returned AppInfoModel,
 * and shows the activation dialog with the MAC and a six-digit key. Without an id the request is
 * refused and a retry dialog appears. Reloading after a playlist is added at the portal brings up
 * a new dialog, and the stored info then includes that playlist. Background work is awaited by
 * polling while the main looper is idled.
 */
package flix.pro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.player.ui.ActivationFragment;

import app.dialogs.TypedConfirmationDialog;
import app.settings.AppSettings;

import com.iptv.smarters.R;

import flix.pro.player.models.AppInfoModel;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.NetUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These are the first twelve hex digits of the ANDROID_ID set below, 5f3a9c21b7e0, written in
     * colon-separated pairs.
     */
    private static final String MAC = "5f:3a:9c:21:b7:e0";

    @Before
    public void startServers() {
        server.StubServer.start();
    }

    private static void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c21b7e04d18");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms, about 10 s. It never fails by itself; the
        // assertions that follow fail if the condition never came true. The final idle runs
        // callbacks queued after the last check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment activationDialog(SplashActivity activity) {
        // The activation dialog is found by this fragment tag, so a replacement dialog turns up
        // under the same tag.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_activation");
    }

    @Test
    public void unpaidDeviceIsShownTheActivationDialogWithItsMacAndKey() throws Exception {
        setDeviceId();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> activationDialog(activity) != null);

        AppInfoModel stored = new AppSettings(activity).getAppInfo();
        assertEquals(MAC, stored.getMacAddress());
        assertFalse(stored.getIsPaid());
        assertTrue(stored.getDevice_key().matches("\\d{6}"));
        View dialog = activationDialog(activity).requireView();
        assertEquals(MAC, ((TextView) dialog.findViewById(R.id.txt_mac)).getText().toString());
        assertEquals(stored.getDevice_key(), ((TextView) dialog.findViewById(R.id.txt_device)).getText().toString());
        assertEquals(MAC, ((TextView) activity.findViewById(R.id.txt_mac_address)).getText().toString());
    }

    @Test
    public void refusedRequestOffersRetryWhichPostsAgain() throws Exception {
        // without a device id the backend refuses the request
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No device id is set here, so the first post is refused and the test waits for a dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TypedConfirmationDialog retry = (TypedConfirmationDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.network_error_title), retry.titleView.getText().toString());
        // A refused request stores no app info.
        assertNull(new AppSettings(activity).getAppInfo());

        // The id is set only now, so the retry's second post succeeds, the retry dialog closes,
        // and the activation dialog opens.
        setDeviceId();
        retry.yesButton.performClick();
        waitFor(() -> activationDialog(activity) != null);
        assertFalse(retry.isShowing());
        assertNotNull(activationDialog(activity));
    }

    @Test
    public void reloadPortalShowsTheDialogAgainWithTheNewAnswerAndExitEndsTheApp() throws Exception {
        setDeviceId();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> activationDialog(activity) != null);
        ActivationFragment first = (ActivationFragment) activationDialog(activity);
        // where the description sends the user: the website button and the code beside it
        assertEquals("To add and manage playlists, visit the website (Open website) or scan the code",
                ((TextView) first.requireView().findViewById(R.id.str_description)).getText().toString());

        // a playlist is added for this device at the portal, then the portal is reloaded
        JSONObject playlist = new JSONObject().put("device_id", NetUtils.encodeId(MAC)).put("playlist_name", "Reloaded")
                .put("playlist_url", "http://panel.example/list.m3u").put("playlist_type", "general");
        // The portal call is encoded as the app does: device_id is the Base64 of the MAC, and the
        // whole JSON goes as Base64 in the form field data.
        Request post = new Request.Builder().url("https://api.media-portal.example/playlist")
                .post(new FormBody.Builder().add("data", NetUtils.encodeRequest(playlist)).build()).build();
        try (Response response = new OkHttpClient().newCall(post).execute()) {
            assertEquals(200, response.code());
        }
        first.reloadButton.performClick();
        // The old fragment stays findable under the tag until it is replaced, so the wait is for a
        // different instance.
        waitFor(() -> activationDialog(activity) != null && activationDialog(activity) != first);

        ActivationFragment again = (ActivationFragment) activationDialog(activity);
        assertTrue(again.getDialog().isShowing());
        assertTrue(new AppSettings(activity).getAppInfo().getUrlList().stream().anyMatch(u -> u.getName().equals("Reloaded")));
        again.exitButton.performClick();
        // The exit button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
