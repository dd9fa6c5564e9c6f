package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.iptv.util.IptvUtils;

import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.LanguageModel;
import flix.pro.player.models.SelectedChannel;
import flix.pro.player.models.SeriesPositionModel;
import flix.pro.player.models.WordModels;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's settings and stored state, all in the SharedPreferences file "PREF": the app info the
 * device backend answered (with its playlists and label languages), the current playlist and its
 * panel login, the player and subtitle options, and the user data kept as JSON.
 */
public class AppSettings {

    /**
     * Suffix of the per-user keys (favourites, hidden categories, series positions): the current
     * playlist URL without its special characters.
     */
    public static String userKey = "";

    /**
     * Writes use apply: this object reads them back at once, while the disk write follows later.
     */
    public final SharedPreferences preferences;
    public final Gson gson = new Gson();
    /** Series positions as read once from the preferences; new AppSettings objects read them again. */
    private List<SeriesPositionModel> seriesPositions;

    public AppSettings(Context context) {
        // Every AppSettings object opens the same "PREF" file, so within a process they share one
        // in-memory copy.
        this.preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    // ─── Plain values ───────────────────────────────────────────────────────

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The value comes before the key, the other way round from putString.
     */
    public void saveInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    // ─── App info and labels ────────────────────────────────────────────────

    /** The device backend's last answer, or null before the first one. */
    public AppInfoModel getAppInfo() {
        String json = preferences.getString("app_info", "");
        if (json.isEmpty()) {
            return null;
        }
        // Parsed anew on each call, so each call returns a new object.
        return gson.fromJson(json, AppInfoModel.class);
    }

    /** The label languages of the app info ("languages": code, name, words). */
    public List<LanguageModel> getLanguages() {
        // Empty when there is no app info or it lacks "languages".
        List<LanguageModel> languages = new ArrayList<>();
        for (JsonElement element : languageArray()) {
            languages.add(gson.fromJson(element, LanguageModel.class));
        }
        return languages;
    }

    /**
     * The labels in the chosen language ("current_language_code", else the first one), kept in
     * "current_language_model" until the language changes. Null while there is no app info.
     */
    public WordModels getWords() {
        // The cached labels are used even after the app info changes. Only removing
        // "current_language_model" makes them be read again.
        String cached = preferences.getString("current_language_model", "");
        if (!cached.isEmpty()) {
            return gson.fromJson(cached, WordModels.class);
        }
        if (preferences.getString("app_info", "").isEmpty()) {
            return null;
        }
        // "en" unless a code has been chosen.
        String code = preferences.getString("current_language_code", "en");
        JsonElement words = null;
        for (JsonElement element : languageArray()) {
            JsonObject language = element.getAsJsonObject();
            // The first language is the fallback. A later one with the chosen code replaces it, so
            // the last match wins.
            if (words == null || (language.has("code") && code.equals(language.get("code").getAsString()))) {
                words = language.get("words");
            }
        }
        // Even an empty WordModels is cached, so the languages are not looked up again.
        WordModels wordModels = words == null ? new WordModels() : gson.fromJson(words, WordModels.class);
        putString("current_language_model", gson.toJson(wordModels));
        return wordModels;
    }

    private JsonArray languageArray() {
        String json = preferences.getString("app_info", "");
        if (json.isEmpty()) {
            return new JsonArray();
        }
        // A stored value that is not a JSON object makes this throw.
        JsonObject appInfo = JsonParser.parseString(json).getAsJsonObject();
        return appInfo.has("languages") ? appInfo.getAsJsonArray("languages") : new JsonArray();
    }

    // ─── Current playlist ───────────────────────────────────────────────────

    public int getLastPlaylistPosition() {
        return preferences.getInt("last_playlist_position", 0);
    }

    /** The playlist at "last_playlist_position" in the app info's list, or null when there is none. */
    public AppInfoModel.UrlModel getCurrentPlaylist() {
        AppInfoModel appInfo = getAppInfo();
        int position = getLastPlaylistPosition();
        // A position past the end of the list gives null rather than an exception.
        if (appInfo == null || appInfo.getUrlList() == null || position >= appInfo.getUrlList().size()) {
            return null;
        }
        return appInfo.getUrlList().get(position);
    }

    /** Sets the per-user key suffix from the current playlist URL. */
    public void initialize() {
        // userKey is static, so every AppSettings object uses the suffix set last.
        userKey = IptvUtils.removeSpecialChars(getM3uUrl());
    }

    /** Stores the URL of the playlist being opened; the per-user keys follow it. */
    public void setM3uUrl(String url) {
        putString("m3u_url", url);
        // The suffix changes at once, but a seriesPositions list already read keeps the previous
        // playlist's entries.
        userKey = IptvUtils.removeSpecialChars(url);
    }

    public String getM3uUrl() {
        return getString("m3u_url");
    }

    /** True for a plain M3U playlist, false for an Xtream panel login. */
    public void setM3uPlaylist(boolean isM3u) {
        saveBoolean("is_m3u", isM3u);
    }

    public boolean isPlaylistLogin() {
        // True means a plain M3U playlist; false when never set.
        return preferences.getBoolean("is_m3u", false);
    }

    public void setLastUpdated(String date) {
        putString("last_updated", date);
    }

    /** The panel account's expiry ("expire_date" + url, in seconds) as yyyy-MM-dd; empty when unknown. */
    public String getExpiryDate(String url) {
        // Kept per URL; 0 means not known.
        long seconds = preferences.getLong("expire_date" + url, 0);
        if (seconds == 0) {
            return "";
        }
        // Seconds times 1000, as a long, gives the milliseconds Date takes. The date is in the
        // device's time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    // ─── Panel login ────────────────────────────────────────────────────────

    public String getBaseUrl() {
        return getString("server_url");
    }

    public String getUsername() {
        return getString("username");
    }

    public String getPassword() {
        return getString("password");
    }

    // ─── Player ─────────────────────────────────────────────────────────────

    public String getUserAgent() {
        return getString("user_agent");
    }

    public int getSubtitleSize() {
        // 12 until the user picks a size.
        return preferences.getInt("subtitle_size", 12);
    }

    /** Colours default to the first of the colour choices (IptvUtils.getColorOptions). */
    public String getSubtitleColor() {
        return preferences.getString("subtitle_color", "#FFFFFF");
    }

    public String getSubtitleBackgroundColor() {
        return preferences.getString("subtitle_background", "#FFFFFF");
    }

    /** 0 to 255. */
    public int getSubtitleBackgroundOpacity() {
        return preferences.getInt("subtitle_background_opacity", 0);
    }

    // ─── Catch-up and series state ──────────────────────────────────────────

    public void saveSelectedChannel(SelectedChannel channel) {
        putString("selected_channel", gson.toJson(channel));
    }

    public SelectedChannel getSelectedChannel() {
        // Null when nothing is stored, as Gson gives null for empty input.
        return gson.fromJson(getString("selected_channel"), SelectedChannel.class);
    }

    public void saveCatchUpEpgs(List<CatchUpEpg> epgs) {
        putString("catch_up_epgs", gson.toJson(epgs));
    }

    public List<CatchUpEpg> getCatchUpEpgs() {
        // An empty list rather than null when nothing is stored.
        List<CatchUpEpg> epgs = gson.fromJson(getString("catch_up_epgs"), new TypeToken<List<CatchUpEpg>>() {}.getType());
        return epgs == null ? new ArrayList<>() : epgs;
    }

    /** The episodes of the season being played, as SeasonActivity stored them. */
    public List<EpisodeModel> getCurrentEpisodes() {
        List<EpisodeModel> episodes = gson.fromJson(getString("current_movies"), new TypeToken<List<EpisodeModel>>() {}.getType());
        return episodes == null ? new ArrayList<>() : episodes;
    }

    /** The stored positions of every series; the same list on each call of this object. */
    public List<SeriesPositionModel> getSeriesPositions() {
        // Read once per object. Later writes by others are not seen, and nothing here writes the
        // list back.
        if (seriesPositions == null) {
            seriesPositions = gson.fromJson(getString("series_position_model" + userKey),
                    new TypeToken<List<SeriesPositionModel>>() {}.getType());
            if (seriesPositions == null) {
                seriesPositions = new ArrayList<>();
            }
        }
        return seriesPositions;
    }

    /** The stored position of a series by name, or null. */
    public SeriesPositionModel getSeriesPosition(String seriesName) {
        for (SeriesPositionModel model : getSeriesPositions()) {
            // Exact, case-sensitive match where the first one wins; each stored name must be
            // non-null.
            if (model.getSeriesName().equals(seriesName)) {
                return model;
            }
        }
        return null;
    }
}
