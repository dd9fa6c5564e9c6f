/*
 * Stores a series in Realm and serves as the VodModel item of the series grid. Gson fills the
 * panel fields, the keys cover and youtube_trailer landing in stream_icon and youtube.
 * category_id, backdrop_url and the favourite and recent flags are set by the app afterwards.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A series from the panel's get_series (or grouped M3U entries), stored in Realm with the user's
 * favourite and recent flags.
 */
public class SeriesModel extends RealmObject implements VodModel {
    private int num;
    private String name;
    /**
     * series_id is kept as a string, as are the other ids in these models.
     */
    private String series_id;
    @SerializedName("cover")
    private String stream_icon;
    private String plot;
    /**
     * cast, last_modified and rating have no getters in this class.
     */
    private String cast;
    private String director;
    private String genre;
    /**
     * releaseDate is camel case, so the JSON key must be releaseDate exactly or the field stays
     * null.
     */
    private String releaseDate;
    private String last_modified;
    private String rating;
    private float rating_5based;
    @SerializedName("youtube_trailer")
    private String youtube;
    private String category_id;
    private String category_name;
    private String backdrop_url;
    private boolean is_favorite;
    private boolean is_recent;

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getPlot() {
        return plot;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Returned as sent by the panel; nothing here derives it from rating.
     */
    public float getRating_5based() {
        return rating_5based;
    }

    public String getYoutube() {
        return youtube;
    }

    /**
     * category_id has only a setter here.
     */
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBackDropUrl() {
        return backdrop_url;
    }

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
}
