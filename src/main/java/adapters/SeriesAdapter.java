package adapters;

import android.content.Context;

import androidx.recyclerview.widget.c1_2;

import app.adapters.MovieAdapter;
import app.adapters.WatchCallback;

import java.util.List;

/**
 * The series grid's adapter (app.adapters.MovieAdapter) under the name ContentsActivity reads it
 * by. ContentsActivity's focusSelected is the adapter's showSelection: the row at
 * selectedPosition takes focus once it is next bound.
 */
public class SeriesAdapter extends MovieAdapter {
    public boolean focusSelected = false;

    public SeriesAdapter(int type, Context context, List items, WatchCallback listener) {
        super(type, context, items, listener);
    }

    @Override
    public void f(c1_2 viewHolder, int position) {
        // The request is handed to showSelection just before the parent binds, so focus moves
        // once, to the row at selectedPosition, and is then cleared.
        if (focusSelected) {
            focusSelected = false;
            showSelection = true;
        }
        super.f(viewHolder, position);
    }
}
