/*
 * Runs the movies tab of ContentsActivity and the screens it starts (MovieInfoActivity,
 * MoviePlayerActivity and CastMoviesActivity) against the panel that PanelLogin.load logs into
 * before each test. Helpers find a category or movie by name and click it. Robolectric only
 * records started activities, so each returned intent is built into the next activity by hand.
 * StubServer's request log shows which stream paths the player fetched. The resume test swaps in a
 * proxy player, so leaving the player saves a known position that the reopened tab then reads
 * back.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.click;
import static flix.pro.player.activities.PanelLogin.idle;
import static flix.pro.player.activities.PanelLogin.waitFor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapters.MovieProgressHolder;
import app.dialogs.PinDialog;
import app.vod.MovieFragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.models.CastModel;
import flix.pro.player.models.CastMovieModel;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.MovieModel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The movies tab behind activation, on the stand-in panel's catalogue as the app loads it: a movie's
 * details and cast, playing and resuming it, a cast member's films, and the PIN of adult categories.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    private Context context;

    @Before
    public void loadThePanel() throws Exception {
        // Every test depends on this login having loaded the panel's catalogue first.
        context = RuntimeEnvironment.getApplication();
        PanelLogin.load(false);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MovieFragment moviesTab() {
        Intent intent = new Intent(context, ContentsActivity.class).putExtra("selected_menu", R.id.menu_movie);
        // selected_menu makes ContentsActivity open its movies tab. idle then lets that tab fill
        // its category and movie lists before they are read.
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class, intent).setup().get();
        idle();
        return contents.movieFragment;
    }

    /** Chooses the category of that name in the tab's list, as a click on it does. */
    private static void chooseCategory(MovieFragment tab, String name) {
        // A linear search where the first match wins. A missing name throws AssertionError, so a
        // renamed category fails clearly instead of clicking a wrong row.
        for (int i = 0; i < tab.categories.size(); i++) {
            if (((CategoryModel) tab.categories.get(i)).getName().equals(name)) {
                click(tab.categoryList, i);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Clicks the movie of that name in the tab's grid and returns the screen it starts. */
    private static Intent open(MovieFragment tab, String name) {
        // Same lookup over the grid. getNextStartedActivity takes the intent this click recorded,
        // or null if the click started nothing.
        for (int i = 0; i < tab.movies.size(); i++) {
            if (((MovieModel) tab.movies.get(i)).getName().equals(name)) {
                click(tab.movieGrid, i);
                return shadowOf(tab.requireActivity()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no movie " + name);
    }

    private MovieInfoActivity bigChaseInfo() throws InterruptedException {
        MovieFragment tab = moviesTab();
        chooseCategory(tab, "Action");
        Intent info = open(tab, "Big Chase");
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        // "10" is Action's id, the same one the adult-category test expects to stay current.
        assertEquals("10", info.getStringExtra("category_id"));
        MovieInfoActivity activity = Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get();
        // The cast arrives asynchronously from the movie database, so the helper waits until the
        // adapter holds members.
        waitFor(() -> activity.castAdapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void aMovieShowsThePanelsDetailsAndTheMovieDatabasesCast() throws Exception {
        MovieInfoActivity info = bigChaseInfo();

        assertEquals("Big Chase", text(info, R.id.txt_name));
        assertEquals("Two couriers race across a city before midnight.", text(info, R.id.txt_description));
        // The info line joins release date, genres and duration with spaces. The date-added line
        // keeps a trailing space.
        assertEquals("2021-05-14 Action, Thriller 01:42:00", text(info, R.id.txt_info));
        assertEquals("2023-11-14 ", text(info, R.id.txt_date_added));
        assertEquals(View.VISIBLE, info.trailerButton.getVisibility());
        List<String> cast = new ArrayList<>();
        for (Object member : info.castAdapter.items) {
            cast.add(((CastModel) member).getName());
        }
        assertEquals(List.of("Rui Santos", "Lena Ford"), cast);

        info.favoriteButton.performClick();
        // The heart puts the movie first in the "3000" listing, sorted by "added".
        assertEquals("Big Chase", RealmHelper.getMovies(context, "3000", "", "added").get(0).getName());
    }

    /** A player that was left at 10 s of the stand-in's 20 s movie. */
    private static ExoPlayer leftHalfWay() {
        // A dynamic proxy that answers only getCurrentPosition and getDuration. Any other method
        // returns null, which for a primitive return type throws when unboxed, so only these two
        // calls may reach it after the swap.
        return (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[] {ExoPlayer.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentPosition":
                            // 10000 of 20000 ms is the half-way point that appears as progress 50
                            // in the grid.
                            return 10000L;
                        case "getDuration":
                            return 20000L;
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void playingStreamsFromThePanelAndLeavingHalfWayResumesThere() throws Exception {
        MovieInfoActivity info = bigChaseInfo();
        info.watchButton.performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());

        // Clearing the log first means only this player's requests are checked.
        StubServer.clearRequestedPaths();
        ActivityController<MoviePlayerActivity> controller = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup();
        MoviePlayerActivity player = controller.get();
        waitFor(() -> StubServer.requestedPaths().contains("/movie/demo/demo123/1001.mp4"));
        assertTrue(StubServer.requestedPaths().contains("/movie/demo/demo123/1001.mp4"));

        // the overlay's heart adds the movie to Favorites and takes it out again
        player.findViewById(R.id.player_root).performClick();
        idle();
        player.phoneControlFragment.favoriteButton.performClick();
        assertEquals("Big Chase", RealmHelper.getMovies(context, "3000", "", "added").get(0).getName());
        player.phoneControlFragment.favoriteButton.performClick();
        // A second press on the heart removes the movie again, leaving the listing empty.
        assertEquals(0, RealmHelper.getMovies(context, "3000", "", "added").size());

        // The real player is released before it is replaced, so it stops loading the stream.
        player.player.release();
        player.player = leftHalfWay();
        // Pausing and stopping the activity makes it save the proxy's position for the resume
        // category.
        controller.pause().stop();

        MovieFragment tab = moviesTab();
        chooseCategory(tab, "Favorites");
        // The title carries the count, which is zero after the overlay's heart removed the movie.
        assertEquals("Favorites (0)", tab.categoryTitle.getText().toString());
        chooseCategory(tab, "Resume to watch");
        assertEquals(1, tab.movies.size());
        MovieProgressHolder cell = (MovieProgressHolder) tab.movieGrid.findViewHolderForAdapterPosition(0);
        // The cell's progress is position over duration as a percentage: 10000 / 20000 gives 50.
        assertEquals(50, cell.progressBar.getProgress());
        assertEquals(View.VISIBLE, cell.progressBar.getVisibility());

        Intent again = open(tab, "Big Chase");
        assertEquals(MoviePlayerActivity.class.getName(), again.getComponent().getClassName());
        MoviePlayerActivity resumed = Robolectric.buildActivity(MoviePlayerActivity.class, again).setup().get();
        assertEquals("Big Chase", resumed.movie.getName());
        // The resumed player must start within 1000 ms of the saved 10000 ms.
        assertEquals(10000, resumed.player.getCurrentPosition(), 1000);
    }

    @Test
    public void aCastMembersFilmsAreListedWithTheirTrailer() throws Exception {
        MovieInfoActivity info = bigChaseInfo();
        click(info.castList, 0);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals("800001", next.getStringExtra("cast_id"));

        CastMoviesActivity cast = Robolectric.buildActivity(CastMoviesActivity.class, next).setup().get();
        // The progress bar turning GONE is the sign that the cast member's films have loaded.
        waitFor(() -> cast.progressBar.getVisibility() == View.GONE);
        List<String> films = new ArrayList<>();
        for (Object movie : cast.moviesAdapter.items) {
            films.add(((CastMovieModel) movie).get_Title());
        }
        assertEquals(List.of("Big Chase", "Laugh Lines"), films);

        click(cast.moviesList, 0);
        assertEquals("Big Chase", text(cast, R.id.txt_name));
        assertEquals("2021-05-14 ", text(cast, R.id.txt_date_added));
        // The trailer key arrives asynchronously, so the button is pressed only once video is set.
        // It then opens a vnd.youtube URI with that key.
        waitFor(() -> cast.video != null);
        cast.watchTrailerButton.performClick();
        assertEquals("vnd.youtube:aTrailer001", shadowOf(cast).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAdultCategoryOpensOnlyWithThePin() throws Exception {
        MovieFragment tab = moviesTab();
        chooseCategory(tab, "Action");
        chooseCategory(tab, "Adult XXX Movies");
        PinDialog pin = (PinDialog) ShadowDialog.getLatestDialog();
        // Picking the adult category first shows the PIN dialog and leaves the current category at
        // Action's "10".
        assertEquals("10", tab.currentCategory.getId());

        ((EditText) pin.findViewById(R.id.txt_pin)).setText("1234");
        pin.findViewById(R.id.btn_yes).performClick();
        // A PIN other than "0000" keeps the tab on category "10".
        assertEquals("10", tab.currentCategory.getId());

        ((EditText) pin.findViewById(R.id.txt_pin)).setText("0000");
        pin.findViewById(R.id.btn_yes).performClick();
        // The accepted PIN switches to category "12", closes the dialog and lists that category's
        // movies.
        assertEquals("12", tab.currentCategory.getId());
        assertFalse(pin.isShowing());
        assertEquals("After Dark XXX", ((MovieModel) tab.movies.get(0)).getName());
    }
}
