package x2;

/**
 * ExoPlayer's MediaMetadata under the name the series player uses (the same as i1_2), built from a
 * MediaMetadataBuilder.
 */
public final class MediaMetadata {
    public final com.google.android.exoplayer2.MediaMetadata metadata;

    public MediaMetadata(MediaMetadataBuilder builder) {
        this.metadata = new com.google.android.exoplayer2.MediaMetadata.Builder().setTitle(builder.title).build();
    }
}
