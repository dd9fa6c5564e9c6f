package app.text;

/** Shrinker outline: builder(s) starts a StringBuilder with s, for the per-user preference keys. */
public final class StringHelper {
    /**
     * A null start throws, as new StringBuilder does.
     */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
