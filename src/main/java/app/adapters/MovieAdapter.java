package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.iptv.util.IptvUtils;

import flix.pro.player.models.SeriesModel;

import java.util.List;

import android.view.LayoutInflater;

/**
 * Series grid of the series tab (app.vod.SeriesFragment): cards with name, rating, poster and
 * favourite mark. A click reports the item to onSingleClick, gaining focus reports the position to
 * onFocused. showSelection asks the row at selectedPosition to take focus once it is next bound.
 */
public class MovieAdapter extends f0_2 {
    public final Context context;
    public final WatchCallback listener;
    public List items;
    public int selectedPosition = 0;
    public boolean showSelection = false;

    // type: the card kind; 1, a series card, is the only one
    public MovieAdapter(int type, Context context, List items, WatchCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int a() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Not final, so SeriesAdapter can set showSelection just before this runs.
     */
    @Override
    public void f(c1_2 viewHolder, int position) {
        // g only builds MovieFavHolders, so this cast holds.
        MovieFavHolder holder = (MovieFavHolder) viewHolder;
        SeriesModel item = (SeriesModel) items.get(position);

        holder.nameView.setText(item.getName());
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.nameView.setSelected(true);
        }
        holder.ratingView.setText(IptvUtils.formatRating(String.valueOf(item.getRating_5based())));
        holder.imageView.setAttributes(item.getStream_icon());
        holder.favoriteIcon.setVisibility(item.isIs_favorite() ? View.VISIBLE : View.GONE);

        holder.a.setOnClickListener(view -> listener.onSingleClick(item));
        // Replaced on every bind, so a recycled row reports its current position, not the one it
        // was first bound to.
        holder.a.setOnFocusChangeListener((view, hasFocus) -> {
            holder.nameView.setSelected(hasFocus);
            if (hasFocus) {
                listener.onFocused(position);
            }
        });

        // Cleared on first use, so scrolling the row back into view does not pull focus again.
        if (showSelection && position == selectedPosition) {
            showSelection = false;
            holder.a.requestFocus();
        }
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new MovieFavHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_child, parent, false));
    }
}
