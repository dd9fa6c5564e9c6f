package app.handlers;

import callbacks.TriConsumer;

import flix.pro.player.activities.SeasonActivity;

/**
 * Listener of SeasonActivity's episode list (EpisodeAdapter): the chosen episode (item, its
 * Integer position, TRUE) plays from that position of the season.
 */
public final class SeasonSelectListener implements TriConsumer {
    public final SeasonActivity activity;

    public SeasonSelectListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object accept(Object item, Object position, Object chosen) {
        // Only the position is used, and it must be a non-null Integer.
        activity.startPlayback((Integer) position);
        return null;
    }
}
