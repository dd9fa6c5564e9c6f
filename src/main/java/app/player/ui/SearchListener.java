package app.player.ui;

/**
 * Told which result of a SearchFragment was picked: its position and the query it was found
 * with.
 */
public interface SearchListener {
    void onResult(int position, String query);
}
