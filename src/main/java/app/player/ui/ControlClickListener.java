/*
 * Routes taps on the phone control overlay to the owning fragment by the action code fixed at
 * construction: 0 close, 1 background, 2 favorite, and any other value search.
 */
package app.player.ui;

import android.view.View;

import com.iptv.smarters.R;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerPhoneControlFragment owner;

    public ControlClickListener(PlayerPhoneControlFragment owner, int action){
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Case 1 breaks instead of returning, but nothing follows the switch, so every case ends
        // the call the same way.
        switch (action){
            case 0:
                owner.handler.removeCallbacks(owner.runnable);
                owner.playbackController.release();
                owner.actionBridge.onCloseClicked();
                return;
            case 1:
                // Tapping the background dismisses the overlay and falls through to the end of the
                // switch.
                owner.dismiss();
                break;
            case 2:
                owner.actionBridge.onFavoriteClicked();
                // Restarts the auto-hide count when favorite is toggled.
                owner.playbackController.playbackPosition = owner.playbackController.savedPosition;
                // The flag is flipped before the icon is chosen, so a false flag becomes true and
                // the button shows player_favorite_on.
                owner.isFavorite = !owner.isFavorite;
                int imgResId = owner.isFavorite ? R.drawable.player_favorite_on : R.drawable.player_favorite_off;
                owner.favoriteButton.setImageResource(imgResId);
                return;
            default:
                owner.actionBridge.onSearchClicked();
        }
    }
}
