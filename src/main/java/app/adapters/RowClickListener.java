package app.adapters;

import android.view.View;

import flix.pro.player.models.EPGChannel;

/**
 * Click listener of the rows that keep a highlighted row (categories 0, modal options 4, channels
 * 3): the highlight moves to the clicked row, which is then reported to the adapter's listener with
 * TRUE (chosen).
 */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;
    public final int position;

    // kinds 0 CategoryAdapter, 4 ModalListAdapter; the row itself is redrawn by the adapter, so the
    // holder is not kept
    public RowClickListener(Object adapter, Object holder, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    // kind 3 EpgChannelAdapter
    public RowClickListener(EpgChannelAdapter adapter, EPGChannel item, int position, EpgChannelHolder holder, int kind) {
        this((Object) adapter, holder, item, position, kind);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                // The highlight moves before the listener is told, so the listener already sees
                // the new selection.
                categoryAdapter.setSelection(position, false);
                categoryAdapter.listener.accept(item, position, Boolean.TRUE);
                return;
            case 3:
                EpgChannelAdapter channelAdapter = (EpgChannelAdapter) adapter;
                channelAdapter.setSelection(position, Boolean.FALSE);
                channelAdapter.listener.accept((EPGChannel) item, position, Boolean.TRUE, Boolean.FALSE);
                return;
            // Kind 4 and any kind not listed above are treated as ModalListAdapter.
            default:
                ModalListAdapter listAdapter = (ModalListAdapter) adapter;
                // The old position is read before it is overwritten, so d gets both the old row
                // and the new one. When they are equal, d gets the same position twice.
                int previous = listAdapter.selectedPosition;
                listAdapter.selectedPosition = position;
                listAdapter.d(previous);
                listAdapter.d(position);
                listAdapter.listener.accept(item, position, Boolean.TRUE);
        }
    }
}
