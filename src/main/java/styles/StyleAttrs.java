package styles;

import com.iptv.smarters.R;

/**
 * The attributes of the custom views (values/attrs.xml). The views read them by index:
 * 1 cornerRadius, 2 gap, 3 image, 4 itemSize, 5 lineColor, 6 menuTextSize, 7 name, 8 orientation.
 */
public final class StyleAttrs {
    /**
     * The generated styleable array; its order fixes the indexes listed above.
     */
    public static final int[] attributes = R.styleable.StyleAttrs;

    private StyleAttrs() {
    }
}
