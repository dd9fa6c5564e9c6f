package app.crashlytics;

import java.util.concurrent.TimeoutException;

import app.tasks.Task;

/** Waits for a submitted report task, at most four seconds, as MultiTypeHolder does. */
public final class TaskUtils {
    private TaskUtils() {
    }

    public static void awaitResult(Task task) throws InterruptedException, TimeoutException {
        // With no thread there is nothing to wait for, so the task must already be finished.
        if (task.thread != null) {
            // join waits at most 4000 ms (4 s) and returns early once the thread ends.
            task.thread.join(4000);
        }
        // finished is checked after the wait. A thread still running after 4 s, or one that ended
        // without setting finished, gives TimeoutException.
        if (!task.finished) {
            throw new TimeoutException();
        }
    }
}
