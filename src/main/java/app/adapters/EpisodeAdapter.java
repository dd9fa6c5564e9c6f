/*
 * Shows the episodes of one season of one series as cards with image, short title, duration and a
 * watch-progress bar. The list comes from RealmHelper when AppSettings reports a playlist login,
 * and from the constructor argument otherwise. On each bind, progress is looked up in AppSettings
 * by series name, then by season name and episode title, so the bar reflects the positions saved
 * at bind time. Clicks go to an ItemClickListener with code 5, and focus changes scale the card
 * through FocusListener kind 0.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import callbacks.TriConsumer;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.EpisodePositionModel;
import flix.pro.player.models.SeriesPositionModel;
import app.handlers.SeasonSelectListener;
import app.settings.AppSettings;
import database.RealmHelper;

import java.util.List;

public final class EpisodeAdapter extends androidx.recyclerview.widget.f0_2 {

    public final TriConsumer listener;
    /**
     * Final, so showing a different list needs a new adapter.
     */
    public final List episodes;
    /**
     * Row shown as selected; it starts at the first episode.
     */
    public int selectedPosition = 0;
    public final String seasonName;
    public final String seriesName;
    /**
     * Used both to choose where the episodes come from and to read saved playback positions.
     */
    public AppSettings positionStore;


    public EpisodeAdapter(Context context, List episodes, String seriesName,
                          String seasonName, SeasonSelectListener listener) {
        this.seasonName = seasonName;
        this.seriesName = seriesName;
        this.listener = listener;
        this.positionStore = new AppSettings(context);

        // With a playlist login the passed list is ignored, and episodes are loaded by series and
        // season name.
        if (positionStore.isPlaylistLogin()) {
            this.episodes = RealmHelper.getEpisodes(context, seriesName, seasonName);
        } else {
            this.episodes = episodes;
        }
    }


    @NonNull
    @Override
    public final c1_2 g(@NonNull RecyclerView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        return new EpisodeHolder(view);
    }

    @Override
    public final void f(@NonNull c1_2 holder_, int position) {
        EpisodeHolder holder = (EpisodeHolder) holder_;
        EpisodeModel model = (EpisodeModel) episodes.get(position);

        holder.title.setText(model.getShortTitle());


        holder.a.setOnFocusChangeListener(new ColorFocusListener(position, 2, this, model));

        // The url is null when the episode has no info object.
        String url = model.getEpisodeInfoModel() != null ? model.getEpisodeInfoModel().getMovie_image() : null;
        holder.image.loadImage(url, ImageView.ScaleType.CENTER_CROP);


        SeriesPositionModel series = positionStore.getSeriesPosition(seriesName);
        // Hidden first, because a recycled card may still show another episode's bar; only a saved
        // progress above 0 makes it visible again.
        holder.progressBar.setVisibility(View.GONE);
        if (series != null) {
            // Matched by season name and the full title, not the short title shown on the card.
            EpisodePositionModel position1 = series.getCurrentPositionModel(seasonName, model.getTitle());

            if (position1 != null) {
                holder.progressBar.setProgress(position1.getPro());
                // A saved progress of 0 keeps the bar hidden.
                if (position1.getPro() > 0) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }


        // Without info the duration text is cleared, so a recycled row does not keep the previous
        // duration.
        if (model.getEpisodeInfoModel() != null) {
            holder.duration.setText(model.getEpisodeInfoModel().getDuration());
        } else {
            holder.duration.setText("");
        }


        holder.a.setOnClickListener(new ItemClickListener(this, model, position, 5));
        holder.a.setOnFocusChangeListener(new FocusListener(0, holder));


        // Set to true or false on each bind, so after recycling only selectedPosition stays
        // highlighted.
        holder.a.setSelected(position == selectedPosition);

    }


    @Override
    public final int a() {
        return episodes == null ? 0 : episodes.size();
    }
}
