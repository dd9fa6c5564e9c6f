package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One episode: an entry of the panel's get_series_info "episodes" (its id is the stream id), or
 * an M3U entry stored in Realm under its series and season names.
 */
public class EpisodeModel extends RealmObject {
    /**
     * The panel's episode "id" is read into stream_id.
     */
    @SerializedName("id")
    private String stream_id;
    private String title;
    private String container_extension;
    private String url;
    private String series_name;
    private String season_name;
    private String category_name;
    /**
     * A Realm link to the info object; null until set.
     */
    private EpisodeInfoModel episodeInfoModel;

    public String getStream_id() {
        return stream_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title without the leading series name: panels name episodes "Series - S01E02 - Title",
     * which becomes "S01E02 - Title".
     */
    public String getShortTitle() {
        // Only the first " - " is cut, so "A - B - C" becomes "B - C". A null title, or one
        // without the separator, comes back unchanged.
        if (title != null && title.contains(" - ")) {
            return title.substring(title.indexOf(" - ") + 3);
        }
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getUrl() {
        return url;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public EpisodeInfoModel getEpisodeInfoModel() {
        return episodeInfoModel;
    }

    public void setEpisodeInfoModel(EpisodeInfoModel episodeInfoModel) {
        this.episodeInfoModel = episodeInfoModel;
    }
}
