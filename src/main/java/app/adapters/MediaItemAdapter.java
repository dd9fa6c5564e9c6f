/*
 * Serves two kinds of row from one class, and the constructor that runs fixes which one. viewType
 * 0 lists CastMovieModel entries as poster cards with a name and rating; viewType 1 lists
 * EpisodeModel entries in an episode picker. a, g and f each switch on viewType, so the holder
 * that g creates matches the cast in f. In mode 0 pendingFocus is a Boolean one-shot focus
 * request; in mode 1 it holds the mediaId String, and selectedPosition marks the current episode.
 */
package app.adapters;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import callbacks.TriConsumer;

import flix.pro.player.models.CastMovieModel;
import flix.pro.player.models.EpisodeModel;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;

public final class MediaItemAdapter extends f0_2 {
    // 0: cast movies, 1: episode picker
    public final int viewType;
    public final Context context;
    public List items;
    public final TriConsumer listener;
    public int selectedPosition;
    /**
     * Typed Object because it holds a Boolean in mode 0 and the mediaId String in mode 1; only the
     * mode 0 branch of f casts it to Boolean.
     */
    public Object pendingFocus;

    /**
     * Cast-movie constructor: viewType 0, selection at 0 and no pending focus; items are expected
     * to be CastMovieModel.
     */
    public MediaItemAdapter(Context context,
                            ArrayList items,
                            ActivityActionCallback listener) {
        super();
        this.viewType = 0;
        this.selectedPosition = 0;
        this.pendingFocus = Boolean.FALSE;
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final int a() {
        // Both branches return the same count, and a null list counts as empty in either mode.
        switch (viewType) {
            case 0:
                return items != null ? items.size() : 0;
            default:
                return items != null ? items.size() : 0;
        }
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        switch (viewType) {
            case 0:
                // Mode 0 inflates the horizontal cast-movie card, matching the CastMovieHolder
                // cast in f.
                return new CastMovieHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast_movie_horizontal_child, parent, false));
            default:
                return new MovieCardHolder2(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_episode, parent, false));
        }
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        switch (viewType) {
            case 0:
                CastMovieHolder holder = (CastMovieHolder) viewHolder;
                CastMovieModel item = (CastMovieModel) items.get(position);

                String name = item.get_Title();
                holder.nameView.setText(name);
                if (IptvUtils.isNotAndroidTv(context)) {
                    holder.nameView.setSelected(true);
                }

                // The 5-based rating is turned into a string, then formatted for display by
                // IptvUtils.formatRating.
                String rating = IptvUtils.formatRating(String.valueOf(item.getRating_5based()));
                holder.ratingView.setText(rating);
                String image = item.getPoster_path();
                holder.imageView.loadImage(image, ImageView.ScaleType.CENTER_CROP);

                holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, item, position, 0));
                // Focus is requested once for the selected row and then switched off, so a later
                // rebind of that row does not take focus.
                if (((Boolean) pendingFocus).booleanValue()
                        && position == selectedPosition) {
                    pendingFocus = Boolean.FALSE;
                    holder.a.requestFocus();
                }

                // Uses the ItemClickListener form that takes the position and tag 0 before the
                // adapter and item; the episode branch passes its tag 4 last.
                holder.a.setOnClickListener(new ItemClickListener( position, 0, this, item));
                return;
            default:
                MovieCardHolder2 holder2 = (MovieCardHolder2) viewHolder;
                EpisodeModel item2 = (EpisodeModel) items.get(position);

                String title = item2.getShortTitle();
                holder2.title.setText(title);
                if (IptvUtils.isNotAndroidTv(context)) {
                    holder2.title.setSelected(true);
                }

                // An episode without an EpisodeInfoModel leaves the image URL null, and that null
                // still goes to loadImage.
                String image2 = null;
                if (item2.getEpisodeInfoModel() != null) {
                    image2 = item2.getEpisodeInfoModel().getMovie_image();
                }
                holder2.image.loadImage(image2, ImageView.ScaleType.CENTER_CROP);

                holder2.a.setOnFocusChangeListener(new MovieFocusListener(this, holder2, item2, position, 3));
                // In mode 1 selectedPosition is the playing episode's index passed in, so its row
                // shows as selected.
                holder2.a.setSelected(position == selectedPosition);
                holder2.a.setOnClickListener(new ItemClickListener(this, item2, position, 4));
                return;
        }
    }

    /**
     * Episode-picker mode: mediaId lands in pendingFocus and the playing episode's index in
     * selectedPosition.
     */
    public MediaItemAdapter(androidx.fragment.app.FragmentActivity context,
                            String mediaId,
                            int episodeIndex,
                            List items,
                            ActivityActionCallback listener) {
        super();
        this.viewType = 1;
        this.context = context;
        // Mode 1 never casts pendingFocus, so storing the String here does not reach the Boolean
        // cast in f.
        this.pendingFocus = mediaId;
        this.selectedPosition = episodeIndex;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Marks another row as selected (the playing episode); the old and the new row are redrawn.
     */
    public final void setSelectedPosition(int position) {
        // Only the selected mark moves and no focus is requested; for example, moving from episode
        // 3 to 4 calls d(3) and then d(4).
        int oldSelection = selectedPosition;
        selectedPosition = position;
        d(oldSelection);
        d(selectedPosition);
    }
}
