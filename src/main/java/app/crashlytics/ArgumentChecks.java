package app.crashlytics;

import java.util.Objects;

/** The argument null check that the shrinker inlined into MultiTypeHolder.onResult. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void check(Object value) {
        // This throws NullPointerException for null and does nothing otherwise.
        Objects.requireNonNull(value);
    }
}
