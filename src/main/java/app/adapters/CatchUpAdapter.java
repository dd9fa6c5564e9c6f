/*
 * Reuses all of EpgChannelAdapter's binding, selection and focus handling over a Realm result set.
 * It changes only the row layout, inflating item_catch_up_channel into the same EpgChannelHolder
 * type.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.iptv.smarters.R;

import app.handlers.ChannelSelectCallback;

import io.realm.RealmResults;

import android.view.LayoutInflater;

public final class CatchUpAdapter extends EpgChannelAdapter {

    public CatchUpAdapter(Context context, RealmResults items, ChannelSelectCallback listener) {
        super(context, items, listener);
    }

    @Override
    public final EpgChannelHolder g(RecyclerView parent) {
        return new EpgChannelHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_up_channel, parent, false));
    }

}
