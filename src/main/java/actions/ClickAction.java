package actions;

import app.dialogs.PinConfirmListener;
import app.vod.MovieFragment;

import flix.pro.player.models.MovieModel;

/**
 * Runs once a PIN is confirmed, chosen by kind: 7 opens the movie of the movies tab at its grid
 * position.
 */
public final class ClickAction implements PinConfirmListener {
    public final MovieFragment fragment;
    public final MovieModel movie;
    public final int position;
    public final int kind;

    public ClickAction(MovieFragment fragment, MovieModel movie, int position, int kind) {
        this.fragment = fragment;
        this.movie = movie;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onPinConfirmed() {
        // Any kind but 7 does nothing, so confirming the PIN then opens nothing; movie and
        // position pass through unchanged.
        if (kind == 7) {
            fragment.openMovie(movie, position);
        }
    }
}
