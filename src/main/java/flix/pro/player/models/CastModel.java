package flix.pro.player.models;

/**
 * One entry of the movie database's credits "cast" list.
 */
public class CastModel {
    private int id;
    private String name;
    /**
     * Returned exactly as received, with no image host added.
     */
    private String profile_path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_path() {
        return profile_path;
    }
}
