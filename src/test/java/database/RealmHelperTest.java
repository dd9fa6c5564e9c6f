/*
 * Robolectric tests of RealmHelper on a database reset before each test. The database is filled
 * with two live categories, two channels and three movies, parsed by Gson from panel-style JSON.
 * Recents, favourites and sort orders are checked through transactions and query helpers, with
 * sort settings read from the PREF preferences.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.ClearRecentTransaction;
import app.core.UserDataTransaction;
import app.settings.AppSettings;
import app.storage.StreamListTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {
    private Context context;

    @Before
    public void loadPanelData() {
        context = RuntimeEnvironment.getApplication();
        // Resetting first gives every test the same rows, whatever an earlier test wrote.
        RealmHelper.resetDatabase(context);
        Gson gson = new Gson();
        // The panel's lists as get_live_categories / get_live_streams / get_vod_streams send them.
        List<CategoryModel> categories = gson.fromJson("[{\"category_id\":\"1\",\"category_name\":\"News\"},"
                + "{\"category_id\":\"2\",\"category_name\":\"Sports\"}]", new TypeToken<List<CategoryModel>>() {}.getType());
        List<EPGChannel> channels = gson.fromJson("[{\"num\":1,\"name\":\"News 24\",\"stream_id\":101,\"category_id\":\"1\"},"
                + "{\"num\":2,\"name\":\"Arena\",\"stream_id\":102,\"category_id\":\"2\"}]", new TypeToken<List<EPGChannel>>() {}.getType());
        List<MovieModel> movies = gson.fromJson("[{\"num\":1,\"name\":\"Blue Sky\",\"stream_id\":201,\"added\":\"1700000300\",\"category_id\":\"5\"},"
                + "{\"num\":2,\"name\":\"apple Tree\",\"stream_id\":202,\"added\":\"1700000100\",\"category_id\":\"5\"},"
                + "{\"num\":3,\"name\":\"Cold Sea\",\"stream_id\":203,\"added\":\"1700000200\",\"category_id\":\"5\"}]",
                new TypeToken<List<MovieModel>>() {}.getType());
        RealmHelper.saveCategoryList(context, categories, "live_category");
        // The first argument picks the list written: channels with 1 and movies with 2, as used
        // here.
        RealmHelper.getInstance(context).executeTransaction(new StreamListTransaction(1, channels));
        RealmHelper.getInstance(context).executeTransaction(new StreamListTransaction(2, movies));
    }

    @Test
    public void recentChannelIsClearedAgain() {
        // The Recently Viewed category, id 1000, is created first; recording stream 101 as viewed
        // then lists News 24 and raises that category's item count to 1.
        RealmHelper.addCategoryItem(context, "1000", "Recently Viewed", "live_category", true);
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(5, context, "101"));
        assertEquals("News 24", RealmHelper.queryRecentChannels(context, "", "num").get(0).getName());
        assertEquals(1, RealmHelper.findCategory(context, "live_category", "1000").getItems_size());

        // Clearing id 101 empties the recent list and brings the count back to 0.
        RealmHelper.getInstance(context).executeTransaction(new ClearRecentTransaction(new String[]{"101"}, context, 0));
        assertTrue(RealmHelper.queryRecentChannels(context, "", "num").isEmpty());
        assertEquals(0, RealmHelper.findCategory(context, "live_category", "1000").getItems_size());
    }

    @Test
    public void aFavouriteToggleOfASeriesNotInTheDatabaseStillStoresTheFavouriteSet() {
        // Series 999 has no row, yet the favourite set is still written under fav_series plus
        // userKey, here as an empty JSON object.
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(3, context, "999"));
        assertEquals("{}", context.getSharedPreferences("PREF", 0).getString("fav_series" + AppSettings.userKey, null));
    }

    @Test
    public void sortKeysOrderTheMovies() {
        // By added, newest comes first: 1700000300, then 200, then 100. With the direction flag
        // set, name order ignores case, so "apple Tree" leads. The search "SEA" matches "Cold Sea"
        // regardless of case.
        assertEquals(List.of("Blue Sky", "Cold Sea", "apple Tree"), names(RealmHelper.getMovies(context, "5", "", "added")));
        context.getSharedPreferences("PREF", 0).edit().putBoolean("movie_sort_direction", true).commit();
        assertEquals(List.of("apple Tree", "Blue Sky", "Cold Sea"), names(RealmHelper.getMovies(context, "5", "", "name")));
        assertEquals(List.of("Cold Sea"), names(RealmHelper.getMovies(context, "5", "SEA", "num")));

        context.getSharedPreferences("PREF", 0).edit().putInt("live_channel_sort", 2).commit();
        // With live_channel_sort at 2, News 24 comes first even though Arena would lead by name
        // ascending.
        assertEquals("News 24", RealmHelper.getChannels(context, "2000", "", "name").get(0).getName());
    }

    private static List<String> names(RealmResults<MovieModel> movies) {
        List<String> names = new ArrayList<>();
        for (MovieModel movie : movies) {
            names.add(movie.getName());
        }
        return names;
    }
}
