package app.dialogs;

import java.io.File;

import flix.pro.player.activities.SettingsActivity;

/**
 * The settings' own confirmation callbacks; kind picks one.
 * 2: the settings' "clear cache" question; yes deletes the files in the app's cache directory
 * (images loaded by Glide among them). The dialog closes itself before calling back.
 */
public final class SettingsConfirmationCallback implements ConfirmationCallback {
    public final int kind;
    public final SettingsActivity activity;
    public final TypedConfirmationDialog dialog;

    public SettingsConfirmationCallback(int kind, SettingsActivity activity, TypedConfirmationDialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed() {
        switch (kind) {
            case 2:
                // Only the contents are deleted; the cache directory itself stays.
                deleteContents(activity.getCacheDir());
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancelled() {
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null for a path that is not a directory or on an I/O error; nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete fails on a non-empty
                // directory.
                deleteContents(file);
            }
            // The result is ignored, so a file that cannot be deleted stays and the loop goes on.
            file.delete();
        }
    }
}
