package app.player.ui;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an episode of the phone picker hands its position to the picker's listener. */
public final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    public final PhoneEpisodeListFragment fragment;

    public EpisodeItemClickListener(PhoneEpisodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position goes out as is; the view and the row id are not used.
        fragment.listener.onResult(position, fragment.title);
    }
}
