/*
 * Maps the info object of get_vod_info. Every field is kept as the text the panel sends, and its
 * getter reduces backdrop_path to one image.
 */
package flix.pro.player.models;

import java.util.List;

/**
 * The "info" object of get_vod_info; backdrop_path is a list of image URLs.
 */
public class MovieInfo {
    /**
     * tmdb_id is a string even though it names a numeric id, so callers convert it when needed.
     */
    private String tmdb_id;
    private String description;
    private String genre;
    private String releasedate;
    private String duration;
    private String youtube_trailer;
    private List<String> backdrop_path;

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getDuration() {
        return duration;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public String getBackDropPath() {
        // Returns the first URL, or null when the list is missing or empty, so callers need no
        // size check.
        return backdrop_path == null || backdrop_path.isEmpty() ? null : backdrop_path.get(0);
    }
}
