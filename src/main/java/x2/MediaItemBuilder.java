package x2;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;

/**
 * ExoPlayer's MediaItem.Builder under the names the series player uses (the same as t0_2): uri,
 * mimeType, mediaMetadata and build().
 */
public final class MediaItemBuilder {
    public Uri uri;
    public String mimeType;
    public MediaMetadata mediaMetadata;

    public MediaItem build() {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(uri).setMimeType(mimeType);
        if (mediaMetadata != null) {
            builder.setMediaMetadata(mediaMetadata.metadata);
        }
        return builder.build();
    }
}
