/*
 * Shows settings entries, each a SettingItemModel with a name and an icon resource, in
 * item_setting_item rows. items starts null and is supplied from outside, and the count reports 0
 * until then. Clicks go to an ItemClickListener with code 11 and focus changes to a
 * MovieFocusListener with code 13. When focusPending is set, the next bind of position 0 takes
 * focus and clears the flag.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import callbacks.TriConsumer;
import flix.pro.player.models.SettingItemModel;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;

import java.util.List;

public final class SettingAdapter extends androidx.recyclerview.widget.f0_2 {

    public final Context context;
    public final TriConsumer listener;
    /**
     * Null until assigned; the count treats null as empty, but binding needs it set.
     */
    public List items;
    public boolean focusPending = false;

    public SettingAdapter(Context context, ActivityActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public final c1_2 g(@NonNull RecyclerView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_item, parent, false);
        return new SettingHolder(view);
    }

    @Override
    public final void f(@NonNull c1_2 holder_, int position) {
        SettingHolder holder = (SettingHolder) holder_;

        SettingItemModel model = (SettingItemModel) items.get(position);
        holder.name.setText(model.getName());
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.name.setSelected(true);
        }

        holder.icon.setImageResource(model.getIcon());

        holder.a.setOnClickListener(new ItemClickListener(this, model, position, 11));
        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, model, position, 13));

        // Only position 0 can take pending focus, since this adapter keeps no selected index.
        if(focusPending && (position == 0)) {
            focusPending = false;
            holder.a.requestFocus();

        }

    }


    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

}
