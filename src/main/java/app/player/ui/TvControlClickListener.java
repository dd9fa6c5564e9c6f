/*
 * Turns a click on one of the TV overlay's controls into a presenter call, chosen by the fixed
 * code given at construction. Each instance holds its LivePlayerTvControlFragment and forwards to
 * that fragment's presenter, which must be set before clicks arrive. Movies, series and search
 * dismiss the overlay first, and favourite also inverts the fragment's isFavorite flag and redraws
 * its button image.
 */
package app.player.ui;

import android.view.View;

import com.iptv.smarters.R;

public final class TvControlClickListener implements View.OnClickListener {
    public final int action;
    public final LivePlayerTvControlFragment owner;

    public TvControlClickListener(LivePlayerTvControlFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    // action codes match the buttons wired in LivePlayerTvControlFragment
    @Override
    public final void onClick(View view) {
        int action = this.action;
        LivePlayerTvControlFragment owner = this.owner;
        // Codes from LivePlayerTvControlFragment.onCreateView: 0 repeat, 1 resolution, 2 previous, 3 next, 4
        // EPG, 5 movies, 6 series, 7 favorite, 8 search, 9 subtitle; any other value, including
        // 10, means audio.
        switch (action) {
            case 0:
                // The playback-related codes call the presenter and leave the overlay open.
                owner.presenter.onRepeatClicked();
                break;
            case 1:
                owner.presenter.onResolutionClicked();
                break;
            case 2:
                owner.presenter.onPreviousClicked();
                break;
            case 3:
                owner.presenter.onNextClicked();
                break;
            case 4:
                owner.presenter.onEpgClicked();
                break;
            case 5:
                // Dismissed before the presenter call, so the overlay is closing when the
                // presenter switches to movies; series and search follow the same order.
                owner.dismiss();
                owner.presenter.onMoviesClicked();
                break;
            case 6:
                owner.dismiss();
                owner.presenter.onSeriesClicked();
                break;
            case 7:
                owner.presenter.onFavoriteClicked();
                // Same toggle as the phone overlay, but with ic_heart for on and ic_favorite for
                // off, the same images that showChannelInfo picks: false becomes true and shows
                // ic_heart.
                boolean favorite = !owner.isFavorite;
                owner.isFavorite = favorite;
                owner.favoriteButton.setImage(favorite ? R.drawable.ic_heart:R.drawable.ic_favorite);
                break;
            case 8:
                owner.dismiss();
                owner.presenter.onSearchClicked();
                break;
            case 9:
                owner.presenter.onSubtitleClicked();
                break;
            default:
                owner.presenter.onAudioClicked();
                break;
        }
    }
}
