package x2;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;

/**
 * ExoPlayer's MediaItem.Builder under the shrunk names the player screens use: b = uri, c = MIME
 * type, j = metadata, a() = build().
 */
public final class t0_2 {
    public Uri b;
    public String c;
    public i1_2 j;

    public MediaItem a() {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(b).setMimeType(c);
        if (j != null) {
            builder.setMediaMetadata(j.metadata);
        }
        return builder.build();
    }
}
