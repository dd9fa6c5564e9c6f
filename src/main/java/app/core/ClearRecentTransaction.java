/*
 * Realm write that takes a batch of items off the recently viewed lists, then sends a change
 * notice for that content type through RealmHelper. Kind 0 works on live channels by stream_id,
 * kind 1 on series by series_id, and any other kind on movies by stream_id; each branch queries
 * with the whole ids array at once. For series it also updates the saved playback positions kept
 * in AppSettings, and for movies it resets the watch progress.
 */
package app.core;

import android.content.Context;

import app.settings.AppSettings;

import database.RealmHelper;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;
import flix.pro.player.models.SeriesPositionModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class ClearRecentTransaction implements Realm.Transaction {
    public final int kind;
    public final String[] ids;
    public final Context context;

    public ClearRecentTransaction(String[] ids, Context context, int kind) {
        this.kind = kind;
        this.ids = ids;
        this.context = context;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0: {
                RealmQuery<EPGChannel> query0 = realm.R(EPGChannel.class);
                query0.g("stream_id", ids);
                RealmResults<EPGChannel> channels = query0.d();
                for (EPGChannel channel : channels) {
                    channel.setIs_recent(false);
                }
                RealmHelper.notifyLiveChanged(context, realm);
                break;
            }
            case 1: {
                RealmQuery<SeriesModel> query = realm.R(SeriesModel.class);
                query.g("series_id", ids);
                RealmResults<SeriesModel> series = query.d();
                // Their saved positions stay for resuming, marked cleared so a later load keeps them off the list.
                AppSettings settings = new AppSettings(context);
                for (SeriesModel entry : series) {
                    entry.setIs_recent(false);
                    SeriesPositionModel position = settings.getSeriesPosition(entry.getName());
                    if (position != null) {
                        position.setCleared(true);
                    }
                }
                // Serialises the collection getSeriesPositions returns and stores it under
                // series_position_model plus the user key. This runs once after the loop rather
                // than once per series.
                settings.putString("series_position_model" + AppSettings.userKey, settings.gson.toJson(settings.getSeriesPositions()));
                RealmHelper.notifySeriesChanged(context, realm);
                break;
            }
            default: {
                RealmQuery<MovieModel> query = realm.R(MovieModel.class);
                query.g("stream_id", ids);
                RealmResults<MovieModel> movies = query.d();
                for (MovieModel movie : movies) {
                    movie.setIs_recent(false);
                    // Progress and time are zeroed too, the same reset that UserDataTransaction
                    // action 4 applies to a single movie.
                    movie.setProgress(0);
                    movie.setTime(0L);
                }
                RealmHelper.notifyMoviesChanged(context, realm);
                break;
            }
        }
    }
}
