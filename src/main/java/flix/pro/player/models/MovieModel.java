/*
 * Stores a movie in Realm. Gson fills the panel fields, the key container_extension landing in
 * extension, and the app later sets category_id, backdrop_url, favourite, recent, progress and
 * time through setters. No method derives one field from another.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A movie from the panel's get_vod_streams (or a parsed M3U entry), stored in Realm with the
 * user's favourite, recent and watch progress.
 */
public class MovieModel extends RealmObject {
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String added;
    /**
     * rating keeps the panel's text, while rating_5based is a separate float from its own key;
     * neither is computed from the other.
     */
    private String rating;
    private float rating_5based;
    private String category_id;
    private String category_name;
    /**
     * The file extension of the stream, read from container_extension.
     */
    @SerializedName("container_extension")
    private String extension;
    private String url;
    private String backdrop_url;
    private boolean is_favorite;
    /**
     * is_recent has a setter but no getter in this class.
     */
    private boolean is_recent;
    /**
     * progress is an int and time a long, each set on its own; no range is checked for either.
     */
    private int progress;
    private long time;

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getAdded() {
        return added;
    }

    public float getRating_5based() {
        return rating_5based;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public String getBackDropUrl() {
        return backdrop_url;
    }

    /**
     * The setter is setBackdrop_url while the getter is getBackDropUrl; both use the field
     * backdrop_url.
     */
    public void setBackdrop_url(String backdrop_url) {
        this.backdrop_url = backdrop_url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
