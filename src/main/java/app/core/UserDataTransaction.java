/*
 * Realm write that applies one user action to a single channel, movie or series, chosen by action
 * and identified by value, an id string. Marking items recent and clearing a movie's progress end
 * with a RealmHelper change notice for that content type. Favourite toggles instead rebuild the
 * full set of favourite ids for that type from the database. They store it as JSON in the "PREF"
 * shared preferences under a per-user key, replacing the earlier set.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import database.RealmHelper;
import app.settings.AppSettings;
import app.text.StringHelper;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class UserDataTransaction implements Realm.Transaction {
    public final int action;
    /**
     * A stream id for channels and movies, a series id for series; which one depends on action.
     */
    public final String value;
    public final Context context;

    public UserDataTransaction(int action, Context context, String value) {
        this.action = action;
        this.value = value;
        this.context = context;
    }

    // Actions: 0 marks a series recent, 1-3 toggle a favourite and store all favourite ids,
    // 4 clears a movie's progress, anything else marks a channel recent.
    @Override
    public void execute(Realm realm) {
        switch (action) {
            case 0: {
                RealmQuery<SeriesModel> query = realm.R(SeriesModel.class);
                query.c("series_id", value);
                SeriesModel series = query.e();
                if (series != null) {
                    // Only sets the flag; unlike the movie path, no progress or time is stored for
                    // a series here.
                    series.setIs_recent(true);
                }
                RealmHelper.notifySeriesChanged(context, realm);
                break;
            }
            case 1: {
                RealmQuery<EPGChannel> query = realm.R(EPGChannel.class);
                query.c("stream_id", value);
                EPGChannel channel = query.e();
                if (channel != null) {
                    // Flips the flag either way, so calling this twice for the same id restores
                    // the original state. A null result changes nothing, but the stored set is
                    // still rebuilt.
                    channel.setIs_favorite(!channel.is_favorite());
                }

                // This query runs after the toggle inside the same write transaction, so the set
                // written below already reflects it.
                RealmQuery<EPGChannel> favQuery = realm.R(EPGChannel.class);
                favQuery.b("is_favorite", Boolean.TRUE);
                RealmResults<EPGChannel> favChannels = favQuery.d();

                JSONObject obj = new JSONObject();
                for (EPGChannel favChannel : favChannels) {
                    try {
                        // Example: favourites 10 and 25 give {"10":"1","25":"1"}. A null id makes
                        // put throw, and only that entry is dropped.
                        obj.put(favChannel.getStream_id(), "1");
                    } catch (Exception ignored) {}
                }

                new SimpleDateFormat("yyyy-MM-dd");
                // Mode 0 is private mode. The key appends AppSettings.userKey, so each user keeps
                // a separate favourites set.
                SharedPreferences prefs = context.getSharedPreferences("PREF", 0);
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.putString(StringHelper.builder("fav_channels").append(AppSettings.userKey).toString(), obj.toString());
                editor.apply();
                editor.commit();
                break;
            }
            case 2: {
                RealmQuery<MovieModel> query = realm.R(MovieModel.class);
                query.c("stream_id", value);
                MovieModel movie = query.e();
                if (movie != null) {
                    // Same toggle as the channel branch, with movies keyed by stream_id.
                    movie.setIs_favorite(!movie.isIs_favorite());
                }

                RealmQuery<MovieModel> favQuery = realm.R(MovieModel.class);
                favQuery.b("is_favorite", Boolean.TRUE);
                RealmResults<MovieModel> favMovies = favQuery.d();

                JSONObject obj = new JSONObject();
                for (MovieModel favMovie : favMovies) {
                    try {
                        // Serialised exactly like the channel set and stored under fav_movies plus
                        // the user key.
                        obj.put(favMovie.getStream_id(), "1");
                    } catch (Exception ignored) {}
                }

                new SimpleDateFormat("yyyy-MM-dd");
                SharedPreferences prefs = context.getSharedPreferences("PREF", 0);
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.putString(StringHelper.builder("fav_movies").append(AppSettings.userKey).toString(), obj.toString());
                editor.apply();
                editor.commit();
                break;
            }
            case 3: {
                RealmQuery<SeriesModel> query = realm.R(SeriesModel.class);
                query.c("series_id", value);
                SeriesModel series = query.e();
                if (series != null) {
                    // Series are looked up and stored by series_id rather than stream_id.
                    series.setIs_favorite(!series.isIs_favorite());
                }

                RealmQuery<SeriesModel> favQuery = realm.R(SeriesModel.class);
                favQuery.b("is_favorite", Boolean.TRUE);
                RealmResults<SeriesModel> favSeries = favQuery.d();

                JSONObject obj = new JSONObject();
                for (SeriesModel favEntry : favSeries) {
                    try {
                        obj.put(favEntry.getSeries_id(), "1");
                    } catch (Exception ignored) {}
                }

                new SimpleDateFormat("yyyy-MM-dd");
                SharedPreferences prefs = context.getSharedPreferences("PREF", 0);
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.putString(StringHelper.builder("fav_series").append(AppSettings.userKey).toString(), obj.toString());
                editor.apply();
                editor.commit();
                break;
            }
            case 4: {
                RealmQuery<MovieModel> query = realm.R(MovieModel.class);
                query.c("stream_id", value);
                // Only this one movie is reset. A null result leaves the database as it is, but
                // the notice is still sent.
                MovieModel movie = query.e();
                if (movie != null) {
                    movie.setIs_recent(false);
                    movie.setProgress(0);
                    movie.setTime(0L);
                }
                RealmHelper.notifyMoviesChanged(context, realm);
                break;
            }
            default: {
                RealmQuery<EPGChannel> query = realm.R(EPGChannel.class);
                query.c("stream_id", value);
                EPGChannel channel = query.e();
                if (channel != null) {
                    // A channel already marked recent is left untouched; either way the live
                    // change notice follows.
                    boolean isRecent = channel.isIs_recent();
                    if (!isRecent) {
                        channel.setIs_recent(true);
                    }
                }
                RealmHelper.notifyLiveChanged(context, realm);
                break;
            }
        }
    }
}
