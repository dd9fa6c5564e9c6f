package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): `mvn -B -q test -Dtest=StartApp`. Not a test (surefire's default run
 * does not pick its name): with the stand-in servers up, it starts the app as Android does, the
 * manifest's Application and then its launcher activity, waits for the first screen, prints the
 * texts on it and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers start first so the app's first requests get answers.
        server.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id; the emulated one gets a fixed one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21b7e04d18");
        // The manifest's launcher activity, started with the same intent Android would use.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // the first screen is up once the backend has answered and a dialog or another activity shows
        for (int i = 0; i < 300 && shownDialogs().isEmpty() && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // and its pictures (loaded in the background) are in
        for (int i = 0; i < 200 && shownDialogs().stream().anyMatch(d -> waitsForPicture(d.getWindow().getDecorView())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).peekNextStartedActivity();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (next != null ? " (started " + next.getComponent().getShortClassName() + ")" : ""));
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Sized from the laid-out window set by the qualifiers; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : shownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            printTexts(decor);
            canvas.save();
            // Each dialog is drawn centred: a 400 px dialog on a 960 px screen starts at x = 280.
            canvas.translate((screen.getWidth() - decor.getWidth()) / 2f, (screen.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            // Restores the canvas so one dialog's offset does not shift the next.
            canvas.restore();
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
    }

    /**
     * Robolectric lists every dialog ever shown, so only those still showing are kept.
     */
    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        return shown;
    }

    /**
     * Hidden views do not count; a visible ImageView with no drawable is still waiting for its
     * picture.
     */
    private static boolean waitsForPicture(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() == null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (waitsForPicture(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Prints depth first in child order, skipping hidden views and empty texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
