/*
 * Binds each CatchUpEpg in items into a CatchUpHolder inflated from item_catch_up_program, showing
 * its period, its title and its description decoded through IptvUtils.decodeBase64. items is
 * public and not final: the catch-up guide swaps in the chosen day's list and calls
 * notifyDataSetChanged, and later reads the same list back to store the day's programmes.
 */
package epg;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.adapters.CatchUpHolder;
import app.iptv.util.IptvUtils;
import callbacks.TriConsumer;

import flix.pro.player.models.CatchUpEpg;

import java.util.List;

import android.view.LayoutInflater;

/**
 * Programmes of the chosen day on the catch-up guide (CatchUpEpgActivity): time, title and
 * description. A click reports the programme with TRUE (chosen), gaining focus with FALSE.
 */
public final class EpgAdapter extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    public List items;

    public EpgAdapter(Context context, List items, TriConsumer listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int a() {
        // A null list counts as zero rows, so the adapter can exist before any day is chosen.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        CatchUpHolder holder = (CatchUpHolder) viewHolder;
        // Every entry must be a CatchUpEpg, or this cast throws.
        CatchUpEpg item = (CatchUpEpg) items.get(position);

        holder.timeView.setText(item.getProgramPeriod());
        holder.programView.setText(item.getProgramTitle());
        holder.descriptionView.setText(IptvUtils.decodeBase64(item.getDescription()));

        // The position is captured at bind time, so a click reports the row index as it was when
        // this row was bound.
        holder.a.setOnClickListener(view -> listener.accept(item, position, Boolean.TRUE));
        // Losing focus only clears the title's selected state; just gaining focus reports to the
        // listener.
        holder.a.setOnFocusChangeListener((view, hasFocus) -> {
            holder.programView.setSelected(hasFocus);
            if (hasFocus) {
                listener.accept(item, position, Boolean.FALSE);
            }
        });
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new CatchUpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_up_program, parent, false));
    }
}
