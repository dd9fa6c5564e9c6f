/*
 * Turns row events from MovieFragment's two adapters into fragment actions. Mode 0 serves the
 * category list and any other mode serves the movie grid. Each call passes a model, an Integer
 * position and a Boolean flag. When the flag is true, a category goes through checkCategoryLock
 * and a movie is opened, behind a PIN in the guarded case. When it is false, only the index field
 * is updated.
 */
package app.vod;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.MovieModel;

import app.dialogs.PinDialog;

import callbacks.TriConsumer;

import app.iptv.util.IptvUtils;

import actions.ClickAction;

public final class MovieCallbacks implements TriConsumer {
    public final int mode;
    public final MovieFragment fragment;

    public MovieCallbacks(MovieFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object accept(Object a, Object b, Object c) {
        int i = this.mode;
        MovieFragment f = this.fragment;
        switch (i) {
            case 0:
                CategoryModel category = (CategoryModel) a;
                int index = (Integer) b;
                boolean focused = (Boolean) c;
                if (focused) {
                    f.categoryIndex = index;
                    f.checkCategoryLock();
                } else {
                    f.pendingCategoryIndex = index;
                }
                return null;
            default:
                MovieModel movie = (MovieModel) a;
                int index2 = (Integer) b;
                boolean focused2 = (Boolean) c;
                if (focused2) {
                    // Saved before opening, so selectCategory can restore this grid position the
                    // first time it runs.
                    f.prefsHolder.saveInt(index2, "selected_vod_pos");
                    // A PIN is asked only when the chosen category has a reserved id and the movie
                    // name matches an adult keyword. ClickAction receives the movie and its
                    // position.
                    if (f.selectedCategory != null && IptvUtils.isReservedId(f.selectedCategory.getId())
                            && IptvUtils.containsAdultKeyword(movie.getName())) {
                        new PinDialog(f.context, new ClickAction(f, movie, index2, 7)).show();
                    } else {
                        f.openMovie(movie, index2);
                    }
                } else {
                    f.movieIndex = index2;
                }
                return null;
        }
    }
}
