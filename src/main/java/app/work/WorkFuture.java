package app.work;

import app.futures.BaseFuture;

/** The future of a piece of background work that MultiTypeHolder's recordException fails. */
public class WorkFuture extends BaseFuture {
    /**
     * Static, so one value is shared by every WorkFuture.
     */
    public static int flags;
}
