package app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.iptv.smarters.R;

/** Drawables shared by the overlays. */
public final class DrawableUtils {

    /** The theme background the screens show behind their content (see BaseActivity.applyTheme). */
    public static Drawable getBackgroundDrawable(Context context) {
        // ContextCompat applies the given context's theme on every API level.
        return ContextCompat.getDrawable(context, R.drawable.theme_background);
    }
}
