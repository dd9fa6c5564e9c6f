/*
 * Realm write that marks a movie as recently watched and stores its playback progress and time,
 * then sends the movie change notice through RealmHelper.
 */
package app.core;

import android.content.Context;

import database.RealmHelper;

import flix.pro.player.models.MovieModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class MovieRecentTransaction implements Realm.Transaction {
    public final String streamId;
    public final int progress;
    public final long time;
    public final Context context;

    /**
     * The parameter order differs from the field order: progress, time, context, then the stream
     * id.
     */
    public MovieRecentTransaction(int progress, long time, Context context, String streamId) {
        this.streamId = streamId;
        this.progress = progress;
        this.time = time;
        this.context = context;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<MovieModel> query = realm.R(MovieModel.class);
        query.c("stream_id", streamId);
        MovieModel movie = query.e();
        // A null query result writes nothing, but the change notice is still sent.
        if (movie != null) {
            movie.setIs_recent(true);
            movie.setProgress(progress);
            movie.setTime(time);
        }
        RealmHelper.notifyMoviesChanged(context, realm);
    }
}
