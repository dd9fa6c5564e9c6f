package app.dialogs;

import android.content.Context;
import android.view.View;

import app.iptv.util.IptvUtils;

/**
 * The button of UpdateAppDialog: with an update offered it opens the app's store page, where the
 * new version is installed; then, or without an update, it closes the dialog.
 */
public final class UpdateNowClickListener implements View.OnClickListener {
    public final UpdateAppDialog dialog;
    public final boolean updateAvailable;

    public UpdateNowClickListener(UpdateAppDialog dialog, boolean updateAvailable) {
        this.dialog = dialog;
        this.updateAvailable = updateAvailable;
    }

    @Override
    public void onClick(View view) {
        if (updateAvailable) {
            Context context = dialog.getContext();
            IptvUtils.openUrl(context, "market://details?id=" + context.getPackageName());
        }
        // This runs in both cases, after the store page has been asked for.
        dialog.dismiss();
    }
}
