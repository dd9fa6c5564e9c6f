package app.handlers;

import android.content.Intent;

import com.iptv.smarters.R;

import app.vod.LiveTvFragment;

import flix.pro.player.activities.CatchUpActivity;
import flix.pro.player.activities.CatchUpEpgActivity;
import flix.pro.player.activities.ContentsActivity;
import flix.pro.player.activities.SearchActivity;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.SelectedChannel;

import functions.QuadConsumer;

/**
 * Routes channel callbacks from several screens by kind. The two Booleans mean selected and, for
 * live TV, favorite toggle.
 */
public final class ChannelSelectCallback implements QuadConsumer {
    public final int kind;
    public final Object target;

    // kind selects which screen the target is and how a channel selection is handled
    public ChannelSelectCallback(int i10, Object obj) {
        this.kind = i10;
        this.target = obj;
    }

    @Override
    public final void accept(EPGChannel ePGChannel, Integer num, Boolean bool, Boolean bool2) {
        switch (this.kind) {
            case 0:
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.target;
                catchUpActivity.getClass();
                // The position is recorded on focus as well. Only a selection stores the channel
                // and opens its catch-up guide.
                catchUpActivity.channelPosition = num;
                if (bool.booleanValue()) {
                    catchUpActivity.settings.saveSelectedChannel(new SelectedChannel(ePGChannel.getStream_id(), ePGChannel.getStream_icon(), ePGChannel.getName(), String.valueOf(ePGChannel.getNum()), "", ePGChannel.getId()));
                    catchUpActivity.startActivity(new Intent(catchUpActivity, (Class<?>) CatchUpEpgActivity.class));
                }
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) this.target;
                searchActivity.getClass();
                if (bool.booleanValue()) {
                    Intent intent = new Intent(searchActivity, (Class<?>) ContentsActivity.class);
                    intent.putExtra("selected_menu", R.id.menu_live);
                    intent.putExtra("key", searchActivity.searchKeyword);
                    intent.putExtra("position", num);
                    // categoryId is sent under the category_id key, and the target screen reads it
                    // under that name.
                    intent.putExtra("category_id", searchActivity.categoryId);
                    searchActivity.startActivity(intent);
                }
                return;
            default:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
                liveTvFragment.getClass();
                // The focused row is recorded for ContentsActivity's key routing.
                liveTvFragment.channelPosition = num;
                // A favorite toggle takes priority over selection and focus.
                if (bool2.booleanValue()) {
                    liveTvFragment.toggleFavorite(num);
                } else if (bool.booleanValue()) {
                    if (!liveTvFragment.fullscreen) {
                        String str = liveTvFragment.lastStreamId;
                        // Selecting the channel that is already playing (stream ids compared
                        // ignoring case) goes fullscreen instead of restarting it, at its
                        // position. A null lastStreamId always selects. While fullscreen,
                        // selection and focus are ignored.
                        if (str == null || !str.equalsIgnoreCase(((EPGChannel) liveTvFragment.channels.get(num.intValue())).getStream_id())) {
                            liveTvFragment.selectChannel(num);
                        } else {
                            liveTvFragment.channelIndex = num;
                            liveTvFragment.setFullscreen(true);
                        }
                    }
                } else if (!liveTvFragment.fullscreen) {
                    liveTvFragment.showChannel(num);
                }
                return;
        }
    }
}
