/*
 * Realm write that stores a backdrop image url on one record. Kind 0 targets the MovieModel a
 * query on stream_id with id returns, and any other kind targets the SeriesModel a query on
 * series_id with id returns.
 */
package app.core;

import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class BackdropTransaction implements Realm.Transaction {
    public final int kind;
    public final String id;
    public final String url;

    public BackdropTransaction(int kind, String id, String url) {
        this.kind = kind;
        this.id = id;
        this.url = url;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0: {
                RealmQuery<MovieModel> movieQuery = realm.R(MovieModel.class);
                movieQuery.c("stream_id", id);
                MovieModel movie = movieQuery.e();
                // The object the query returned is written directly, so the change is saved when
                // the surrounding transaction commits.
                movie.setBackdrop_url(url);
                break;
            }
            default: {
                RealmQuery<SeriesModel> seriesQuery = realm.R(SeriesModel.class);
                seriesQuery.c("series_id", id);
                SeriesModel series = seriesQuery.e();
                series.setBackdrop_url(url);
                break;
            }
        }
    }
}
