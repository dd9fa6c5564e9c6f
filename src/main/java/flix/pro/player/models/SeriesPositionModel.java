package flix.pro.player.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved playback positions of one series (kept as JSON in the preferences): the episode watched
 * last, and a position per season and episode title.
 */
public class SeriesPositionModel {
    private String seriesName;
    private String recentEpisodeName;
    private String recentSeasonName;
    private int episodePosition;
    private int pro;
    /** The user cleared the series from the recently viewed ones; a new position puts it back. */
    private boolean cleared;
    private List<EpisodePositionModel> positions = new ArrayList<>();

    public String getSeriesName() {
        return seriesName;
    }

    public String getRecentEpisodeName() {
        return recentEpisodeName;
    }

    /** The season of the last watched episode. */
    public String getRecentSeasonName() {
        return recentSeasonName;
    }

    /** The index of the last watched episode in its season. */
    public int getEpisodePosition() {
        return episodePosition;
    }

    /** Percent watched of the last episode. */
    public int getPro() {
        return pro;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    /**
     * Returns the first entry for this season and episode title, or null. setRecentEpisodeData
     * adds at most one entry per pair, so the first match is the only one.
     */
    public EpisodePositionModel getCurrentPositionModel(String seasonName, String episodeName) {
        for (EpisodePositionModel model : positions) {
            if (model.matches(seasonName, episodeName)) {
                return model;
            }
        }
        return null;
    }

    /** The saved position in ms of that episode, 0 when it was not watched. */
    public long getCurrentPosition(String seasonName, String episodeName) {
        EpisodePositionModel model = getCurrentPositionModel(seasonName, episodeName);
        return model == null ? 0L : model.getPosition();
    }

    /**
     * Makes this episode the series' last watched one and clears the cleared flag. It then updates
     * the episode's own entry, or adds one when the episode has none yet.
     */
    public void setRecentEpisodeData(String seriesName, String seasonName, String episodeName, int episodePosition,
                                     long position, long duration) {
        this.seriesName = seriesName;
        this.recentEpisodeName = episodeName;
        this.recentSeasonName = seasonName;
        this.episodePosition = episodePosition;
        this.cleared = false;
        EpisodePositionModel model = getCurrentPositionModel(seasonName, episodeName);
        if (model == null) {
            // A null season or title is kept as it is, so lookups have to pass the same null to
            // find this entry again.
            model = new EpisodePositionModel(seasonName, episodeName);
            positions.add(model);
        }
        // The position must be stored before pro is read, so that pro reflects this save and not
        // the previous one.
        model.setPosition(position, duration);
        this.pro = model.getPro();
    }
}
