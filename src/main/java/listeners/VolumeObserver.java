package listeners;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observer of the system settings that runs its task on every change (the volume slider resyncs).
 */
public final class VolumeObserver extends ContentObserver {
    public final Runnable task;

    public VolumeObserver(Handler handler, Runnable task) {
        super(handler);
        this.task = task;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on every change notice, including ones this app caused.
        task.run();
    }
}
