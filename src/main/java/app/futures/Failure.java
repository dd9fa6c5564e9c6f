package app.futures;

/** The value of a future that failed. */
public final class Failure {
    /**
     * Kept in a Failure so that a future's failure can be told apart from its value.
     */
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
