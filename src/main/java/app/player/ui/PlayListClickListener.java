/*
 * Handles the buttons of a PlaylistActionFragment, a menu for one playlist entry of
 * PlayListActivity, with one instance per button chosen by action code. The fragment's listener
 * must be a PlayListHolder, which carries the activity, the entry's position and its url model.
 * Each action reads what it needs from the holder, acts on the activity and then dismisses the
 * menu.
 */
package app.player.ui;

import android.view.View;

import app.adapters.PlaylistAdapter;
import app.callbacks.DialogItemListener;
import app.dialogs.TypedConfirmationDialog;
import app.handlers.PlayListHolder;
import flix.pro.player.activities.PlayListActivity;

public final class PlayListClickListener implements View.OnClickListener {
    public final int action;
    public final PlaylistActionFragment owner;

    public PlayListClickListener(PlaylistActionFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    // 0 closes, 1 selects the playlist, 2 opens the edit dialog, anything else asks for confirmation
    @Override
    public final void onClick(View view) {
        int action = this.action;
        PlaylistActionFragment owner = this.owner;
        switch (action) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                // The cast throws ClassCastException if listener is any other type.
                PlayListHolder holder = (PlayListHolder) owner.listener;
                int position = holder.position;
                PlayListActivity activity = holder.activity;
                PlaylistAdapter adapter = activity.playlistAdapter;
                // Marks the entry's row as selected in the adapter and redraws the list before
                // resetPlaylistPosition acts on the same position.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                PlayListActivity.resetPlaylistPosition(activity, position);
                owner.dismiss();
                break;
            case 2:
                PlayListHolder holder2 = (PlayListHolder) owner.listener;
                // Edit reuses the add-playlist dialog, passing it the entry's url model.
                holder2.activity.showAddPlaylistDialog(holder2.urlModel);
                owner.dismiss();
                break;
            default:
                PlayListHolder holder3 = (PlayListHolder) owner.listener;
                int itemPosition = holder3.position;
                PlayListActivity activity2 = holder3.activity;
                // Opens a type-1 confirmation dialog whose DialogItemListener gets the activity,
                // the entry's position and the dialog itself, so the user's choice can act on that
                // entry. The menu closes right after show(), leaving only the dialog on screen.
                TypedConfirmationDialog dialog = new TypedConfirmationDialog(activity2, 1);
                dialog.callback = new DialogItemListener(activity2, itemPosition, dialog);
                dialog.show();
                owner.dismiss();
                break;
        }
    }
}
