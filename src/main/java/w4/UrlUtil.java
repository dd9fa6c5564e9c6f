package w4;

import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

/**
 * ExoPlayer's Util under the name the series player uses (the same as g0_2): getContentType =
 * inferContentType, getMimeType = getAdaptiveMimeTypeForContentType.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static int getContentType(Uri uri) {
        return Util.inferContentType(uri);
    }

    public static String getMimeType(int contentType) {
        return Util.getAdaptiveMimeTypeForContentType(contentType);
    }
}
