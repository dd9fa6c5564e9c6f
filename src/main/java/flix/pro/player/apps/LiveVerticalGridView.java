package flix.pro.player.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid whose D-pad focus wraps around: down on the last row moves to the first
 * item, up on the first row to the last one. Looping is on until {@link #setLoop} turns it off.
 */
public class LiveVerticalGridView extends VerticalGridView {
    private boolean loop = true;
    /**
     * Kept in step with setNumColumns so that a position's row can be found.
     */
    private int columns = 1;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The shrunk name the list dialogs call: scrollToPosition. */
    public void c0(int position) {
        scrollToPosition(position);
    }

    /** The shrunk name the series tab calls: scrollToPosition. */
    public void a0(int position) {
        scrollToPosition(position);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Never below 1, so the row divisions below never divide by zero.
        columns = Math.max(1, numColumns);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && hasFocus()) {
            int count = getAdapter().getItemCount();
            int position = getSelectedPosition();
            if (count > 0 && position >= 0) {
                // With 10 items in 3 columns, the last row is 9 / 3 = 3 and holds only item 9.
                // Position 7 is in row 2, so down from there is left to the grid.
                int lastRow = (count - 1) / columns;
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position / columns == lastRow) {
                    setSelectedPosition(0);
                    return true;
                }
                // Up anywhere in the first row jumps to the last item, not to the same column.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position / columns == 0) {
                    setSelectedPosition(count - 1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
