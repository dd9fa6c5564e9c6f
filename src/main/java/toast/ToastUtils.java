/*
 * Wraps Android's Toast.makeText, using a short duration unless the caller passes one and the
 * success string resource for successToast; none of these methods shows the Toast, so callers must
 * call show themselves.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

import com.iptv.smarters.R;

/**
 * Short messages on the screen.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast successToast(Context context) {
        return makeText(context, context.getString(R.string.success));
    }
}
