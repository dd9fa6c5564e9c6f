package app.adapters;

import callbacks.TriConsumer;

/**
 * Category list listener of the series tab (app.vod.SeriesFragment), given to CategoryAdapter as its
 * TriConsumer: a category row that gains focus or is chosen reports its position to onFocused.
 */
public interface CategoryCallbacks extends TriConsumer {

    void onLoaded(int position);

    void onFocused(int position);

    @Override
    default Object accept(Object item, Object position, Object chosen) {
        onFocused((Integer) position);
        return null;
    }
}
