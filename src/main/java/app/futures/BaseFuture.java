package app.futures;

/**
 * A future that is completed once, with a value or a Failure: the part of a future implementation
 * that MultiTypeHolder's recordException copies.
 */
public class BaseFuture {
    public static final Helper helper = new Helper();
    public Object value;

    /** Sets a future's value only when it still holds the expected one. */
    public static final class Helper {
        /**
         * The check and the set share the future's monitor, so they happen as one step. expect is
         * compared by identity, not equals.
         */
        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }

    /** Wakes whoever waits for the future. */
    public static void complete(BaseFuture future) {
        // notifyAll needs the future's monitor; without synchronized it throws
        // IllegalMonitorStateException.
        synchronized (future) {
            future.notifyAll();
        }
    }
}
