package analytics;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;

import app.dialogs.IndexSelectionListener;
import app.vod.LivePlayerFragment;

/**
 * Applies the entry picked in a LivePlayerFragment track dialog (kind 2). The last entry, "None",
 * clears the renderer's override; any other index counts through the groups' tracks in order.
 */
public final class TrackSelectionCallback implements IndexSelectionListener {
    public final LivePlayerFragment fragment;
    public final int rendererIndex;
    public final List options;
    public final TrackGroupArray groups;
    public final int kind;

    public TrackSelectionCallback(LivePlayerFragment fragment, int rendererIndex, List options,
                                  TrackGroupArray groups, int kind) {
        this.fragment = fragment;
        this.rendererIndex = rendererIndex;
        this.options = options;
        this.groups = groups;
        this.kind = kind;
    }

    @Override
    public void onIndexSelected(int index) {
        // Remembered so the next dialog for this renderer marks the same entry.
        if (rendererIndex == 1) {
            fragment.audioTrackIndex = index;
        } else {
            fragment.subtitleTrackIndex = index;
        }
        // The last option is the "None" entry; -1 for both group and track removes the override.
        if (index == options.size() - 1) {
            fragment.applyTrackOverride(groups, rendererIndex, -1, -1);
            return;
        }
        // The index counts across groups: with groups of 2 and 3 tracks, index 3 is group 1, track
        // 1.
        int flat = index;
        // An index beyond all tracks matches no group and nothing is applied, though the index is
        // still stored above.
        for (int g = 0; g < groups.length; g++) {
            if (flat < groups.get(g).length) {
                fragment.applyTrackOverride(groups, rendererIndex, g, flat);
                return;
            }
            flat -= groups.get(g).length;
        }
    }
}
