/*
 * Implements several unrelated callbacks in one class, each casting the untyped target to the type
 * it needs. The certificate check uses an X509TrustManager, serialization an EncoderConfig, crash
 * handling a CrashlyticsController and failure recording a WorkFuture. The channel uses a File,
 * the confirmation callback a HomeActivity and toString a URL. kind is fixed at construction and
 * read only by toString. A caller must pair the target it supplies with the method it invokes, or
 * the cast throws ClassCastException.
 */
package app.holder;

import app.crashlytics.ArgumentChecks;
import app.crashlytics.CrashlyticsController;
import app.crashlytics.TaskUtils;
import app.crashlytics.UncaughtExceptionTask;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.client.ConnectionClient;

import flix.pro.player.activities.HomeActivity;

import app.dialogs.ConfirmationCallback;

import app.encoders.EncoderConfig;
import app.encoders.ObjectEncoderContext;

import app.flags.FlagValue;

import app.futures.BaseFuture;
import app.futures.Failure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.X509TrustManager;

import app.connection.ConnectionHandler;
import app.connection.ConnectionSession;

import org.chromium.net.w_2;
import org.chromium.net.z_2;

import app.tasks.Task;

import app.reporting.SettingsProvider;

import app.work.WorkFuture;

import app.results.ResultHandler;

public final class MultiTypeHolder implements ConnectionHandler, ResultHandler, ConfirmationCallback, org.chromium.base.b_2, w_2, z_2 {
    public Object target;

    @Override
    public final List H(X509Certificate[] certificates, String authType, String host) throws CertificateException {
        ((X509TrustManager) this.target).checkServerTrusted(certificates, authType);
        return Collections.emptyList();
    }

    @Override
    public final ConnectionSession handle(ConnectionClient client, CharSequence content) {
        return new ConnectionSession(this, client, content, 0);
    }

    /**
     * An IOException is swallowed, so the result holds whatever was written before the failure.
     */
    public String serializeToString(Object object) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeTo(object, stringWriter);
        } catch (IOException ignored) {}
        return stringWriter.toString();
    }

    public void writeTo(Object obj, Writer writer) throws IOException {
        EncoderConfig config = (EncoderConfig) this.target;
        // The encoder context takes the config's object encoders, value encoders, fallback encoder
        // and null-skipping flag.
        ObjectEncoderContext msgPackWriter = new ObjectEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        msgPackWriter.add(obj);
        // The context is closed and its writer flushed so buffered output reaches the StringWriter
        // before toString reads it.
        msgPackWriter.close();
        msgPackWriter.jsonWriter.flush();
    }

    public void reportUncaughtException(SettingsProvider settingsData, Thread t, Throwable e) {
        CrashlyticsController crashlytics = (CrashlyticsController) this.target;
        // Locking the controller handles concurrent uncaught exceptions one at a time.
        synchronized (crashlytics) {
            String message = "Handling uncaught exception \"" + e + "\" from thread " + t.getName();
            String tag = "FirebaseCrashlytics";
            // Level 3 is Log.DEBUG, so the message is logged only when debug logging is enabled
            // for the tag.
            if (Log.isLoggable(tag, 3)) {
                Log.d(tag, message, null);
            }
            long currentTimeMillis = System.currentTimeMillis();
            Task task =
                    crashlytics.backgroundWorker.submitTask(new UncaughtExceptionTask(crashlytics, currentTimeMillis, e, t, settingsData));
            try {
                // The calling thread blocks until the background task finishes; a timeout or other
                // failure is logged and not rethrown.
                TaskUtils.awaitResult(task);
            } catch (TimeoutException e1) {
                Log.e(tag, "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e2) {
                Log.e(tag, "Error handling uncaught exception", e2);
            }
        }
    }

    public void recordException(Exception e) {
        WorkFuture future = (WorkFuture) this.target;
        int flags = WorkFuture.flags;
        future.getClass();
        Failure failure = new Failure(e);
        // The CAS only succeeds while the future holds no value, so the first completion wins and
        // a later exception is dropped.
        if (BaseFuture.helper.compareAndSetValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    @Override
    public FileChannel A() throws FileNotFoundException {
        // Opening the stream throws FileNotFoundException if the target file cannot be opened for
        // reading.
        return new FileInputStream((File) this.target).getChannel();
    }

    public MultiTypeHolder(Field field) {
        this.kind = 9;
        // getClass on the argument throws early if it is null.
        field.getClass();
        this.target = field;
    }

    public MultiTypeHolder(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 0;
        swipeDismissBehavior.getClass();
        // Both values already lie in [0, 1], so clamping leaves them at 0.1 and 0.6. target stays
        // null under this constructor.
        swipeDismissBehavior.e = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.f = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.c = 0;
    }

    public MultiTypeHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public MultiTypeHolder(Boolean bool) {
        this.kind = 14;
        Object defaultValue = FlagValue.DEFAULT;
        // Unboxing throws NullPointerException if bool is null.
        bool.booleanValue();
        this.target = new FlagValue();
    }

    public MultiTypeHolder(int kind) {
        this.kind = kind;
        // Only kind 15 gets a target here; any other kind leaves target null.
        if (kind != 15) {
            return;
        }
        this.target = new com.google.gson.internal.d_2(7);
    }

    @Override
    public void onResult(Bundle bundle) {
        ArgumentChecks.check(target);
        throw null;
    }

    public final int kind;

    @Override
    public void onConfirmed() {
        HomeActivity activity = (HomeActivity) this.target;
        // last_loaded_time is zeroed and written with apply and commit before reload is called.
        SharedPreferences.Editor edit = activity.settings.preferences.edit();
        edit.putLong("last_loaded_time", 0L);
        edit.apply();
        edit.commit();
        activity.reload();
    }

    @Override
    public void onCancelled() {}

    @Override
    public String toString() {
        // Kind 8 prints the held URL; every other kind uses the default Object text.
        switch (this.kind){
            case 8:
                return ((URL) this.target).toString();
            default:
                return super.toString();
        }
    }
}
