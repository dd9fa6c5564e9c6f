/*
 * Supplies every screen label. Gson builds the object through its implicit no-argument
 * constructor, so each field starts at its English initializer and a key found in the language
 * data overwrites it. Field names are the JSON keys, except where @SerializedName maps a key that
 * is not a legal Java name. getCategoryName maps the fixed category ids to labels; every other
 * method returns one field.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

/**
 * The screen labels of one language, read from the backend's language data by key; a key the
 * data lacks keeps its English text.
 */
public class WordModels {
    /**
     * A key sent with JSON null replaces the English default with null, since Gson sets
     * non-primitive fields even to null.
     */
    private String add_playlist = "Add playlist";
    private String app_is_up_to_date = "App is up to date";
    private String audio_track = "Audio track";
    private String auto_update_2day = "Every 2 days";
    private String auto_update_everyday = "Every day";
    private String auto_update_everytime = "Every time";
    private String automatic = "Automatic";
    private String autostart_bootup = "Autostart on boot";
    private String buffer_size_limit = "Buffer size limit";
    private String built_in_player_settings = "Built-in player settings";
    private String cancel = "Cancel";
    private String cast = "Cast";
    private String catch_up = "Catch up";
    private String change_language = "Change language";
    private String clear_cache = "Clear cache";
    private String clear_cache_desc = "Do you want to clear the cache?";
    private String clear_channel_header = "Clear recently viewed channels";
    private String clear_history_channels = "Clear history channels";
    private String clear_history_movies = "Clear history movies";
    private String clear_history_series = "Clear history series";
    private String clear_movie_header = "Clear recently viewed movies";
    private String clear_series_header = "Clear recently viewed series";
    private String confirm_password = "Confirm password";
    private String connect = "Connect";
    private String contact_us = "Contact us";
    @SerializedName("continue")
    private String continue_ = "Continue";
    private String current_expired = "Expired";
    private String current_playlist = "Current playlist";
    private String date_added = "Date added";
    private String days = "Days";
    private String device_key = "Device key";
    private String director = "Director";
    private String edit = "Edit";
    private String epg = "EPG";
    private String exit = "Exit";
    private String exit_app = "Exit app";
    private String expire_date = "Expire date";
    private String favorite = "Favorite";
    private String favorites = "Favorites";
    private String find_movie = "Find movie";
    private String general_settings = "General settings";
    private String genre = "Genre";
    private String hardware_decoder = "Hardware decoder";
    private String hide_live_category = "Hide live category";
    private String hide_series_category = "Hide series category";
    /**
     * The key says vod but the default text says movie; the key name must stay as it is to match
     * the language data.
     */
    private String hide_vod_category = "Hide movie category";
    /**
     * The key live_setting is singular while its default reads Live settings.
     */
    private String live_setting = "Live settings";
    private String live_sort = "Live sort";
    private String live_tv = "Live TV";
    private String mac_address = "MAC address";
    private String movies = "Movies";
    /**
     * net_pass and password share the default Password but are separate keys, so a language can
     * word them differently.
     */
    private String net_pass = "Password";
    private String new_software_update_available = "New software update available";
    private String no = "No";
    private String no_recently_channels = "No recently viewed channels";
    private String no_recently_movies = "No recently viewed movies";
    private String no_recently_series = "No recently viewed series";
    private String notification_body = "A new version is available";
    private String notification_title = "Update";
    private String ok = "OK";
    private String open_website = "Open website";
    private String order_by_added = "Order by added";
    private String order_by_name = "Order by name";
    private String order_by_number = "Order by number";
    private String order_by_rating = "Order by rating";
    private String parent_control = "Parental control";
    private String password = "Password";
    private String play = "Play";
    private String playback_description = "Stop playback or resume?";
    private String playlist_expire_date = "Playlist expire date";
    private String playlists = "Playlists";
    /**
     * preferredDecoder is camel case unlike its neighbours; the language data must spell the key
     * the same way.
     */
    private String preferredDecoder = "Preferred decoder";
    private String release_date = "Release date";
    private String reload_portal = "Reload portal";
    private String resume = "Resume";
    private String resume_playback_from_at_position = "Resume playback from the saved position?";
    private String retry = "Retry";
    private String save = "Save";
    private String scan_code = "Scan code";
    private String search = "Search";
    private String series = "Series";
    private String settings = "Settings";
    private String software_decoder = "Software decoder";
    private String sort_a_z = "Sort A-Z";
    private String sort_z_a = "Sort Z-A";
    private String start_over = "Start over";
    private String stop_playback = "Stop playback";
    private String str_delete = "Delete";
    private String str_edit_playlist = "Edit playlist";
    private String string_default = "Default";
    /**
     * The default ends in a space after the colon, so text joined right after it stays apart.
     */
    private String sub_remaining = "Remaining: ";
    private String subtitle = "Subtitle";
    private String subtitle_background = "Subtitle background";
    private String subtitle_color = "Subtitle color";
    private String subtitle_settings = "Subtitle settings";
    private String time_format = "Time format";
    private String to_add_manage = "To add and manage playlists, visit the website (Open website) or scan the code";
    private String trailer = "Trailer";
    private String trial_ended = "Trial ended";
    private String update_now = "Update now";
    private String user_account = "User account";
    private String user_agent = "User agent";
    private String visible_archive_icon = "Visible archive icon";
    private String want_delete_playlist = "Do you want to delete this playlist?";
    private String watch_trailer = "Watch trailer";
    private String would_you_like_to_reload_portal = "Would you like to reload the portal?";
    private String yes = "Yes";
    @SerializedName("12_hour_format")
    private String _12_hour_format = "12 hour format";
    @SerializedName("24_hour_format")
    private String _24_hour_format = "24 hour format";
    /**
     * These three, with favorites, are the labels getCategoryName returns for the default
     * categories.
     */
    private String all = "All";
    private String recently_viewed = "Recently Viewed";
    private String resume_to_watch = "Resume to watch";

    /**
     * The label of a default category (2000 All, 1000 Recently Viewed, 3000 Favorites, 4000
     * Resume to watch), or the given name for any other category.
     */
    public String getCategoryName(String id, String name) {
        // A String switch calls id.hashCode, so a null id throws NullPointerException before any
        // case is tested. Matching is exact, so 02000 or 2000 with a space falls to the default.
        switch (id) {
            // For example, getCategoryName("2000", "Sports") returns the all label, which is All
            // unless the language data replaced it.
            case "2000":
                return all;
            case "1000":
                return recently_viewed;
            case "3000":
                // 3000 reuses the favorites field, so this label and getFavorites always show the
                // same text.
                return favorites;
            case "4000":
                return resume_to_watch;
            default:
                // Any other id returns name unchanged, even when name is null.
                return name;
        }
    }

    /**
     * Each getter returns its field as parsed: the English default when the key was absent, and
     * null with no fallback when the key was sent as null.
     */
    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getAutostart_bootup() {
        return autostart_bootup;
    }

    public String getBuffer_size_limit() {
        return buffer_size_limit;
    }

    public String getBuilt_in_player_settings() {
        return built_in_player_settings;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCast() {
        return cast;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getClear_cache() {
        return clear_cache;
    }

    public String getClear_cache_desc() {
        return clear_cache_desc;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getContact_us() {
        return contact_us;
    }

    /**
     * Returns the value read from the JSON key continue.
     */
    public String getContinue() {
        return continue_;
    }

    public String getCurrent_expired() {
        return current_expired;
    }

    public String getCurrent_playlist() {
        return current_playlist;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getDays() {
        return days;
    }

    /**
     * The label for the device key, not the key itself.
     */
    public String getDevice_key() {
        return device_key;
    }

    public String getDirector() {
        return director;
    }

    public String getEdit() {
        return edit;
    }

    public String getEpg() {
        return epg;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_app() {
        return exit_app;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getFavorite() {
        return favorite;
    }

    /**
     * The same field that getCategoryName returns for id 3000.
     */
    public String getFavorites() {
        return favorites;
    }

    public String getFind_movie() {
        return find_movie;
    }

    public String getGeneral_settings() {
        return general_settings;
    }

    public String getGenre() {
        return genre;
    }

    public String getHardware_decoder() {
        return hardware_decoder;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    public String getLive_setting() {
        return live_setting;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovies() {
        return movies;
    }

    /**
     * The label from key net_pass; getPassword reads the separate key password.
     */
    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNo() {
        return no;
    }

    public String getNo_recently_channels() {
        return no_recently_channels;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNotification_body() {
        return notification_body;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getOk() {
        return ok;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getOrder_by_added() {
        return order_by_added;
    }

    public String getOrder_by_name() {
        return order_by_name;
    }

    public String getOrder_by_number() {
        return order_by_number;
    }

    public String getOrder_by_rating() {
        return order_by_rating;
    }

    public String getParent_control() {
        return parent_control;
    }

    /**
     * The label from key password; getNet_pass reads net_pass.
     */
    public String getPassword() {
        return password;
    }

    public String getPlay() {
        return play;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylists() {
        return playlists;
    }

    /**
     * Reads the key preferredDecoder, the only camel-case key in this class.
     */
    public String getPreferredDecoder() {
        return preferredDecoder;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getResume() {
        return resume;
    }

    public String getResume_playback_from_at_position() {
        return resume_playback_from_at_position;
    }

    public String getRetry() {
        return retry;
    }

    public String getSave() {
        return save;
    }

    public String getScan_code() {
        return scan_code;
    }

    public String getSearch() {
        return search;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getSoftware_decoder() {
        return software_decoder;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }

    public String getStart_over() {
        return start_over;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    /**
     * Reads the key str_delete.
     */
    public String getStr_delete() {
        return str_delete;
    }

    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    /**
     * Reads the key string_default.
     */
    public String getString_default() {
        return string_default;
    }

    /**
     * The default keeps its trailing space.
     */
    public String getSub_remaining() {
        return sub_remaining;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_background() {
        return subtitle_background;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getTrial_ended() {
        return trial_ended;
    }

    public String getUpdate_now() {
        return update_now;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getVisible_archive_icon() {
        return visible_archive_icon;
    }

    public String getWant_delete_playlist() {
        return want_delete_playlist;
    }

    public String getWatch_trailer() {
        return watch_trailer;
    }

    public String getWould_you_like_to_reload_portal() {
        return would_you_like_to_reload_portal;
    }

    public String getYes() {
        return yes;
    }

    /**
     * Reads the key 12_hour_format through the underscored field.
     */
    public String get_12_hour_format() {
        return _12_hour_format;
    }

    /**
     * Reads the key 24_hour_format through the underscored field.
     */
    public String get_24_hour_format() {
        return _24_hour_format;
    }
}
