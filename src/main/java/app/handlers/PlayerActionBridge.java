package app.handlers;

import android.content.Intent;

import com.iptv.smarters.R;

import app.dialogs.ChoiceDialog;
import app.iptv.util.IptvUtils;
import app.vod.LiveTvFragment;

import flix.pro.player.activities.ContentsActivity;
import flix.pro.player.activities.SearchActivity;

/**
 * Where the player overlays send their button actions, chosen by kind: 0 a player activity
 * (BasePlayerActivity hooks), 1 the live TV screen (LiveTvFragment and its LivePlayerFragment).
 */
public final class PlayerActionBridge {
    public final int kind;
    public final Object target;

    public PlayerActionBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Any kind other than 0 is cast to LiveTvFragment.
     */
    public void onCloseClicked() {
        if (kind == 0) {
            ((BasePlayerActivity) target).closePlayer();
        } else {
            ((LiveTvFragment) target).setFullscreen(false);
        }
    }

    public void onFavoriteClicked() {
        if (kind == 0) {
            ((BasePlayerActivity) target).toggleFavorite();
        } else {
            LiveTvFragment fragment = (LiveTvFragment) target;
            // Toggles the channel at the fragment's current channelIndex, not a channel passed in.
            fragment.toggleFavorite(fragment.channelIndex);
        }
    }

    public void onSearchClicked() {
        if (kind == 0) {
            ((BasePlayerActivity) target).toggleSearch();
        } else {
            LiveTvFragment fragment = (LiveTvFragment) target;
            fragment.startActivity(new Intent(fragment.getContext(), SearchActivity.class));
        }
    }

    public void onNextClicked() {
        if (kind == 0) {
            ((BasePlayerActivity) target).playNext();
        } else {
            ((LiveTvFragment) target).nextChannel();
        }
    }

    public void onPreviousClicked() {
        if (kind == 0) {
            ((BasePlayerActivity) target).playPrevious();
        } else {
            ((LiveTvFragment) target).previousChannel();
        }
    }

    /**
     * An episode picked in the series overlay's strip.
     */
    public void onEpisodePicked(int index) {
        // For the live screen a picked episode is ignored.
        if (kind == 0) {
            ((BasePlayerActivity) target).onEpisodePicked(index);
        }
    }

    /**
     * Replays the current channel: forgetting its URL makes playChannel build a new player.
     */
    public void onRepeatClicked() {
        // This always casts to LiveTvFragment, so it only works with kind 1. The same holds for
        // every method below.
        LiveTvFragment fragment = (LiveTvFragment) target;
        fragment.currentUrl = null;
        fragment.playChannel();
    }

    public void onEpgClicked() {
        ((LiveTvFragment) target).openCatchUp();
    }

    public void onMoviesClicked() {
        ((ContentsActivity) ((LiveTvFragment) target).getActivity()).selectMenu(R.id.menu_movie);
    }

    public void onSeriesClicked() {
        ((ContentsActivity) ((LiveTvFragment) target).getActivity()).selectMenu(R.id.menu_series);
    }

    /**
     * Renderer indices of DefaultRenderersFactory: 1 audio, 2 text.
     */
    public void onAudioClicked() {
        LiveTvFragment fragment = (LiveTvFragment) target;
        fragment.playerFragment.showTrackDialog(1);
    }

    public void onSubtitleClicked() {
        LiveTvFragment fragment = (LiveTvFragment) target;
        fragment.playerFragment.showTrackDialog(2);
    }

    /**
     * Aspect-ratio chooser; the choice is applied at once and saved as "resolution_index", which
     * LivePlayerFragment applies to every new player.
     */
    public void onResolutionClicked() {
        LiveTvFragment fragment = (LiveTvFragment) target;
        ChoiceDialog.create(fragment.getContext(), "Aspect Ratio", fragment.prefs.getInt("resolution_index"),
                IptvUtils.getAspectRatioOptions(), index -> {
                    fragment.playerFragment.applyAspectRatio(index);
                    // saveInt takes the value first and the key second.
                    fragment.prefs.saveInt(index, "resolution_index");
                }).show();
    }
}
