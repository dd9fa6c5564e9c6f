package app.handlers;

import app.settings.AppSettings;

import database.RealmHelper;

import flix.pro.player.components.VolumeSeekBar;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm writes and one UI runnable, chosen by kind: 1 (AppSettings) after a load puts the user's
 * stored favourites and hidden categories back on the new rows and counts the categories; 2
 * (Context) counts the categories again; 3 (category type) hides every category of the type; 4
 * (VolumeSeekBar, as a Runnable) moves the slider to the music stream volume.
 */
public final class ContextTask implements Realm.Transaction, Runnable {
    /**
     * Selects the branch in execute() or run(), and decides what target is cast to. The wrong
     * pairing fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ContextTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 1: {
                // The steps below run in one transaction, so the count update at the end sees the
                // flags written above.
                AppSettings settings = (AppSettings) target;
                String[] channels = storedIds(settings, "fav_channels");
                String[] movies = storedIds(settings, "fav_movies");
                String[] series = storedIds(settings, "fav_series");
                for (EPGChannel channel : realm.where(EPGChannel.class).in("stream_id", channels).findAll()) {
                    channel.setIs_favorite(true);
                }
                for (MovieModel movie : realm.where(MovieModel.class).in("stream_id", movies).findAll()) {
                    movie.setIs_favorite(true);
                }
                for (SeriesModel entry : realm.where(SeriesModel.class).in("series_id", series).findAll()) {
                    entry.setIs_favorite(true);
                }
                // Every category of the type is written, so a category missing from the stored
                // list is shown again, not left as it was.
                restoreHidden(realm, settings, "live_category", "invisible_live_categories");
                restoreHidden(realm, settings, "vod_category", "invisible_vod_categories");
                restoreHidden(realm, settings, "series_category", "invisible_series_categories");
                // This runs last, after the favourite and hidden flags above are set.
                updateAllCounts(realm);
                break;
            }
            case 2:
                updateAllCounts(realm);
                break;
            case 3:
                // The target is the category type string. Every category of that type is hidden,
                // whatever its state was.
                for (CategoryModel category : realm.where(CategoryModel.class).equalTo("type", (String) target).findAll()) {
                    category.setHidden(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Only kind 4 does anything as a Runnable. The other kinds do nothing here.
        if (kind == 4) {
            VolumeSeekBar volumeSeekBar = (VolumeSeekBar) target;
            // 3 is AudioManager.STREAM_MUSIC, the stream the class comment names.
            volumeSeekBar.seekBar.setProgress(volumeSeekBar.audioManager.getStreamVolume(3));
        }
    }

    private static void updateAllCounts(Realm realm) {
        RealmHelper.updateCounts(realm, "live_category");
        RealmHelper.updateCounts(realm, "vod_category");
        RealmHelper.updateCounts(realm, "series_category");
    }

    /** The keys of the user's JSON object stored under the name (ids for favourites). */
    private static String[] storedIds(AppSettings settings, String name) {
        ArrayList<String> keys = new ArrayList<>();
        try {
            // Each user has a separate entry: the name with userKey appended. A missing entry
            // reads as "{}", which gives no ids.
            JSONObject stored = new JSONObject(settings.preferences.getString(name + AppSettings.userKey, "{}"));
            for (Iterator<String> it = stored.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        } catch (JSONException ignored) {
        }
        return keys.toArray(new String[0]);
    }

    /** Hides the categories of the type whose id followed by name the user saved as hidden. */
    private static void restoreHidden(Realm realm, AppSettings settings, String type, String name) {
        List<String> hidden = Arrays.asList(storedIds(settings, name));
        for (CategoryModel category : realm.where(CategoryModel.class).equalTo("type", type).findAll()) {
            // The stored key is the id followed directly by the name, for example id "12" and name
            // "News" give "12News".
            category.setHidden(hidden.contains(category.getId() + category.getName()));
        }
    }
}
