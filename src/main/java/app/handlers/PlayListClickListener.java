/*
 * Handles two PlayListActivity buttons chosen by kind. Kind 0 opens the address built by
 * IptvUtils.buildPlaylistUrl with a VIEW intent. Any other kind shows a type-4
 * TypedConfirmationDialog whose callback is a LazyLoader built with 18 and the activity.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialogs.TypedConfirmationDialog;
import app.iptv.util.IptvUtils;
import helpers.LazyLoader;

import flix.pro.player.activities.PlayListActivity;

public final class PlayListClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayListActivity activity;

    public PlayListClickListener(PlayListActivity playListActivity, int i) {
        this.kind = i;
        this.activity = playListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Context activity = this.activity;
        switch (i) {
            case 0: {
                activity.getClass();
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(IptvUtils.buildPlaylistUrl(activity))));
                return;
            }
            default: {
                activity.getClass();
                TypedConfirmationDialog confirmDialog = new TypedConfirmationDialog(activity, 4);
                // The callback is assigned before show, so it is already set when the user answers
                // the dialog.
                confirmDialog.callback = new LazyLoader(18, activity);
                confirmDialog.show();
                return;
            }
        }
    }
}
