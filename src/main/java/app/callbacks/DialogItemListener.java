package app.callbacks;

import app.dialogs.ConfirmationCallback;
import app.dialogs.TypedConfirmationDialog;

import flix.pro.player.activities.PlayListActivity;

/**
 * Confirmation of the delete-playlist dialog: on yes, the playlist at position leaves the url list,
 * the stored app info and the grid.
 */
public final class DialogItemListener implements ConfirmationCallback {
    public final PlayListActivity activity;
    public final int position;
    public final TypedConfirmationDialog dialog;

    public DialogItemListener(PlayListActivity activity, int position, TypedConfirmationDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed() {
        activity.urlList.remove(position);
        activity.appSettings.putString("app_info", activity.appSettings.gson.toJson(activity.appInfo));
        activity.playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled() {
    }
}
