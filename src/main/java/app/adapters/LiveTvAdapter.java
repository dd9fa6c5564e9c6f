package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.ChannelSelectCallback;

import com.iptv.smarters.R;

import java.util.List;

import android.view.LayoutInflater;

/**
 * Live channel results of the search screen: the channel list's binding and callbacks, each result
 * a card of one movie card's width in the horizontal row.
 */
public final class LiveTvAdapter extends EpgChannelAdapter {

    public LiveTvAdapter(Context context, List items, ChannelSelectCallback listener) {
        super(context, items, listener);
    }

    /**
     * Only the layout differs from EpgChannelAdapter, so the card layout needs every id
     * EpgChannelHolder looks up.
     */
    @Override
    public EpgChannelHolder g(RecyclerView parent) {
        return new EpgChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel_card, parent, false));
    }
}
