package x2;

import com.google.android.exoplayer2.MediaMetadata;

/**
 * ExoPlayer's MediaMetadata under its shrunk name, built from an h1_2 builder.
 */
public final class i1_2 {
    public final MediaMetadata metadata;

    public i1_2(h1_2 builder) {
        this.metadata = new MediaMetadata.Builder().setTitle(builder.a).build();
    }
}
