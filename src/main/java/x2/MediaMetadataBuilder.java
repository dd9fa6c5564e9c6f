package x2;

/**
 * ExoPlayer's MediaMetadata.Builder under the name the series player uses (the same as h1_2):
 * title. new MediaMetadata(builder) builds it.
 */
public final class MediaMetadataBuilder {
    public CharSequence title;
}
