/*
 * Drives one list in one of two modes fixed by type: type 0 shows catch-up dates from CatchupModel
 * items in item_date rows, and any other type shows MovieModel cards with rating, favorite mark
 * and watch progress. selectedPosition and focusPending work together as a one-shot focus request:
 * while the flag is set, the next bind of that position clears it and requests focus. Clicks and
 * focus changes go to helper listeners built with the position, a numeric code and the item. On
 * the pending-focus path, movie cards also go through applyFocusState, which scales them and
 * reports them to the TriConsumer.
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
import flix.pro.player.models.CatchupModel;
import flix.pro.player.models.MovieModel;
import app.iptv.util.IptvUtils;

import java.util.AbstractList;
import java.util.List;

public final class CatchupAdapter extends androidx.recyclerview.widget.f0_2 {
    /**
     * Picks the row layout and holder in every switch below: 0 means dates, any other value means
     * movie cards. It is fixed at construction, so items must hold the matching model type.
     */
    public final int type;
    public final Context context;
    /**
     * Holds CatchupModel objects when type is 0 and MovieModel objects otherwise; bind casts each
     * element, so a mismatch throws ClassCastException.
     */
    public List items;
    public final TriConsumer listener;

    /**
     * Index of the highlighted row; it starts at 0, so the first row counts as selected until it
     * is changed.
     */
    public int selectedPosition = 0;
    /**
     * One-shot request to move focus to selectedPosition on its next bind; the flag is cleared as
     * soon as that row takes focus.
     */
    public boolean focusPending = false;

    public CatchupAdapter(int type, Context context, AbstractList items,
                          TriConsumer listener) {
        this.type = type;
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public final c1_2 g(@NonNull RecyclerView parent) {
        // Inflates item_date into a DateHolder for type 0 and item_movie_child into a
        // MovieProgressHolder otherwise; the bind method casts to the same classes, so both
        // switches must agree.
        switch (type) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
                return new DateHolder(view);
            default:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_child, parent, false);
                return new MovieProgressHolder(view1);
        }
    }

    @Override
    public final void f(@NonNull c1_2 holder_, int position) {
        switch (type) {
            case 0:
                DateHolder holder = (DateHolder) holder_;

                boolean isSelected = selectedPosition == position;

                CatchupModel model = (CatchupModel) items.get(position);
                holder.week.setText(model.getDayofweek());
                holder.date.setText(model.getName());

                holder.a.setOnFocusChangeListener(new ColorFocusListener(position, 1, this, model));
                holder.a.setOnClickListener(new ItemClickListener(position, 3, this, model));

                // Set to true or false on every bind, so a reused row does not keep the highlight
                // from an earlier position.
                holder.a.setSelected(isSelected);

                // Clearing the flag here means later rebinds of the same row do not pull focus
                // back.
                if (isSelected && focusPending) {
                    focusPending = false;
                    holder.a.requestFocus();
                }

                break;
            default:
                MovieProgressHolder holder1 = (MovieProgressHolder) holder_;
                MovieModel model1 = (MovieModel) items.get(position);

                holder1.nameView.setText(model1.getName());
                // The name is marked selected only when the device is not Android TV; on TV its
                // selected state follows focus through applyFocusState.
                if (IptvUtils.isNotAndroidTv(context)) {
                    holder1.nameView.setSelected(true);
                }

                // String.valueOf turns the rating into text whatever its numeric type, and
                // IptvUtils then formats that text for display.
                String rate = String.valueOf(model1.getRating_5based());
                String formattedRating = IptvUtils.formatRating(rate);
                holder1.ratingView.setText(formattedRating);
                holder1.imageView.setAttributes(model1.getStream_icon());

                holder1.favoriteIcon.setVisibility(model1.isIs_favorite() ? View.VISIBLE : View.GONE);

                holder1.progressBar.setProgress(model1.getProgress());
                // The bar is shown only when the model's time is above 0; progress is set either
                // way, so the value is already in place if the bar becomes visible.
                holder1.progressBar.setVisibility(model1.getTime() > 0 ? View.VISIBLE : View.GONE);



                holder1.a.setOnFocusChangeListener(new MovieFocusListener(this, holder1, position, model1));
                holder1.a.setOnClickListener(new ItemClickListener(this, model1, position, 7));

                // Mirrors the date branch, but also calls applyFocusState so the card is scaled
                // and reported to the listener as part of this bind.
                if (selectedPosition == position) {
                    if (focusPending) {
                        focusPending = false;
                        holder1.a.requestFocus();
                        applyFocusState(holder1, position, model1, true);
                    }
                }


        }
    }

    @Override
    public final int a() {
        // Type 0 reads items.size() directly; other types return 0 while items is null.
        switch (type) {
            case 0:
                return items.size();
            default:
                return items == null ? 0 : items.size();
        }
    }

    @Override
    public final long b(int position) {
        // Date rows use their position as a stable id; movie rows return RecyclerView.NO_ID.
        switch (type) {
            case 0:
                return position;
            default:
                return RecyclerView.NO_ID;
        }
    }

    // Enlarges the focused card and reports it to the listener; restores normal size otherwise.
    public final void applyFocusState(MovieProgressHolder holder, int position, MovieModel model, boolean focused) {
        holder.nameView.setSelected(focused);
        float scale;
        if (focused) {
            // Only gaining focus reaches the listener, with Boolean.FALSE as the third argument;
            // losing focus notifies nobody.
            listener.accept(model, position, Boolean.FALSE);
            // 1.06 enlarges the card by 6 percent on both axes.
            scale = 1.06F;
        } else {
            scale = 1.0F;
        }
        View itemView = holder.a;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
