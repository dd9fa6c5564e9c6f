/*
 * Records how far one episode was played, keyed by season name and episode title.
 * SeriesPositionModel looks entries up with matches and updates them with setPosition, which also
 * stores the percentage.
 */
package flix.pro.player.models;

/**
 * The saved position of one episode, by season name and episode title.
 */
public class EpisodePositionModel {
    private String seasonName;
    private String episodeName;
    private long position;
    private int pro;

    public EpisodePositionModel(String seasonName, String episodeName) {
        this.seasonName = seasonName;
        this.episodeName = episodeName;
    }

    /**
     * String.valueOf turns null into "null", so two null names match each other without a
     * NullPointerException.
     */
    boolean matches(String seasonName, String episodeName) {
        return String.valueOf(this.seasonName).equals(String.valueOf(seasonName))
                && String.valueOf(this.episodeName).equals(String.valueOf(episodeName));
    }

    long getPosition() {
        return position;
    }

    void setPosition(long position, long duration) {
        this.position = position;
        // Multiplies before dividing to keep precision and rounds down; 30000 ms of 120000 ms
        // gives 25, and a zero or negative duration gives 0 instead of dividing by zero.
        this.pro = duration > 0 ? (int) (position * 100 / duration) : 0;
    }

    /** Percent watched. */
    public int getPro() {
        return pro;
    }
}
