package flix.pro.player.models;

import java.util.List;

/**
 * The "info" object of get_series_info; backdrop_path is a list of image URLs.
 */
public class SeriesInfoModel {
    private List<String> backdrop_path;

    /**
     * First URL only; null for an absent or empty list.
     */
    public String getBackDropPath() {
        return backdrop_path == null || backdrop_path.isEmpty() ? null : backdrop_path.get(0);
    }
}
