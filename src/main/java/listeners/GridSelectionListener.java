package listeners;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.LiveTvFragment;

/**
 * Row selection of the leanback grids. Kind 2 records the selected row of live TV's category list;
 * the grids created without a kind only keep the library's default (nothing).
 */
public final class GridSelectionListener extends OnChildViewHolderSelectedListener {
    public final int kind;
    public final Object target;

    public GridSelectionListener() {
        // Kind -1 falls into default, so these grids ignore selection.
        this(-1, null);
    }

    public GridSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        switch (kind) {
            case 2:
                ((LiveTvFragment) target).categoryPosition = position;
                return;
            default:
        }
    }
}
