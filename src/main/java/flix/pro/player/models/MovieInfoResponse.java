package flix.pro.player.models;

/**
 * The panel's get_vod_info answer.
 */
public class MovieInfoResponse {
    /**
     * Null when the answer has no info object.
     */
    private MovieInfo info;

    public MovieInfo getInfo() {
        return info;
    }
}
