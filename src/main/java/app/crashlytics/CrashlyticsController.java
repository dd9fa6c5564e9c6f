package app.crashlytics;

import app.tasks.Task;

/**
 * The crash reporter's controller as the uncaught-exception role of MultiTypeHolder (a copy of the
 * crash reporter's handler, which the app never installs) names it: a worker that runs reports.
 */
public class CrashlyticsController {
    /**
     * Must be set before a report is submitted; while it is null, submitting throws
     * NullPointerException.
     */
    public Worker backgroundWorker;

    public interface Worker {
        Task submitTask(UncaughtExceptionTask task);
    }
}
