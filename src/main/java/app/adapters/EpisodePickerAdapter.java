/*
 * Backs a list view for choosing an episode: each row shows the full title and image of an
 * EpisodeModel, and the playing icon is selected only on the row at selectedPosition. Rows are
 * reused through the view argument, so each call sets the title, image and icon state again.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;
import flix.pro.player.models.EpisodeModel;

import java.util.List;

public final class EpisodePickerAdapter extends BaseAdapter {

    /**
     * getCount and getItem read it without a null check, so it must not be null.
     */
    public final List episodes;
    public final LayoutInflater inflater;
    /**
     * Index of the episode marked as playing, taken from the constructor's selectedIndex.
     */
    public int selectedPosition = 0;

    public TextView titleView;
    /**
     * Point at the views of the last row bound; each getView call replaces them.
     */
    public RemoteImageView imageView;


    public EpisodePickerAdapter(Context context, List episodes, int selectedIndex) {
       this.selectedPosition = selectedIndex;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.episodes = episodes;

    }

    @Override
    public final int getCount() {
        return episodes.size();
    }

    @Override
    public final Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_picker_episode, parent, false);
        }

        EpisodeModel model = (EpisodeModel) episodes.get(position);

        titleView = view.findViewById(R.id.movie_name);
        titleView.setSelected(true);
        imageView = view.findViewById(R.id.movie_image);


        titleView.setText(model.getTitle());

        String url = model.getEpisodeInfoModel() != null ? model.getEpisodeInfoModel().getMovie_image() : null;
        imageView.loadImage(url, ImageView.ScaleType.CENTER_CROP);

         ImageView playingIcon =  view.findViewById(R.id.playing_icon);
        // Other rows get false here, so a recycled row drops the old playing mark.
        playingIcon.setSelected(position == selectedPosition);




        return view;
    }
}
