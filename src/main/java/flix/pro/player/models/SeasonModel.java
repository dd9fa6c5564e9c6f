package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A season of a series: an entry of get_series_info "seasons", or built from the episodes'
 * season names, holding its episodes.
 */
public class SeasonModel {
    private String id;
    private String name;
    private int season_number;
    /**
     * The panel's "cover" is read into icon.
     */
    @SerializedName("cover")
    private String icon;
    private int total;
    private String category_name;
    /**
     * Null until setEpisodeModels is called.
     */
    private List<EpisodeModel> episodeModels;

    public SeasonModel() {
    }

    /**
     * A season known only by its number, named like the seasons built from the episode list.
     */
    public SeasonModel(String number) {
        // "2" gives id "2", name "Season2" with no space, and number 2. A non-numeric string
        // throws NumberFormatException.
        this.id = number;
        this.name = "Season" + number;
        this.season_number = Integer.parseInt(number);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
