/*
 * Handles clicks on the activation dialog's three buttons, picked by the type given at creation.
 * Type 0 opens the playlist page in a browser. Type 1 dismisses the dialog and reports the reload
 * button. Any other value reports a choice to the dialog's listener and then dismisses.
 */
package app.player.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.iptv.smarters.R;

import listener.ActionListener;
import app.iptv.util.IptvUtils;

public final class ActivationClickListener implements View.OnClickListener
{
    public final int type;
    public final ActivationFragment fragment;

    public ActivationClickListener(final ActivationFragment fragment, final int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        int type = this.type;
        final ActivationFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                type = ActivationFragment.DEFAULT_ID;
                // Builds the same playlist URL that the dialog's QR image is made from and hands
                // it to any app that handles a view intent.
                fragment.requireContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(IptvUtils.buildPlaylistUrl(fragment.requireContext()))));
                break;
            }
            case 1: {
                final ActionListener dialogListener = fragment.dialogListener;
                // The dialog is dismissed even when no listener is set, and before the listener
                // asks again: its removal then runs before the answer, which shows it anew.
                fragment.dismiss();
                if (dialogListener != null) {
                    dialogListener.onAction(R.id.btn_reload);
                }
                break;
            }
            default: {
                final ActionListener dialogListener2 = fragment.dialogListener;
                if (dialogListener2 != null) {
                    // Passes R.id.btn_exit when the trial has ended and 1 otherwise. The dialog is
                    // dismissed whether or not a listener is set.
                    type = (fragment.appInfo.getIs_trialEnded() ? R.id.btn_exit : 1);
                    dialogListener2.onAction(type);
                }
                fragment.dismiss();
                break;
            }
        }
    }
}
