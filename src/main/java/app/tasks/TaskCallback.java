package app.tasks;

import app.core.ActivityRunnable;
import app.core.CategoryIdTransaction;
import app.core.ContentLoadActivity;

import database.RealmHelper;

import flix.pro.player.models.CategoryModel;

import java.util.Date;
import java.util.TreeSet;

/**
 * The outcome of the activity's M3U LoadTask: 0 stores the parsed playlist and ends the load, 1
 * ends it as failed, 2 (after either) clears the loading flag.
 */
public final class TaskCallback implements Runnable {
    public final ContentLoadActivity activity;
    public final int kind;

    public TaskCallback(ContentLoadActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        final ContentLoadActivity activity = this.activity;
        switch (kind) {
            case 0: {
                final LoadTask task = activity.task;
                // All four lists are written in one transaction, so a failure stores none of them.
                activity.realm.executeTransaction(realm -> {
                    realm.insert(task.channels);
                    realm.insert(task.movies);
                    realm.insert(task.series);
                    realm.insert(task.episodes);
                });
                // The item kinds 0, 1 and 2 tell CategoryIdTransaction to link live channels,
                // movies and series.
                saveCategories(task.liveCategories, "live_category", 0);
                saveCategories(task.vodCategories, "vod_category", 1);
                saveCategories(task.seriesCategories, "series_category", 2);
                // Stamped only after the items and categories have been stored.
                activity.settings.setLastUpdated(activity.dateFormat.format(new Date()));
                activity.onLoadFinished(true);
                return;
            }
            // The flag is cleared before the failure runnable is queued on the UI thread.
            case 1:
                ContentLoadActivity.setLoading(false);
                activity.runOnUiThread(new ActivityRunnable(activity, 1));
                return;
            // Any kind other than 0 and 1 only clears the loading flag.
            default:
                ContentLoadActivity.setLoading(false);
        }
    }

    /** The default and the playlist's categories of a type, each playlist category linked to its items by name. */
    private void saveCategories(TreeSet<String> names, String type, int itemKind) {
        // The defaults go in before the playlist names. Custom categories are never relinked.
        activity.addDefaultCategories(type);
        activity.addCategories(names, type);
        for (CategoryModel category : RealmHelper.getCategories(activity, type)) {
            if (!category.getIsCustomCategory()) {
                activity.realm.executeTransaction(new CategoryIdTransaction(category, itemKind));
            }
        }
    }
}
