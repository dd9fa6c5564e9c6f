package core;

import android.content.Intent;

import callbacks.TriConsumer;

import flix.pro.player.activities.CatchUpEpgActivity;
import flix.pro.player.activities.CatchUpPlayActivity;
import flix.pro.player.models.CatchupModel;

/**
 * The two lists of the catch-up guide, by kind: 0 a date (its programmes fill the programme
 * list), 1 a programme (the day's programmes are stored and the player opens on it). The
 * position is recorded on focus as well; only a choice (TRUE) acts.
 */
public final class SelectionCallback implements TriConsumer {
    public final CatchUpEpgActivity activity;
    public final int kind;

    public SelectionCallback(CatchUpEpgActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object accept(Object item, Object position, Object chosen) {
        // The casts throw unless the adapter passes an Integer position and a Boolean choice.
        int pos = (Integer) position;
        switch (kind) {
            case 0:
                // Recorded on focus as well, so the position follows focus even without a choice.
                activity.dateSelectedPosition = pos;
                if ((Boolean) chosen) {
                    // Replaces the programme list with the chosen date's events.
                    // epgSelectedPosition is left as it was.
                    activity.epgAdapter.items = ((CatchupModel) item).getEpgEvents();
                    activity.epgAdapter.notifyDataSetChanged();
                }
                return null;
            default:
                activity.epgSelectedPosition = pos;
                if ((Boolean) chosen) {
                    // Saved before the launch, so item_pos indexes the list stored here.
                    activity.settings.saveCatchUpEpgs(activity.epgAdapter.items);
                    Intent intent = new Intent(activity, CatchUpPlayActivity.class);
                    intent.putExtra("item_pos", pos);
                    activity.startActivity(intent);
                }
                return null;
        }
    }
}
