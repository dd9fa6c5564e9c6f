package flix.pro.player.models;

/**
 * One entry of the movie database's movie "videos" list; key is the YouTube id of a trailer.
 */
public class VideoModel {
    /**
     * Gson fills this from the JSON. It stays null when the entry has no "key".
     */
    private String key;

    public String getKey() {
        return key;
    }
}
