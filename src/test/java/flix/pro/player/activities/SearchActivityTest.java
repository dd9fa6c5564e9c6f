package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.idle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.UserDataTransaction;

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


/**
 * The search screen over the stand-in panel's catalogue as the app loads it: a keyword's matches in
 * the three rows, the no-result text, opening each kind of result, and the favourites mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Context context;

    @Before
    public void loadThePanel() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PanelLogin.load(false);
    }

    private static Intent click(SearchActivity search, RecyclerView list, int position) {
        PanelLogin.click(list, position);
        return shadowOf(search).getNextStartedActivity();
    }

    private static List<String> rows(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (Object c : search.liveResults) names.add(((EPGChannel) c).getName());
        for (Object m : search.movieResults) names.add(((MovieModel) m).getName());
        for (Object s : search.seriesResults) names.add(((SeriesModel) s).getName());
        return names;
    }

    @Test
    public void aKeywordListsItsMatchesNewestFirstAndEachResultOpensItsScreen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchInput.setText("s");
        idle();
        assertEquals(List.of("Sports Extra", "Sports Arena", "News Two", "News One",
                "Laugh Lines", "Big Chase", "Orbit Station"), rows(search));
        assertEquals(View.GONE, search.noResultText.getVisibility());

        Intent live = click(search, search.liveTvList, 1);
        assertEquals(ContentsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(R.id.menu_live, live.getIntExtra("selected_menu", 0));
        assertEquals(1, live.getIntExtra("position", -1));
        Intent info = click(search, search.moviesList, 1);
        MovieInfoActivity movie = Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get();
        assertEquals("Big Chase", movie.movie.getName());
        Intent seasons = click(search, search.seriesList, 0);
        assertEquals(SeasonActivity.class.getName(), seasons.getComponent().getClassName());
        assertEquals("501", seasons.getStringExtra("series_id"));

        search.searchInput.setText("zzz");
        assertEquals(List.of(), rows(search));
        assertEquals(View.VISIBLE, search.noResultText.getVisibility());
        assertEquals(View.GONE, search.liveLayout.getVisibility());
    }

    @Test
    public void theFavouritesModeListsOnlyTheFavourites() {
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(1, context, "202"));
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(2, context, "1002"));
        RealmHelper.getInstance(context).executeTransaction(new UserDataTransaction(3, context, "601"));

        Intent intent = new Intent(context, SearchActivity.class).putExtra("is_favorites", true);
        SearchActivity favourites = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(List.of("Sports Extra", "Iron Harbour", "Home Ground"), rows(favourites));
        assertEquals(favourites.strings.getFavorites(), favourites.titleText.getText().toString());
    }
}
