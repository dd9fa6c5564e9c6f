package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import callbacks.TriConsumer;
import flix.pro.player.models.SeriesModel;
import app.handlers.GridItemListener;
import io.realm.w0_2;
import io.realm.x0_2;
import app.iptv.util.IptvUtils;

import java.text.SimpleDateFormat;

/**
 * Binds series rows into horizontal cards; focus is restored to selectedPosition once when
 * focusPending is set.
 */
public final class MovieHorizontalAdapter extends w0_2 {

    public final Context context;
    public x0_2 items;
    public int selectedPosition = 0;
    public boolean focusPending = false;

    public final TriConsumer listener;

    public MovieHorizontalAdapter(Context context, x0_2 items, GridItemListener listener) {
        super(items);
        this.context = context;
        this.listener = listener;
        this.items = items;

        // These objects are built and discarded; only the preferences call touches shared state.
        new SimpleDateFormat("yyyy-MM-dd");
        new com.google.gson.i_2();
        context.getSharedPreferences("PREF", 0);
    }

    @NonNull
    @Override
    public final c1_2 g(@NonNull RecyclerView parent) {
        View view = kotlinx.coroutines.internal.n_2.f(parent, R.layout.item_movie_horizontal_child, parent, false);
        return new MovieHorizontalHolder(view);
    }

    @Override
    public final void f(@NonNull c1_2 holder_, int position) {
        MovieHorizontalHolder holder = (MovieHorizontalHolder) holder_;

        // Casts each entry to SeriesModel, so the collection must hold only SeriesModel items.
        SeriesModel model = (SeriesModel) items.p(position);
        holder.name.setText(model.getName());
        // Selecting the name lets a marquee title scroll on non-TV devices.
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.name.setSelected(true);
        }

        String rate = String.valueOf(model.getRating_5based());
        String formattedRating = IptvUtils.formatRating(rate);
        holder.rating.setText(formattedRating);

        holder.image.setAttributes(model.getStream_icon());

        holder.favoriteIcon.setVisibility(model.isIs_favorite() ? View.VISIBLE : View.GONE);


        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, position, holder, model));
        // Focus is requested once, then the flag is cleared so later rebinds of this row do not
        // steal focus.
        if (focusPending && position == selectedPosition) {
            focusPending = false;
            holder.a.requestFocus();
        }

        holder.a.setOnClickListener(new ItemClickListener(this, model, position, 9));
    }


    @Override
    public final int a() {
        // A null collection reports zero rows.
        return items == null ? 0 : items.x();
    }

}
