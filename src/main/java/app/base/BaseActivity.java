package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.ConfirmationCallback;
import app.dialogs.TypedConfirmationDialog;
import app.settings.AppSettings;

import com.iptv.smarters.R;

import flix.pro.player.models.WordModels;

/**
 * Base of the app's screens: the settings and the labels in the chosen language, the theme
 * background, opening another screen and the exit question.
 */
public class BaseActivity extends AppCompatActivity {
    public AppSettings settings;
    /** The labels in the chosen language; null until the device backend has answered once. */
    public WordModels strings;
    /** The same labels, under the name PlayListActivity reads them. */
    public WordModels lang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any subclass code that follows its super call, so
        // subclasses find settings and strings set.
        initSettings();
    }

    /** Reads the settings and the labels again. */
    public void initSettings() {
        settings = new AppSettings(this);
        strings = settings.getWords();
        // lang and strings are the same object. Call initSettings to update them, not a single
        // field, or they drift apart. Both may be null.
        lang = strings;
    }

    /** Shows the theme background in the layout's theme_background view, when it has one. */
    public void applyTheme() {
        ImageView background = findViewById(R.id.theme_background);
        if (background != null) {
            background.setImageResource(R.drawable.theme_background);
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Asks whether to leave the app; yes closes every screen of it. */
    public void showExitDialog() {
        TypedConfirmationDialog dialog = new TypedConfirmationDialog(this, 2);
        dialog.callback = new ConfirmationCallback() {
            @Override
            public void onConfirmed() {
                // finishAffinity closes this screen and every screen below it in the task.
                finishAffinity();
            }

            @Override
            public void onCancelled() {
            }
        };
        dialog.show();
    }

    /** Starts the app again from its launcher screen, which opens the current playlist anew. */
    public void reloadContent() {
        // getLaunchIntentForPackage gives null when the package has no launcher activity. addFlags
        // would then throw NullPointerException.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so the launcher screen starts
        // alone. finish also ends this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
