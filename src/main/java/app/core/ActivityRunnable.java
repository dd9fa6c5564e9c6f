/*
 * Runs one of several UI reactions for a ContentLoadActivity, picked by an integer kind fixed at
 * construction. Kind 0 shows a playlist error message, kinds 1 to 3 end the load as failed, and
 * any other kind shows a network error message. onLoginChecked posts it to the UI thread with kind
 * 2.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import toast.ToastUtils;

import com.iptv.smarters.R;

public final class ActivityRunnable implements Runnable {
    /**
     * Selects the branch in run. Values are not range-checked, so anything outside 0 to 5 falls to
     * the default.
     */
    public final int kind;
    public final ContentLoadActivity activity;

    public ActivityRunnable(ContentLoadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        final ContentLoadActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Context appCtx = activity.getApplicationContext();
                Resources res = activity.getResources();
                ToastUtils.makeText(appCtx, res.getString(R.string.play_list_error), 1).show();
                return;
            }
            case 1:
            case 2:
            case 3: {
                // Only hands false to the subclass's onLoadFinished; these kinds show no message
                // themselves.
                activity.onLoadFinished(false);
                return;
            }
            case 4: {
                Context appCtx = activity.getApplicationContext();
                Resources res = activity.getResources();
                ToastUtils.makeText(appCtx, res.getString(R.string.network_error), 0).show();
                return;
            }
            case 5: {
                Context appCtx = activity.getApplicationContext();
                Resources res = activity.getResources();
                ToastUtils.makeText(appCtx, res.getString(R.string.network_error), 0).show();
                return;
            }
            default: {
                Context appCtx = activity.getApplicationContext();
                Resources res = activity.getResources();
                ToastUtils.makeText(appCtx, res.getString(R.string.network_error), 0).show();
                return;
            }
        }
    }
}
