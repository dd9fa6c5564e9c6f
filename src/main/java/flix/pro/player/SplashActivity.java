/*
 * Runs the startup flow. It shows the logo and any stored device info, and on API levels 23 to 29
 * only it asks for storage, phone state and audio permissions. It then posts an encoded device
 * description to a backend. The static checkActivation and showConfirmationDialog take the
 * activity as an argument, so code outside it can continue the flow. checkActivation saves the app
 * info and either opens a playlist or shows the activation dialog. openPlaylist turns the saved
 * playlist URL into an Xtream-style login or an M3U load, and onLoadFinished leads to the home
 * screen or, on failure, to the playlist screen.
 */
package flix.pro.player;


import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.ui.ActivationFragment;
import api.ApiClient;
import app.core.ActivityRunnable;
import app.core.ContentLoadActivity;
import callbacks.SplashCallback;
import database.RealmHelper;
import app.dialogs.TypedConfirmationDialog;
import listener.ActionListener;
import app.settings.AppSettings;
import app.iptv.util.IptvUtils;
import util.NetUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iptv.smarters.R;

import flix.pro.player.activities.HomeActivity;
import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.models.AppInfoModel;

import java.net.URL;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends ContentLoadActivity {
    public ImageView logoImage;
    public GifImageView logoGifIndicator;
    public TextView macAddressLabel;
    public TextView deviceKeyLabel;
    public TextView macAddressView;
    public TextView deviceKeyView;
    public ConstraintLayout deviceInfoLayout;
    /**
     * Read from settings in onCreate and used by updateDeviceInfo, checkActivation and
     * openPlaylist; checkActivation dereferences it with no null check.
     */
    public AppInfoModel appInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        applyTheme();
        IptvUtils.enableFullScreen(this);
        this.logoImage = (ImageView) findViewById(R.id.logo);
        this.logoGifIndicator = (GifImageView) findViewById(R.id.logo_gif_indicator);
        this.logoGifIndicator.setVisibility(View.GONE);
        this.logoImage.setVisibility(View.VISIBLE);
        this.deviceInfoLayout = (ConstraintLayout) findViewById(R.id.device_lay_info);
        this.macAddressLabel = (TextView) findViewById(R.id.str_mac_address);
        this.deviceKeyLabel = (TextView) findViewById(R.id.str_device_key);
        // strings may be null here, so the labels keep their layout text in that case.
        if (strings != null) {
            this.macAddressLabel.setText(strings.getMac_address());
            this.deviceKeyLabel.setText(strings.getDevice_key());
        }
        this.macAddressView = (TextView) findViewById(R.id.txt_mac_address);
        this.deviceKeyView = (TextView) findViewById(R.id.txt_device_key);
        this.appInfo = this.settings.getAppInfo();
        updateDeviceInfo();
        // API 22 and below grant permissions at install time, so the request is skipped there and
        // also above API 29, and the config request starts at once.
        if (Build.VERSION.SDK_INT <= 22 || Build.VERSION.SDK_INT > 29) {
            fetchServerConfig();
            return;
        }
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        ArrayList<String> permissions = new ArrayList<>();
        if (!checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", permissions)) {
            listPermissionsNeeded.add("READ / WRITE SD CARD");
        }
        if (!checkPermission("android.permission.READ_PHONE_STATE", permissions)) {
            listPermissionsNeeded.add("READPHONE");
        }
        if (!checkPermission("android.permission.MODIFY_AUDIO_SETTINGS", permissions)) {
            listPermissionsNeeded.add("MODIFY_AUDIO_SETTINGS");
        }
        // With nothing missing the config is fetched right away; otherwise fetching waits for
        // onRequestPermissionsResult, using request code 1.
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[0]), 1);
        } else {
            fetchServerConfig();
        }
    }

    /**
     * Returns true when the permission is granted, or when it is missing but a rationale should be
     * shown; returns false only when it is missing with no rationale. A missing permission is
     * added to missingPermissions in both cases, and 0 is the value of PERMISSION_GRANTED.
     */
    public final boolean checkPermission(String permission, ArrayList<String> missingPermissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
            missingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The config request runs whatever the user chose, so a denied permission never stops
        // startup.
        fetchServerConfig();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the JSON payload, encodes it with NetUtils and posts it as the single form field
     * data; the call is enqueued, so SplashCallback runs later. An exception while filling the
     * JSON is swallowed, and the object sent then holds only the fields put before the failure.
     */
    public final void fetchServerConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", NetUtils.encodeId(IptvUtils.buildDeviceCode(this)));
            jsonObject.put("app_type", "Android");
            jsonObject.put("app_name", "smarters");
            AppSettings appSettings = this.settings;
            String content = "0";
            try {
                content = appSettings.preferences.getString("language_version", "0");
            } catch (Exception e) {}
            jsonObject.put("language_version", content);
            String deviceType = IptvUtils.isAndroidTv(this) ? "tv" : "phone";
            String versionName = "1.0.3";
            // On a TV this gives p-tv-1.0.3, on a phone p-phone-1.0.3.
            jsonObject.put("version", "p" + "-" + deviceType + "-" + versionName);
            Log.e("requestData", jsonObject.toString());
        } catch (Exception e) {}
        String jsonString = NetUtils.encodeRequest(jsonObject);
        ApiClient.getService("https://api.media-backend.example/").postDeviceInfo(new FormBody.Builder().add("data", jsonString).build()).enqueue(new SplashCallback(this));
    }

    /**
     * Stores the app info as JSON under app_info, refreshes the device labels and records whether
     * this build counts as in review. A paid app, or one in review, goes straight to openPlaylist;
     * otherwise the activation dialog is shown.
     */
    public static void checkActivation(SplashActivity activity) {
        // Use the device MAC address as the crash report user id.
        FirebaseCrashlytics.getInstance().setUserId(activity.appInfo.getMacAddress());

        AppSettings appSettings = activity.settings;
        appSettings.putString("app_info", appSettings.gson.toJson(activity.appInfo));
        activity.updateDeviceInfo();
        // Removing the dots turns "1.0.3" into 103, so is_in_review is true when appInfo's version
        // code is below 103, for example 102, and false at 103 or above.
        activity.settings.saveBoolean("is_in_review", activity.appInfo.getVersionCode() < Long.parseLong("1.0.3".replaceAll("\\.", "")));
        AppInfoModel appInfo = activity.appInfo;
        if (appInfo.getIsPaid() || activity.settings.preferences.getBoolean("is_in_review", false)) {
            activity.openPlaylist(appInfo);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Committing a fragment transaction after the state is saved throws IllegalStateException,
        // so in that case nothing is shown.
        if (!fm.isStateSaved()) {
            FragmentTransaction trans = fm.beginTransaction();
            Fragment lastFrag = fm.findFragmentByTag("fragment_activation");
            // An activation dialog still shown is removed instead of adding a second one; Reload
            // portal dismisses its dialog before asking, so its answer shows the dialog again.
            if (lastFrag != null) {
                trans.remove(lastFrag);
                trans.commit();
            } else {
                ActivationFragment activationDialog = new ActivationFragment();
                activationDialog.dialogListener = new ActionListener(27, activity);
                activationDialog.show(fm, "fragment_activation");
            }
        }
    }

    public static void showConfirmationDialog(SplashActivity activity) {
        TypedConfirmationDialog dialog = new TypedConfirmationDialog(activity, 3);
        dialog.callback = new SplashCallback(activity);
        dialog.show();
    }

    /**
     * With no appInfo the block is made INVISIBLE rather than GONE, so it keeps its space in the
     * layout.
     */
    public final void updateDeviceInfo() {
        if (this.appInfo != null) {
            this.macAddressView.setText(this.appInfo.getMacAddress());
            this.deviceKeyView.setText(this.appInfo.getDevice_key());
            this.deviceInfoLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.deviceInfoLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Xtream-style URLs have their credentials put into username and password and their base URL
     * stored; any other URL is marked as M3U and handed to startLoading. The URL list must hold at
     * least one entry, because index 0 is read after the range check.
     */
    public final void openPlaylist(AppInfoModel appInfo) {
        int position = 0;
        try {
            position = this.settings.preferences.getInt("last_playlist_position", 0);
        } catch (Exception e) {}
        // A saved position past the end, such as 3 with two URLs (3 > 1), is reset to 0 and
        // written back, so later launches also start at the first URL.
        if (appInfo.getUrlList().size() - 1 < position) {
            SharedPreferences.Editor positionEditor = this.settings.preferences.edit();
            positionEditor.putInt("last_playlist_position", 0);
            positionEditor.apply();
            position = 0;
        }
        String url = ((AppInfoModel.UrlModel) appInfo.getUrlList().get(position)).getUrl();
        // Xtream style playlist: credentials in the query, a /playlist/ path or in the path segments
        if ((url.contains("username=") && url.contains("password=")) || url.contains("/playlist/") || url.split("/").length >= 5) {
            this.settings.setM3uPlaylist(false);
            this.settings = new AppSettings(this);
            try {
                URL urlObj = new URL(url);
                String baseUrl = urlObj.getProtocol() + "://" + urlObj.getAuthority();
                SharedPreferences.Editor editor = this.settings.preferences.edit();
                editor.putString("server_url", baseUrl);
                editor.apply();
                if (url.contains("username=") && url.contains("password=")) {
                    // Only pairs that split into exactly two pieces are read, so a value holding =
                    // is skipped; only the username and password keys are kept.
                    String[] query = Uri.parse(url).getQuery().split("&");
                    for (String str : query) {
                        String[] pair = str.split("=");
                        if (pair.length == 2) {
                            String key = pair[0];
                            String value = pair[1];
                            if (key.equalsIgnoreCase("username")) {
                                username = value;
                            } else if (key.equalsIgnoreCase("password")) {
                                password = value;
                            } else if (key.equalsIgnoreCase("type")) {
                            } else {
                                if (key.equalsIgnoreCase("output")) {
                                }
                            }
                        }
                    }
                } else {
                    if (url.contains("/playlist/")) {
                        // For a path like /playlist/u/p/m3u the rest splits into u, p and m3u,
                        // giving username u and password p; with fewer than two pieces parts[1]
                        // throws and the catch below ends in onLoadFinished(false).
                        String[] parts = url.split("/playlist/")[1].split("/");
                        username = parts[0];
                        password = parts[1];
                    } else {
                        String[] split = url.split("/");
                        if (split.length >= 5) {
                            username = split[3];
                            password = split[4];
                        }
                    }
                }
                // When a reload is needed the database is cleared, the URL and load time are
                // stored and authenticate takes over; otherwise loading is reported finished with
                // no new fetch.
                if (IptvUtils.shouldReloadM3u(this, url)) {
                    RealmHelper.resetDatabase(this);
                    this.settings.setM3uUrl(url);
                    AppSettings appSettings = this.settings;
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences.Editor edit = appSettings.preferences.edit();
                    edit.putLong("last_loaded_time", currentTimeMillis);
                    edit.apply();
                    edit.commit();
                    authenticate(url);
                    return;
                }
                AppSettings appSettings = this.settings;
                long serverTimeOffset = 0;
                try {
                    // The value under sever_time_offset, or 0 if missing or unreadable, becomes
                    // XtreamPlayerAPP.timestamp.
                    serverTimeOffset = appSettings.preferences.getLong("sever_time_offset", 0);
                } catch (Exception e) {
                }
                XtreamPlayerAPP.timestamp = serverTimeOffset;
                this.settings.setM3uUrl(url);
                onLoadFinished(true);
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFinished(false);
            }
            return;
        }
        this.settings.setM3uPlaylist(true);
        startLoading(url);
    }

    @Override
    public final void onLoadFinished(boolean success) {
        if (success) {
            restoreUserData();
            openActivity(HomeActivity.class);
            return;
        }
        runOnUiThread(new ActivityRunnable(this, 0));
        Intent intent = new Intent(this, PlayListActivity.class);
        intent.putExtra("show_exit_dlg", true);
        startActivity(intent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only a BACK key press is intercepted; its release and every other key get the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        showExitDialog();
        return true;
    }
}
