package util;

/**
 * The app's small helpers; the null checks stand where Kotlin's compiler put its own.
 */
public final class AppUtils {

    /** Fails with a NullPointerException when a parameter declared non-null is null. */
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            // The message names the parameter, so the failing argument shows in the stack trace.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Fails with a NullPointerException when an expression declared non-null gave null. */
    public static void checkNotNullExpression(String expression, Object value) {
        if (value == null) {
            // Returns normally for any non-null value.
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
