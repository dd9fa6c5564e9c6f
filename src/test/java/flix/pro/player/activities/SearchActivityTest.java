/*
 * Tests the search screen over the catalogue that PanelLogin.load(false) brings in through Home's
 * Xtream reload before each test. Text typed into searchInput fills three result lists, and rows
 * flattens them into one list of names: live first, then movies, then series. click taps a row
 * through PanelLogin.click and returns the intent the screen started. assertPlays builds
 * ContentsActivity from a live intent and checks the category, channel and stream its live tab
 * picks. The favourites test writes favourites into Realm before opening the screen, then removes
 * one from a movie screen while the search screen is stopped.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.idle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.UserDataTransaction;
import app.settings.AppSettings;
import app.vod.LiveTvFragment;

import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * The search screen over the stand-in panel's catalogue as the app loads it: a keyword's matches in
 * the three rows, the no-result text, opening each kind of result (a live one plays in the live
 * tab), and the favourites mode, which follows a favourite removed elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Context context;

    @Before
    public void loadThePanel() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // load asserts the success toast, so a failed catalogue load fails here rather than in the
        // searches.
        PanelLogin.load(false);
    }

    /**
     * Returns the next started intent, or null if the tap started nothing.
     */
    private static Intent click(SearchActivity search, RecyclerView list, int position) {
        PanelLogin.click(list, position);
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Names are joined in row order (live, movies, series), so one assertEquals checks both
     * membership and order across the rows.
     */
    private static List<String> rows(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (Object c : search.liveResults) names.add(((EPGChannel) c).getName());
        for (Object m : search.movieResults) names.add(((MovieModel) m).getName());
        for (Object s : search.seriesResults) names.add(((SeriesModel) s).getName());
        return names;
    }

    /** The live tab that a live result opens: its category, and the channel it plays. */
    private static void assertPlays(Intent live, String category, String channel, String stream) {
        LiveTvFragment tab = Robolectric.buildActivity(ContentsActivity.class, live).setup().get().liveFragment;
        idle();
        assertEquals(category, tab.selectedCategory.getId());
        assertEquals(channel, tab.selectedChannel.getName());
        // Only the end of the URL, a slash then the stream id and .ts, is checked; the part before
        // it comes from the panel's base URL.
        assertTrue(tab.currentUrl.endsWith("/" + stream + ".ts"));
    }

    @Test
    public void aKeywordListsItsMatchesNewestFirstAndEachResultOpensItsScreen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A single s matches names that contain it anywhere, such as Big Chase and News One.
        search.searchInput.setText("s");
        idle();
        assertEquals(List.of("Sports Extra", "Sports Arena", "News Two", "News One",
                "Laugh Lines", "Big Chase", "Orbit Station"), rows(search));
        assertEquals(View.GONE, search.noResultText.getVisibility());

        // Position 1 in the live row is Sports Arena. Its intent opens the live menu at position
        // 1, whose tab plays stream 201 in category 2000.
        Intent live = click(search, search.liveTvList, 1);
        assertEquals(ContentsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(R.id.menu_live, live.getIntExtra("selected_menu", 0));
        assertEquals(1, live.getIntExtra("position", -1));
        assertPlays(live, "2000", "Sports Arena", "201");
        // Position 1 in the movie row is Big Chase, and position 0 in the series row is Orbit
        // Station, series id 501.
        Intent info = click(search, search.moviesList, 1);
        MovieInfoActivity movie = Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get();
        assertEquals("Big Chase", movie.movie.getName());
        Intent seasons = click(search, search.seriesList, 0);
        assertEquals(SeasonActivity.class.getName(), seasons.getComponent().getClassName());
        assertEquals("501", seasons.getStringExtra("series_id"));

        search.searchInput.setText("zzz");
        // Checked with no idle in between, so the results for zzz are in place as soon as the text
        // is set.
        assertEquals(List.of(), rows(search));
        assertEquals(View.VISIBLE, search.noResultText.getVisibility());
        assertEquals(View.GONE, search.liveLayout.getVisibility());
    }

    @Test
    public void theFavouritesModeListsOnlyTheFavouritesAndFollowsARemovalElsewhere() {
        // UserDataTransaction runs with first argument 1 for channels 201 and 202, 2 for 1002 and
        // 3 for 601. The favourites screen then lists the four names asserted below.
        for (String channel : new String[] {"201", "202"}) {
            RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(1, context, channel));
        }
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(2, context, "1002"));
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(3, context, "601"));
        // the live tab last played News Two
        new AppSettings(context).putString("live_selected_category_id", "1");
        new AppSettings(context).saveInt(1, "selected_live_channel_pos");

        // With is_favorites true the screen lists favourites only, and titleText shows the
        // favourites string.
        Intent intent = new Intent(context, SearchActivity.class).putExtra("is_favorites", true);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity favourites = screen.get();
        assertEquals(List.of("Sports Extra", "Sports Arena", "Iron Harbour", "Home Ground"), rows(favourites));
        assertEquals(favourites.strings.getFavorites(), favourites.titleText.getText().toString());
        // Position 0 of the live favourites is Sports Extra, stream 202, in category 3000 rather
        // than the saved category 1.
        assertPlays(click(favourites, favourites.liveTvList, 0), "3000", "Sports Extra", "202");

        Intent info = click(favourites, favourites.moviesList, 0);
        // The search screen is paused and stopped while the movie screen toggles its favourite. It
        // is then restarted, so the list is read again on return.
        screen.pause().stop();
        Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get().favoriteButton.performClick();
        screen.restart().start().resume();
        idle();
        // Iron Harbour is gone from the names, and the movie list has no child views left.
        assertEquals(List.of("Sports Extra", "Sports Arena", "Home Ground"), rows(favourites));
        assertEquals(0, favourites.moviesList.getChildCount());
    }
}
