/*
 * Turns a tap on one of the phone overlay's controls into an action, chosen by the fixed code
 * given at construction. Each instance serves one button of a LivePlayerPhoneControlFragment and
 * works directly on that fragment's public fields. Depending on the code, it dismisses the
 * overlay, forwards to the presenter, toggles playback on the player, or inverts isFavorite and
 * redraws the favourite icon. Presenter calls are not null-checked, so presenter must be set
 * before taps arrive.
 */
package app.player.ui;

import android.view.View;

import com.iptv.smarters.R;

import com.google.android.exoplayer2.ExoPlayer;

import app.handlers.PlayerActionBridge;

public final class PhoneControlClickListener implements View.OnClickListener {
    public final int action;
    public final LivePlayerPhoneControlFragment owner;

    public PhoneControlClickListener(LivePlayerPhoneControlFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    // action codes match the buttons wired in LivePlayerPhoneControlFragment
    @Override
    public final void onClick(View view) {
        PlayerActionBridge presenter;
        int action = this.action;
        LivePlayerPhoneControlFragment owner = this.owner;
        // Codes come from LivePlayerPhoneControlFragment.onCreateView: 0 close, 1 play/pause, 2 background, 3
        // next, 4 previous, 5 EPG, 6 favorite, 7 search, 8 subtitle, 9 audio; any other value,
        // including 10, means resolution.
        switch (action) {
            case 0:
                // The overlay is dismissed before the presenter is told, so it is already closing
                // when onCloseClicked runs.
                owner.dismiss();
                presenter = owner.presenter;
                presenter.onCloseClicked();
                break;
            case 1:
                ExoPlayer videoPlayer = owner.player;
                if (videoPlayer != null) {
                    // The button reflects the state before the toggle: while playing, it becomes
                    // activated and play-when-ready is set false. This matches the fragment's rule
                    // that activated means paused; a paused player gets the reverse.
                    Boolean playing = videoPlayer.isPlaying();
                    owner.playButton.setActivated(playing);
                    owner.player.setPlayWhenReady(!playing);
                    break;
                }
                break;
            case 2:
                owner.dismiss();
                break;
            case 3:
                // Next and previous call the presenter first and close the overlay afterwards.
                owner.presenter.onNextClicked();
                owner.dismiss();
                break;
            case 4:
                owner.presenter.onPreviousClicked();
                owner.dismiss();
                break;
            case 5:
                owner.presenter.onEpgClicked();
                break;
            case 6:
                presenter = owner.presenter;
                presenter.onFavoriteClicked();
                // The flag is inverted locally and the icon is redrawn from it: false becomes true
                // and shows player_favorite_on.
                boolean favorite = !owner.isFavorite;
                owner.isFavorite = favorite;
                owner.favoriteButton.setImageResource(favorite ? R.drawable.player_favorite_on : R.drawable.player_favorite_off);
                break;
            case 7:
                presenter = owner.presenter;
                presenter.onSearchClicked();
                break;
            case 8:
                presenter = owner.presenter;
                presenter.onSubtitleClicked();
                break;
            case 9:
                presenter = owner.presenter;
                presenter.onAudioClicked();
                break;
            default:
                owner.presenter.onResolutionClicked();
                break;
        }
    }
}
