package flix.pro.player.models;

import io.realm.RealmObject;

/**
 * The "info" object of an episode in get_series_info.
 */
public class EpisodeInfoModel extends RealmObject {
    private String movie_image;
    /**
     * Kept as the panel's string, not parsed.
     */
    private String duration;

    public String getMovie_image() {
        return movie_image;
    }

    public String getDuration() {
        return duration;
    }
}
