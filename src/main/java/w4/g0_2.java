package w4;

import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

/**
 * ExoPlayer's Util under its shrunk name: H = inferContentType, p = getAdaptiveMimeTypeForContentType.
 */
public final class g0_2 {
    private g0_2() {
    }

    public static int H(Uri uri) {
        return Util.inferContentType(uri);
    }

    public static String p(int contentType) {
        return Util.getAdaptiveMimeTypeForContentType(contentType);
    }
}
