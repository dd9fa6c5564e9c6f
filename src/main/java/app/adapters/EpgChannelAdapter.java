/*
 * Binds EPGChannel entries into live-channel rows showing the number, name, logo, a favourite
 * marker and an archive marker. One selected row can also request focus. The archive marker
 * depends on the channel's tv_archive value and on a preference read once in the constructor.
 * Subclasses such as CatchUpAdapter override g to use another layout but keep this binding.
 * setSelection updates selectedPosition and pendingFocus and calls d for the old and new rows; f
 * then marks the match and uses up the focus request.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import callbacks.SelectionListener;
import app.handlers.ChannelSelectCallback;
import app.iptv.util.IptvUtils;

import com.google.gson.Gson;
import com.iptv.smarters.R;

import flix.pro.player.models.EPGChannel;

import java.text.SimpleDateFormat;
import java.util.List;

import android.view.LayoutInflater;

public class EpgChannelAdapter extends f0_2 {
    public final Context context;
    public final SelectionListener listener;
    public List items;
    /**
     * -1 means no row is selected, so no row is marked until setSelection runs.
     */
    public int selectedPosition = -1;
    public Boolean pendingFocus = Boolean.FALSE;
    /**
     * Read from the PREF shared preferences at construction and defaults to true, so a change to
     * the setting takes effect only in a new adapter.
     */
    public final Boolean visibleArchiveIcon;

    public EpgChannelAdapter(Context context, List items, ChannelSelectCallback listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        new Gson();
        new SimpleDateFormat("yyyy-MM-dd");
        visibleArchiveIcon = context.getSharedPreferences("PREF", 0).getBoolean("visible_archive_icon", true);
    }

    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        EpgChannelHolder holder = (EpgChannelHolder) viewHolder;
        EPGChannel item = (EPGChannel) items.get(position);

        // String.valueOf makes sure setText gets text, whatever type getNum returns.
        String channelNum = String.valueOf(item.getNum());
        holder.numView.setText(channelNum);
        String channelName = item.getName();
        holder.nameView.setText(channelName);
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.nameView.setSelected(true);
        }

        holder.logoView.setPlaceHolderPadding(2);
        holder.logoView.loadImage(item.getStream_icon(), ImageView.ScaleType.FIT_CENTER);
        holder.favoriteView.setVisibility(item.is_favorite() ? View.VISIBLE : View.GONE);
        // The marker needs both the preference and a tv_archive of exactly "1"; any other value,
        // such as "0", hides it with GONE.
        holder.archiveView.setVisibility(visibleArchiveIcon && item.getTv_archive().equals("1") ? View.VISIBLE
                : View.GONE);

        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, item, position, 6));
        holder.a.setSelected(position == selectedPosition);
        holder.nameView.setActivated(position == selectedPosition);
        if (position == selectedPosition
                && pendingFocus.booleanValue()) {
            pendingFocus = Boolean.FALSE;
            holder.a.requestFocus();
        }

        holder.a.setOnClickListener(new RowClickListener(this, item, position, holder, 3));
    }

    @Override    public EpgChannelHolder g(RecyclerView parent) {
        return new EpgChannelHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel, parent, false));
    }

    public final void setSelection(int position, Boolean enableFocus) {
        int oldSelection = selectedPosition;
        selectedPosition = position;
        pendingFocus = enableFocus;
        if (oldSelection != -1)
            d(oldSelection);

        d(selectedPosition);
    }

}
