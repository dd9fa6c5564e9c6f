package repository;

import android.content.Context;
import android.content.Intent;

import app.dialogs.PinConfirmListener;
import app.iptv.util.IptvUtils;
import app.player.ui.PhoneEpisodeListFragment;
import app.player.ui.SearchFragment;
import app.player.ui.SearchListener;
import app.settings.AppSettings;
import app.vod.SeriesFragment;

import database.RealmHelper;

import flix.pro.player.activities.MoviePlayerActivity;
import flix.pro.player.activities.SeasonActivity;
import flix.pro.player.activities.SeriesPlayActivity;
import flix.pro.player.models.SeriesModel;
import flix.pro.player.models.SeriesPositionModel;

import io.realm.Realm;

/**
 * Small actions of the player and series screens, chosen by kind:
 * 20 (MoviePlayerActivity, SearchFragment): a movie picked in the player's search plays, and the
 * search's results become the player's list;
 * 21 (SeriesPlayActivity, PhoneEpisodeListFragment): the episode picked in the player's picker
 * plays;
 * 22 (AppSettings, Context): after a load, the series with a stored position are marked recently
 * viewed again, as the load replaced them, unless the user cleared them;
 * 25 (SeriesFragment, SeriesModel): the PIN was right, the seasons of the series open.
 */
public final class EpisodeRepository implements Realm.Transaction, SearchListener, PinConfirmListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * first and second are cast per kind, so a wrong pair fails with ClassCastException only when
     * the callback runs.
     */
    public EpisodeRepository(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResult(int position, String query) {
        switch (kind) {
            case 20: {
                MoviePlayerActivity activity = (MoviePlayerActivity) first;
                ((SearchFragment) second).dismiss();
                // The query is kept on the activity together with the list built from it below.
                activity.searchQuery = query;
                // position indexes this requeried list, so its category, query and sort key must
                // give the rows the search showed.
                activity.movieResults = RealmHelper.getMovies(activity, activity.categoryId, query, IptvUtils.getMovieSortKey(activity));
                // The index is set before playback starts, so list and index agree while playing.
                activity.movieIndex = position;
                activity.playMovie(position);
                break;
            }
            case 21: {
                // SeriesPlayActivity's episode picker (PhoneEpisodeListFragment): the picked
                // episode plays once the picker is closed.
                ((PhoneEpisodeListFragment) second).dismiss();
                ((SeriesPlayActivity) first).playEpisodeAt(position);
                break;
            }
            // Kinds that are not search callbacks ignore the result.
            default:
                break;
        }
    }

    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            case 22: {
                AppSettings settings = (AppSettings) first;
                // Every series with the stored name is updated, since more than one row can share
                // a name.
                for (SeriesPositionModel position : settings.getSeriesPositions()) {
                    for (SeriesModel series : realm.where(SeriesModel.class).equalTo("name", position.getSeriesName()).findAll()) {
                        // A cleared position writes false rather than being skipped, so the flag
                        // is set either way.
                        series.setIs_recent(!position.isCleared());
                    }
                }
                // Called once, after both loops, inside the same transaction.
                RealmHelper.notifySeriesChanged((Context) second, realm);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onPinConfirmed() {
        switch (kind) {
            case 25: {
                SeriesFragment fragment = (SeriesFragment) first;
                Intent intent = new Intent(fragment.context, SeasonActivity.class);
                // The extra key series_id must match the key SeasonActivity reads.
                intent.putExtra("series_id", ((SeriesModel) second).getSeries_id());
                // Started through the fragment, so it must still be attached when the PIN is
                // confirmed.
                fragment.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
