package app.adapters;

import android.view.View;

/**
 * Focus listener of the date strip (CatchupAdapter, kind 1), the episode cards (EpisodeAdapter, kind
 * 2) and the colour swatches (ColorAdapter): gaining focus reports the item to the adapter's
 * listener with FALSE (focused, not chosen).
 */
public final class ColorFocusListener implements View.OnFocusChangeListener {
    static final int COLOR = 0;

    public final int kind;
    public final Object adapter;
    public final Object item;
    public final int position;

    public ColorFocusListener(int position, int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    // The swatch's colour is read from the adapter; the holder is not needed.
    public ColorFocusListener(ColorAdapter adapter, int position, ColorHolder holder) {
        // The colour is read from the adapter once, at construction; a later change to colors is
        // not seen.
        this(position, COLOR, adapter, adapter.colors.get(position));
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus reports nothing.
        if (!hasFocus) {
            return;
        }
        switch (kind) {
            case COLOR:
                ((ColorAdapter) adapter).listener.accept(item, position, Boolean.FALSE);
                return;
            case 1:
                ((CatchupAdapter) adapter).listener.accept(item, position, Boolean.FALSE);
                return;
            // Any kind other than 0 and 1 is treated as EpisodeAdapter; another adapter would fail
            // the cast.
            default:
                ((EpisodeAdapter) adapter).listener.accept(item, position, Boolean.FALSE);
        }
    }
}
