package app.adapters;

/**
 * Listener of the series grid (MovieAdapter): a click reports the item to onSingleClick, a row that
 * gains focus reports its position to onFocused.
 */
public interface WatchCallback<T> {

    /**
     * onLoaded and onFocused take a row position; the other methods take the item.
     */
    void onDetails(T item);

    void onLongItemSelected(T item);

    void onLoaded(int position);

    void onSingleClick(T item);

    void onFocused(int position);
}
