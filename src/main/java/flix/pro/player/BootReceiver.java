package flix.pro.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.settings.AppSettings;

/**
 * Opens the app once the device has started, when auto start on boot-up is on in the general
 * settings ("auto_start").
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts are ignored, and the setting defaults to off.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && new AppSettings(context).preferences.getBoolean("auto_start", false)) {
            // An activity started from a receiver's context needs NEW_TASK.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
