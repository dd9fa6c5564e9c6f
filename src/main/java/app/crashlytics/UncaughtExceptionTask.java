package app.crashlytics;

import app.reporting.SettingsProvider;

/** The report of one uncaught exception, as MultiTypeHolder hands it to the controller's worker. */
public final class UncaughtExceptionTask {
    public final CrashlyticsController controller;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;
    public final SettingsProvider settings;

    /**
     * This only holds the values together. The report runs when the controller's worker takes the
     * task in submitTask.
     */
    public UncaughtExceptionTask(CrashlyticsController controller, long timestamp, Throwable error, Thread thread, SettingsProvider settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }
}
