package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical swipes over the fullscreen live picture, reported to a Callback (LiveFragmentCallback
 * switches channel). Anything else, taps included, goes on to the view's own click handling.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public interface Callback {
        void onSwipeUp();

        void onSwipeDown();
    }

    public final GestureDetector detector;

    public GestureTouchListener(Context context, Callback callback) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // A fling counts only when it moves further vertically than horizontally. For dx 40
            // and dy -40 it is not handled and the touch passes on.
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                // Screen y grows downward, so a negative dy means the finger moved up.
                if (dy < 0) {
                    callback.onSwipeUp();
                } else {
                    callback.onSwipeDown();
                }
                return true;
            }
        });
    }

    /**
     * A false result leaves the event unconsumed, so taps and horizontal flings still reach the
     * view's own click handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
