/*
 * Shows series from a Realm query as horizontal cards with name, formatted rating, poster and
 * favorite mark. It extends RealmRecyclerViewAdapter with auto-update turned on, so the list
 * follows changes to the RealmResults. selectedPosition and focusPending give one-shot focus:
 * while the flag is set, the next bind of that position clears it and requests focus. Focus
 * changes go to a MovieFocusListener and clicks to an ItemClickListener with code 9, each built
 * with this adapter, the position and the model.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import callbacks.TriConsumer;
import flix.pro.player.models.SeriesModel;
import app.handlers.GridItemListener;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import app.iptv.util.IptvUtils;

import java.text.SimpleDateFormat;

public final class MovieHorizontalAdapter extends RealmRecyclerViewAdapter<SeriesModel, c1_2> {

    public final Context context;
    /**
     * Read by the bind and count methods below.
     */
    public RealmResults items;
    public int selectedPosition = 0;
    public boolean focusPending = false;

    public final TriConsumer listener;

    public MovieHorizontalAdapter(Context context, RealmResults items, GridItemListener listener) {
        // true turns on automatic updates when the Realm results change.
        super(items, true);
        this.context = context;
        this.listener = listener;
        this.items = items;

        new SimpleDateFormat("yyyy-MM-dd");
        new com.google.gson.Gson();
        context.getSharedPreferences("PREF", 0);
    }

    @NonNull
    @Override
    public final c1_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_horizontal_child, parent, false);
        return new MovieHorizontalHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull c1_2 holder_, int position) {
        MovieHorizontalHolder holder = (MovieHorizontalHolder) holder_;

        SeriesModel model = (SeriesModel) items.get(position);
        holder.name.setText(model.getName());
        // The name is marked selected only when the device is not Android TV.
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.name.setSelected(true);
        }

        String rate = String.valueOf(model.getRating_5based());
        String formattedRating = IptvUtils.formatRating(rate);
        holder.rating.setText(formattedRating);

        holder.image.setAttributes(model.getStream_icon());

        holder.favoriteIcon.setVisibility(model.isIs_favorite() ? View.VISIBLE : View.GONE);


        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, position, holder, model));
        // The flag is cleared before requesting focus, so only one bind takes focus.
        if (focusPending && position == selectedPosition) {
            focusPending = false;
            holder.a.requestFocus();
        }

        holder.a.setOnClickListener(new ItemClickListener(this, model, position, 9));
    }


    @Override
    public final int getItemCount() {
        // Null results count as an empty list.
        return items == null ? 0 : items.size();
    }

}
