package app.flags;

/** A feature-flag value as MultiTypeHolder's Boolean constructor creates it; DEFAULT is the unset one. */
public final class FlagValue {
    /**
     * This is compared by identity; a new Object equals only itself.
     */
    public static final Object DEFAULT = new Object();
}
