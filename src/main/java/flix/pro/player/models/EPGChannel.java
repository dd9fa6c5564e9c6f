/*
 * Stores a live channel in Realm. Gson fills the panel fields, the key epg_channel_id landing in
 * id, while stream_id and category_id stay strings as received. After parsing, only category_id
 * and the favourite and recent flags have setters.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A live channel from the panel's get_live_streams (or a parsed M3U entry), stored in Realm with
 * the user's favourite and recent flags.
 */
public class EPGChannel extends RealmObject {
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    /**
     * id holds the EPG channel id, kept apart from stream_id, and stays null when the answer has
     * no epg_channel_id.
     */
    @SerializedName("epg_channel_id")
    private String id;
    private String added;
    private String category_id;
    private String category_name;
    /**
     * tv_archive and tv_archive_duration are kept as the raw strings; nothing here parses them
     * into numbers or flags.
     */
    private String tv_archive;
    private String tv_archive_duration;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The favourite getter is named is_favorite, unlike isIs_recent below, so callers must use
     * each name as it stands.
     */
    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_recent() {
        return is_recent;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }
}
