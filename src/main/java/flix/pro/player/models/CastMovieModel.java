package flix.pro.player.models;

/**
 * One entry of a person's movie credits ("cast") in the movie database. Image paths are relative
 * there, so the getters return them on the image host; the vote average is out of 10.
 */
public class CastMovieModel {
    private int id;
    private String title;
    private String overview;
    private String release_date;
    private String poster_path;
    private String backdrop_path;
    private float vote_average;

    public int getId() {
        return id;
    }

    public String get_Title() {
        return title;
    }

    public String get_Overview() {
        return overview;
    }

    public String get_Release_date() {
        return release_date;
    }

    public String getPoster_path() {
        // A missing path stays null rather than becoming a bare host URL.
        return poster_path == null ? null : "https://image.tmdb.org/t/p/w500" + poster_path;
    }

    public String get_Backdrop_path() {
        return backdrop_path == null ? null : "https://image.tmdb.org/t/p/w500" + backdrop_path;
    }

    public float getRating_5based() {
        // Halves the 10-point average for a 5-point scale, so 7.4 becomes 3.7.
        return vote_average / 2;
    }
}
