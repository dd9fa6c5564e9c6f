package app.adapters;

import android.view.View;

/**
 * Click listener of the adapters' rows; kind selects the adapter. Every kind reports the row's item
 * to the adapter's listener with TRUE (chosen). The date strip (3) and the colour list (2) first move
 * their own selection to the clicked row.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object item;
    public final int position;

    // kinds 1 CastAdapter, 4 MediaItemAdapter (episodes), 5 EpisodeAdapter, 6 MovieRealmAdapter,
    // 7 CatchupAdapter (movies), 9 MovieHorizontalAdapter, 11 SettingAdapter
    public ItemClickListener(Object adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    // kinds 0 MediaItemAdapter (cast movies), 2 ColorAdapter, 3 CatchupAdapter (dates)
    public ItemClickListener(int position, int kind, Object adapter, Object item) {
        this(adapter, item, position, kind);
    }

    @Override
    public final void onClick(View view) {
        Integer pos = Integer.valueOf(position);
        switch (kind) {
            case 0:
            case 4:
                ((MediaItemAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            case 1:
                ((CastAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            case 2:
                ColorAdapter colorAdapter = (ColorAdapter) adapter;
                // The check mark moves to the clicked swatch; focus stays where the user is.
                colorAdapter.focusHandled = true;
                colorAdapter.selectedColor = (String) item;
                // The old swatch is rebound to drop its mark, then the new one to show it.
                colorAdapter.d(colorAdapter.selectedIndex);
                colorAdapter.selectedIndex = position;
                colorAdapter.d(position);
                colorAdapter.listener.accept(item, pos, Boolean.TRUE);
                return;
            case 3:
                CatchupAdapter dateAdapter = (CatchupAdapter) adapter;
                // Cleared so the rebinds below do not pull focus to the selected date.
                dateAdapter.focusPending = false;
                int previous = dateAdapter.selectedPosition;
                dateAdapter.selectedPosition = position;
                // -1 means nothing was selected, so there is no old row to rebind.
                if (previous != -1) {
                    dateAdapter.d(previous);
                }
                dateAdapter.d(dateAdapter.selectedPosition);
                // The listener hears of the click only after both rows are queued to rebind.
                dateAdapter.listener.accept(item, pos, Boolean.TRUE);
                return;
            case 5:
                ((EpisodeAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            case 6:
                ((MovieRealmAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            case 7:
                ((CatchupAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            case 9:
                ((MovieHorizontalAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
                return;
            // Every other kind, 11 included, is treated as SettingAdapter; an unlisted adapter
            // fails this cast.
            default:
                ((SettingAdapter) adapter).listener.accept(item, pos, Boolean.TRUE);
        }
    }
}
