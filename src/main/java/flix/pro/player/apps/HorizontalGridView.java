package flix.pro.player.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Leanback horizontal grid whose D-pad focus wraps around: right on the last item moves to the
 * first one, left on the first to the last. Looping is on until {@link #setLoop} turns it off.
 */
public class HorizontalGridView extends androidx.leanback.widget.HorizontalGridView {
    private boolean loop = true;

    public HorizontalGridView(Context context) {
        super(context);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events can wrap. Key-up events, and events while unfocused or without an
        // adapter, go to the grid as usual.
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && hasFocus()) {
            int count = getAdapter().getItemCount();
            int position = getSelectedPosition();
            // An empty grid or a negative selection falls through to the grid.
            if (count > 0 && position >= 0) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && position == count - 1) {
                    setSelectedPosition(0);
                    // Consuming the event stops the grid from also moving. With one item, both
                    // keys reselect item 0.
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                    setSelectedPosition(count - 1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
