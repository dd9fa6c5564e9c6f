/*
 * Shows a series' episodes on phones in a no-title overlay dialog, with a title and a list of
 * episodes. The row highlighted by the adapter, and the row the list scrolls to, is
 * selectedPosition. The caller fills title, episodes, listener and selectedPosition, then opens
 * the dialog with S. onCreateView builds an EpisodePickerAdapter from those values, sends row taps
 * to EpisodeItemClickListener and sends taps on the overlay to ClickListener with code 6.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iptv.smarters.R;

import java.util.List;

import app.adapters.EpisodePickerAdapter;
import repository.EpisodeRepository;
import app.listeners.ClickListener;

public class PhoneEpisodeListFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index into episodes; 0 means the first episode. It is read only in onCreateView, so changing
     * it after the view exists does not move the highlight.
     */
    public int selectedPosition = DEFAULT_INDEX;
    public String title;
    public List episodes;
    public EpisodeRepository listener;
    public ListView listView;

    /** show(manager, tag) under the shrunk name SeriesPlayActivity calls it by. */
    public void S(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PlayerOverlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_episode_list, container);
        TextView titleView = root.findViewById(R.id.title);
        titleView.setText(title);

        root.findViewById(R.id.overlay).setOnClickListener(new ClickListener(6, this));
        listView = root.findViewById(R.id.list);
        // The adapter gets episodes and selectedPosition as they stand at view creation; later
        // changes to these fields are not picked up.
        EpisodePickerAdapter adapter = new EpisodePickerAdapter(getContext(), episodes, selectedPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EpisodeItemClickListener(this));
        // Scrolls to the highlighted row, so a selection far down the list is on screen when the
        // dialog opens.
        listView.smoothScrollToPosition(selectedPosition);
        return root;
    }
}
