/*
 * Shows MovieModel rows from live Realm results as horizontal movie cards with a name, rating,
 * image and favourite icon. The base Realm adapter is built with auto-update on, while the item
 * count and binding read the realmItems field kept here. Focus and click listeners pass each movie
 * and its position on.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import app.handlers.GridItemListener;
import app.iptv.util.IptvUtils;
import callbacks.TriConsumer;

import flix.pro.player.models.MovieModel;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import android.view.LayoutInflater;

public final class MovieRealmAdapter extends RealmRecyclerViewAdapter<MovieModel, c1_2> {
    public final Context context;
    public final TriConsumer listener;
    public RealmResults realmItems;

    public MovieRealmAdapter(Context context,
                             RealmResults items,
                             GridItemListener listener) {
        // true turns on RealmRecyclerViewAdapter's automatic refresh when the results change.
        super(items, true);
        this.context = context;
        this.listener = listener;
        this.realmItems = items;
    }

    @Override
    public final int getItemCount() {
        // A null result set counts as no rows.
        return realmItems == null ? 0 : realmItems.size();
    }

    @Override
    public final void onBindViewHolder(c1_2 viewHolder, int position) {
        MovieFavHolder holder = (MovieFavHolder) viewHolder;
        MovieModel item = (MovieModel) realmItems.get(position);

        String name = item.getName();
        holder.nameView.setText(name);
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.nameView.setSelected(true);
        }

        // Same formatting as the cast-movie cards: the 5-based value becomes a string before
        // formatRating.
        String rating = IptvUtils.formatRating(String.valueOf(item.getRating_5based()));
        holder.ratingView.setText(rating);
        // Uses setAttributes with only the icon, where the other adapters call loadImage with an
        // explicit scale type.
        holder.imageView.setAttributes(item.getStream_icon());
        holder.favoriteIcon.setVisibility(item.isIs_favorite() ? View.VISIBLE : View.GONE);

        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, item, position, 8));
        holder.a.setOnClickListener(new ItemClickListener(this, item, position, 6));
    }

    @Override
    public final c1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieFavHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_horizontal_child, parent, false));
    }

}
