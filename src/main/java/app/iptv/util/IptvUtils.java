/*
 * Static helpers for an IPTV player. They detect TV and Amazon hardware, read settings from the
 * private "PREF" preferences to pick sort keys, labels, a language code and stream URLs, format
 * durations, ratings and dates, and launch external viewers. The "PREF" store is the shared state:
 * the sort-key methods and getSavedSortLabel read the same "movie_sort" and "series_sort"
 * positions. Those positions only make sense because the option lists are built in the same order
 * the switch statements expect. shouldReloadM3u also reads the Realm database, and formatTimestamp
 * builds on parseDate's fallback to the current time.
 */
package app.iptv.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.common.base.Splitter;

import database.RealmHelper;

import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;
import flix.pro.player.models.WordModels;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import app.settings.AppSettings;

import toast.ToastUtils;

/**
 * Declared abstract and holds only static members, so callers use it without creating an instance.
 */
public abstract class IptvUtils {
    public static boolean isNotAndroidTv(Context context) {
        return !isAndroidTv(context);
    }

    /**
     * Matched against category or stream ids by isReservedId, ignoring case.
     */
    public static final String[] reservedIds = { "2000", "3000", "1000", "4000" };

    public static final String[] categoryTypes = { "live_category", "vod_category", "series_category" };

    static {
        new SimpleDateFormat("HH:mm", Locale.getDefault());
        new SimpleDateFormat("hh:mm a", Locale.getDefault());
    }

    /**
     * Lowercase substrings searched for by containsAdultKeyword, so "18+" also matches inside
     * longer text.
     */
    public static final String[] adultKeywords = { "porn", "xxx", "adult", "18+", "19+" };

    // Reload when nothing is stored yet, the playlist URL changed, or the
    // automatic update period (in days) has passed since the last load.
    public static boolean shouldReloadM3u(Context context, String currentUrl) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        boolean need_to_load = false;
        SharedPreferences pref = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // The helper instance is refreshed from this context before any query, because the static
        // find calls below go through it.
        RealmHelper.instance = RealmHelper.getInstance(context);
        // A stored EPG channel, movie or series counts as having data; only when all three tables
        // are empty does the method return true straight away.
        boolean has_value_movie = RealmHelper.findAllObjects(EPGChannel.class).first(null) != null
                || RealmHelper.findAllObjects(MovieModel.class).first(null) != null
                || RealmHelper.findAllObjects(SeriesModel.class).first(null) != null;
        if (!has_value_movie) {
            return true;
        }
        String old_m3u_url = "";
        try {
            old_m3u_url = pref.getString("m3u_url", "");
            old_m3u_url = old_m3u_url != null ? old_m3u_url : "";
        } catch (Exception ignored) {}
        // The URL comparison ignores case, so a URL that differs only in letter case does not
        // force a reload.
        if (old_m3u_url.equalsIgnoreCase(currentUrl)) {
            long last_loaded_time = 1L;
            try {
                last_loaded_time = pref.getLong("last_loaded_time", 0);
            } catch (Exception ignored) {}
            long autoUpdate_timer = System.currentTimeMillis();
            int automatic_pos = 1;
            try {
                automatic_pos = pref.getInt("automatic_pos", 1);
            } catch (Exception ignored) {}
            // Worked example: with automatic_pos 1 and last_loaded_time T, a reload is due once
            // the clock passes T + 86,400,000 ms. A missing timestamp reads as 0, so the reload is
            // due at once.
            if (autoUpdate_timer > 86400000L * automatic_pos + last_loaded_time) {
                need_to_load = true;
            }
        } else {
            need_to_load = true;
        }
        return need_to_load;
    }

    /**
     * TV is assumed if leanback is present or the UI mode manager reports television. Otherwise it
     * falls back to the HDMI switch state file, the configuration's uiMode, an Amazon build, or
     * Ethernet support on Android N and later.
     */
    public static boolean isAndroidTv(Context context) {
        PackageManager pm = context.getPackageManager();

        boolean isLeanbackFeature = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(android.content.Context.UI_MODE_SERVICE);
        boolean isTV = (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);

        if (!isLeanbackFeature && !isTV) {
            boolean isTV2 = false;
            // The first sysfs path is tried, then the alternate one; a missing or unreadable file
            // is swallowed and leaves isTV2 false.
            File file = new File("/sys/devices/virtual/switch/hdmi/state");
            if (!file.exists()) {
                file = new File("/sys/class/switch/hdmi/state");
            }
            try {
                Scanner scanner = new Scanner(file);
                // A positive integer in the state file is taken as an HDMI connection.
                isTV2 = scanner.nextInt() > 0;
                scanner.close();
            } catch (Exception ignored) {}
            if (!isTV2) {
                if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                    isTV2 = true;
                }
            }
            if (isTV2 || isAmazonDevice()
                    || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && pm.hasSystemFeature(PackageManager.FEATURE_ETHERNET)))) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isReservedId(String id) {
        boolean reserved = false;
        for (String s : reservedIds) {
            if (id.equalsIgnoreCase(s)) {
                reserved = true;
                break;
            }
        }
        return reserved;
    }

    public static boolean isAmazonDevice() {
        // The manufacturer check ignores case, but "AFT" must appear in the model name in upper
        // case.
        return Build.MANUFACTURER.toLowerCase().contains("amazon") || Build.MODEL.contains("AFT");
    }

    public static boolean isValidIndex(int size, int pos) {
        // Valid positions form the half-open range from 0 to size - 1, so a size of 0 rejects
        // every position.
        return pos >= 0 && pos < size;
    }

    /**
     * Worked example: 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "1:02:05", and 65,000 ms gives
     * "01:05". Hours are omitted when zero and never padded, and leftover milliseconds are
     * dropped.
     */
    public static String formatDuration(long milliseconds) {
        if (milliseconds < 0L) {
            return "00:00";
        }
        int t_hours = (int) (milliseconds / 3600000L);
        milliseconds = milliseconds % 3600000L;
        int t_minutes = (int) (milliseconds / 60000L);
        milliseconds = milliseconds % 60000L;
        int t_seconds = (int) (milliseconds / 1000L);
        String hours = "";
        if (t_hours > 0) {
            hours = t_hours + ":";
        }
        String seconds = (t_seconds < 10 ? "0" : "") + t_seconds;
        String minutes = (t_minutes < 10 ? "0" + t_minutes : "" + t_minutes) + ":";
        return hours + minutes + seconds;
    }

    public static void openUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Because no ActivityNotFoundException is caught here, a URL with no handling app makes
        // startActivity throw to the caller.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These flags launch the viewer in a new, cleared task
        context.startActivity(i);
    }

    public static float parseFloatSafe(String s) {
        try {
            if (isBlank(s)) {
                return 0.0f;
            }
            // A comma is read as the decimal point, so "3,5" gives 3.5. "1,234.5" becomes
            // "1.234.5", fails to parse and gives 0.0, as do blank and non-numeric input.
            return Float.parseFloat(s.replace(",", "."));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public static Date parseDate(String format, String date_string) {
        // On a ParseException the current date and time is returned instead of null, so callers
        // always get a Date.
        Date finalData = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            finalData = df.parse(date_string);
        } catch (ParseException ignored) {}
        return finalData;
    }

    public static void openYoutubeTrailer(Context context, String trailerUrl) {
        if (isBlank(trailerUrl)) {
            ToastUtils.makeText(context, "This movie does not have trailer", Toast.LENGTH_LONG).show();
        } else {
            // The bare video id is handed to the YouTube app through the vnd.youtube scheme, and
            // the web URL below reuses the same id.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + trailerUrl));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String url = "http://www.youtube.com/watch?v=" + trailerUrl;
            // On Amazon devices the app intent is never tried and the web page opens directly.
            if (!isAmazonDevice()) {
                try {
                    context.startActivity(appIntent);
                    return;
                } catch (ActivityNotFoundException ex) {
                }
            }
            // Web page fallback on Amazon devices or when the YouTube app is missing
            openUrl(context, url);
        }
    }

    public static void enableFullScreen(Activity activity) {
        // Fullscreen hides the status bar, and the screen is also kept on. The decor view flags
        // hide the navigation bar with sticky immersive mode, so swiped-in bars hide again on
        // their own.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static String decodeBase64(String input) {
        try {
            // Invalid Base64 makes decode throw; the catch then returns an empty string rather
            // than partial text.
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatRating(String rating) {
        try {
            String format = "%.1f";
            float ratingFloat = Float.parseFloat(rating);
            // "7.456" becomes "7.5", with the decimal separator taken from the default locale.
            // Text that does not parse as a float is returned unchanged.
            rating = String.format(format, ratingFloat);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return rating;
    }

    /**
     * A blank id, an id that is not found, and a match at index 0 all return 0, so callers cannot
     * tell them apart. The first case-insensitive match wins.
     */
    public static int indexOfCategory(String id, List<CategoryModel> mList) {
        if (isBlank(id)) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equalsIgnoreCase(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static String getCategoryCount(CategoryModel model) {
        int count = model.getItems_size();

        return String.valueOf(count);
    }

    public static String buildDeviceCode(Context context) {
        // The ANDROID_ID must have at least 12 characters, or substring throws. Those 12
        // characters are split into pairs and joined with colons, so "a1b2c3d4e5f6" becomes
        // "a1:b2:c3:d4:e5:f6".
        String mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 12);
        Splitter apiKeyGen = Splitter.fixedLength(2);
        StringBuilder builder = new StringBuilder();
        Iterator keys = apiKeyGen.split(mac).iterator();
        while (keys.hasNext()) {
            builder.append((String) keys.next()).append(":");
        }
        String generated = builder.toString();
        // Each pair gets a trailing colon in the loop, so the last one is trimmed here.
        if (generated != null && generated.length() > 0 && generated.charAt(generated.length() - 1) == ':') {
            generated = generated.substring(0, generated.length() - 1);
        }
        return generated;
    }

    public static String getLanguageCode(Context mContext) {
        String languageCode = "en";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences pref = mContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        languageCode = pref.getString("current_language_code", "en");
        // Only these three stored codes are cut to their base language; any other value, including
        // the "en" default, passes through unchanged.
        switch (languageCode) {
            case "zh-Hans":
                languageCode = "zh";
                break;
            case "pt-PT":
                languageCode = "pt";
                break;
            case "sr-Cyr":
                languageCode = "sr";
                break;
        }
        return languageCode;
    }

    public static boolean containsAdultKeyword(String text) {
        boolean isAdult = false;
        for (String keyword : adultKeywords) {
            // Matching is a case-insensitive substring test, so "Adult Swim" counts. The loop
            // keeps going after a hit, but the result stays true.
            if (text.toLowerCase().contains(keyword)) {
                isAdult = true;
            }
        }
        return isAdult;
    }

    public static String getLiveChannelSortKey(Context mContext) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences pref = mContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int position = 0;
        try {
            position = pref.getInt("live_channel_sort", 0);
        } catch (Exception ignored) {}
        String sort = "num";
        // The positions follow getLiveSortOptions (default, A-Z, Z-A). Positions 1 and 2 both give
        // "name", so the sort direction is not carried in this key, and any other value gives
        // "num".
        switch (position) {
            case 1:
            case 2:
                sort = "name";
                break;
        }
        return sort;
    }

    public static String getMovieSortKey(Context mContext) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences pref = mContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int position = 0;
        try {
            position = pref.getInt("movie_sort", 0);
        } catch (Exception ignored) {}
        String sort = "added";
        // The positions follow getMovieSortOptions: 0 added, 1 number, 2 rating, 3 name. An
        // unknown position keeps "added".
        switch (position) {
            case 1:
                sort = "num";
                break;
            case 2:
                sort = "rating";
                break;
            case 3:
                sort = "name";
                break;
        }
        return sort;
    }

    public static String getSeriesSortKey(Context mContext) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences pref = mContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int position = 0;
        try {
            position = pref.getInt("series_sort", 0);
        } catch (Exception ignored) {}
        String sort = "last_modified";
        // The same positions as the movie sort apply here, except that 0 or any unknown value
        // gives "last_modified".
        switch (position) {
            case 1:
                sort = "num";
                break;
            case 2:
                sort = "rating";
                break;
            case 3:
                sort = "name";
                break;
        }
        return sort;
    }

    public static String getSavedSortLabel(Context mContext, int actionId) {
        // The movie option list supplies the labels for both movies and series, so series position
        // 0 is labelled with the "added" text.
        ArrayList<String> list = getMovieSortOptions(mContext);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences pref = mContext.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int position = 0;
        try {
            // An actionId of 1 reads the movie position; every other value reads the series
            // position.
            if (actionId == 1){
                position = pref.getInt("movie_sort", 0);
            } else {
                position = pref.getInt("series_sort", 0);
            }
        } catch (Exception ignored) {}

        // A saved position outside the option list resets both sort
        // preferences to the first option.
        if (list.size() <= position) {
            SharedPreferences.Editor save = pref.edit();
            save.putInt("movie_sort", 0);
            save.apply();
            SharedPreferences.Editor savee = pref.edit();
            savee.putInt("series_sort", 0);
            savee.apply();
            position = 0;
        }
        // Only a position at or past the list size is reset above, so the list lookup relies on
        // stored positions never being negative.
        return list.get(position);
    }

    public static ArrayList<String> getMovieSortOptions(Context appCompatActivity) {
        AppSettings appSettings = new AppSettings(appCompatActivity);
        WordModels lang = appSettings.getWords();
        ArrayList<String> mSortList = new ArrayList<>();
        // This order must match the position numbers decoded by getMovieSortKey and
        // getSeriesSortKey.
        mSortList.add(lang.getOrder_by_added());
        mSortList.add(lang.getOrder_by_number());
        mSortList.add(lang.getOrder_by_rating());
        mSortList.add(lang.getOrder_by_name());
        return mSortList;
    }

    public static ArrayList<String> getLiveSortOptions(Context appCompatActivity) {
        AppSettings appSettings = new AppSettings(appCompatActivity);
        WordModels lang = appSettings.getWords();
        ArrayList<String> mSortList = new ArrayList<>();
        // This order must match the positions decoded by getLiveChannelSortKey.
        mSortList.add(lang.getString_default());
        mSortList.add(lang.getSort_a_z());
        mSortList.add(lang.getSort_z_a());
        return mSortList;
    }

    public static ArrayList<String> getAspectRatioOptions() {
        ArrayList<String> aspectRatioOptions = new ArrayList<>();
        aspectRatioOptions.add("Fill");
        aspectRatioOptions.add("Default");
        aspectRatioOptions.add("16:9");
        aspectRatioOptions.add("16:10");
        aspectRatioOptions.add("4:3");
        aspectRatioOptions.add("3:2");
        return aspectRatioOptions;
    }

    public static String buildPlaylistUrl(Context c) {
        String playlist = "";
        AppSettings appSettings = new AppSettings(c);
        AppInfoModel appInfoModel = appSettings.getAppInfo();
        String macAddress = appInfoModel.getMacAddress();
        String deviceKey = appInfoModel.getDevice_key();
        // The MAC address and device key are inserted as they are, without URL encoding.
        playlist = "https://portal.example/playlists?mac_address=" + macAddress + "&device_key=" + deviceKey;
        return playlist;
    }

    public static String buildStreamUrl(Context context, String type, String streamId, String containerExtension) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

        String serverUrl;
        try {
            serverUrl = sharedPreferences.getString("server_url", "");
            if (serverUrl == null) {
                serverUrl = "";
            }
        } catch (Exception e) {
            serverUrl = "";
        }
        String username;
        try {
            username = sharedPreferences.getString("username", "");
            if (username == null) {
                username = "";
            }
        } catch (Exception e) {
            username = "";
        }
        String password = "";
        try {
            String saved = sharedPreferences.getString("password", "");
            if (saved != null) {
                password = saved;
            }
        } catch (Exception e) {}

        // Worked example: server S, type "movie", user u, password p, id 42 and extension "mp4"
        // give "S/movie/u/p/42.mp4". A missing preference leaves an empty segment, such as
        // "S/movie///42.mp4", and a trailing slash on S produces a double slash.
        return serverUrl + "/"
                + type + "/"
                + username + "/"
                + password + "/"
                + streamId + "." + containerExtension;
    }

    public static String buildQrCodeUrl(String playlistUrl) {
        // The playlist URL is percent-encoded so its own ?, & and = do not split the outer query;
        // the QR image is requested at 100 by 100 pixels.
        return "http://api.qrserver.com/v1/create-qr-code/?data=" + Uri.encode(playlistUrl) + "&size=100x100";
    }

    public static List<String> getColorOptions() {
        // Arrays.asList returns a fixed-size list, so callers can read or replace entries but not
        // add or remove them. The position numbers in the comments below are the indexes into this
        // list.
        return Arrays.asList(
            "#FFFFFF",      // 0: White

            "#000000",      // 1: Black

            "#FFFF00",      // 2: Yellow
            "#D3D3D3",      // 3: Light Gray
            "#A9A9A9",      // 4: Gray

            "#FF0000",      // 5: Red

            "#008000",      // 6: Green

            "#0000FF",      // 7: Blue

            "#00FFFF",      // 8: Cyan

            "#FF00FF",      // 9: Magenta

            "#FFA500",      // 10: Orange

            "#FFC0CB",      // 11: Pink

            "#ADD8E6",      // 12: Light Blue

            "#90EE90",      // 13: Light Green

            "#800080"       // 14: Purple
        );
    }

    public static Boolean isBlank(String text) {
        return text == null || text.isEmpty() || text.equals("");
    }

    // Strips the characters : / . ? = & from the text.
    public static String removeSpecialChars(String text) {
        try {
            // replaceAll takes regular expressions, so ".", "?" and "&" are escaped to match
            // literally. Example: "a:b/c.d?e=f&g" becomes "abcdefg". A null text throws inside the
            // try and is returned as null.
            text = text.replaceAll(":", "").replaceAll("/", "").replaceAll("\\.", "").replaceAll("\\?", "")
                    .replaceAll("=", "").replaceAll("\\&", "");
        } catch (Exception ignored) {}
        return text;
    }

    public static String formatTimestamp(String releaseDate) {
        String CALENDAR_SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String CALENDAR_DISPLAY_DATE_FORMAT = XtreamPlayerAPP.dateFormat;

        // Parse the date string into a Date object
        Date originalDate = IptvUtils.parseDate(CALENDAR_SERVER_DATE_FORMAT, releaseDate);
        // XtreamPlayerAPP.timestamp is added in milliseconds to shift the server time. If the date
        // fails to parse, parseDate's fallback means the current time plus that offset is shown.
        long finalTimestamp = originalDate.getTime() + XtreamPlayerAPP.timestamp;
        // Format the shifted time for display
        SimpleDateFormat displayFormat = new SimpleDateFormat(CALENDAR_DISPLAY_DATE_FORMAT, Locale.getDefault());

        // The display pattern comes from XtreamPlayerAPP.dateFormat and is applied with the
        // default locale.
        return displayFormat.format(new Date(finalTimestamp));
    }
}
