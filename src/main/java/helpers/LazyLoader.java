package helpers;

import android.content.SharedPreferences;

import app.dialogs.ConfirmationCallback;

import flix.pro.player.activities.ContentsActivity;
import flix.pro.player.activities.PlayListActivity;

/**
 * One helper for several screens; selector picks the owner's action: 17 ContentsActivity's
 * navigation helper (its fragments read owner), 18 PlayListActivity's reload-portal confirmation.
 */
public final class LazyLoader implements ConfirmationCallback {
    public final int selector;
    public final Object owner;

    public LazyLoader(int selector, Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    /** 17: gives focus back to ContentsActivity's menu button of the selected tab. */
    public void focusMenu() {
        // This is meaningful only for selector 17. Any other owner throws ClassCastException.
        ContentsActivity activity = (ContentsActivity) this.owner;
        // selectedMenu holds the view id of the tab's menu button. An id missing from the layout
        // gives null and then a NullPointerException.
        activity.findViewById(activity.selectedMenu).requestFocus();
    }

    @Override
    public void onConfirmed() {
        // Only selector 18 acts on confirmation, and every other selector confirms nothing.
        switch (this.selector) {
            case 18: {
                PlayListActivity activity = (PlayListActivity) this.owner;
                // A zero load time makes the reload fetch the portal again instead of keeping the
                // loaded content.
                SharedPreferences.Editor editor = activity.appSettings.preferences.edit();
                editor.putLong("last_loaded_time", 0L);
                // apply writes to disk later but updates the in-memory value at once, so
                // reloadContent already sees 0.
                editor.apply();
                activity.reloadContent();
                return;
            }
        }
    }

    /**
     * Cancelling leaves the stored load time and the loaded content untouched.
     */
    @Override
    public void onCancelled() {
    }
}
