package app.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Work on its own thread whose outcome is reported on the main thread: onSuccess or onError, then
 * onFinish. A task stopped with cancelRequested set reports nothing.
 */
public abstract class Task implements Runnable {
    /**
     * Set once doInBackground ends, whatever the outcome and even when cancelled.
     */
    public volatile boolean finished;
    public volatile boolean cancelRequested;
    public Runnable onSuccess;
    public Runnable onError;
    public Runnable onFinish;
    public Thread thread;

    public abstract void doInBackground() throws Exception;

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only interrupts the thread. The caller sets cancelRequested itself. Before start, thread is
     * null and nothing happens.
     */
    public final void cancel(boolean interrupt) {
        if (interrupt && thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public final void run() {
        Runnable result;
        try {
            doInBackground();
            result = onSuccess;
        } catch (Exception e) {
            result = onError;
        }
        finished = true;
        if (cancelRequested) {
            return;
        }
        // Both runnables go to the same main-thread queue, so the outcome always runs before
        // onFinish.
        Handler handler = new Handler(Looper.getMainLooper());
        if (result != null) {
            handler.post(result);
        }
        if (onFinish != null) {
            handler.post(onFinish);
        }
    }
}
