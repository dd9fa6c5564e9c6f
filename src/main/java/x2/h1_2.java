package x2;

/**
 * ExoPlayer's MediaMetadata.Builder under its shrunk name: a = title. new i1_2(builder) builds it.
 */
public final class h1_2 {
    public CharSequence a;
}
