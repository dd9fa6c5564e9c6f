package app.adapters;

import android.content.Context;

import app.handlers.ChannelSelectCallback;

import java.util.List;

/**
 * Live channel results of the search screen: the channel list's rows, binding and callbacks.
 */
public final class LiveTvAdapter extends EpgChannelAdapter {

    public LiveTvAdapter(Context context, List items, ChannelSelectCallback listener) {
        super(context, items, listener);
    }
}
