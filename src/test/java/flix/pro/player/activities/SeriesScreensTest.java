/*
 * Tests the series tab, SeasonActivity and SeriesPlayActivity after login, which runs
 * PanelLogin.load for the Xtream or M3U catalogue and clears StubServer's request log. The player
 * tests assert the stream paths requested under STREAMS, so the log is cleared before a step to
 * let each check see only that step's requests. seasons waits for the episode adapter. play sends
 * an episode through the adapter's listener and builds the player from the intent it starts.
 * chooseSeason picks a season through the ChoiceDialog. This class keeps its own waitFor, which
 * advances the main looper's clock while it polls.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.adapters.EpisodeHolder;
import app.player.ui.PhoneEpisodeListFragment;
import app.dialogs.ChoiceDialog;
import app.settings.AppSettings;
import app.vod.SeriesFragment;

import com.iptv.smarters.R;


import io.realm.Realm;

import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.SeriesModel;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The series tab, the seasons screen and the series player behind activation, with what activation
 * and a panel login stored, and the panel's catalogue loaded by the home screen's reload.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {
    /**
     * Path prefix for series streams, made from StubServer's username and password. Each episode
     * file is this prefix plus the episode id and .mp4.
     */
    private static final String STREAMS = "/series/" + StubServer.USERNAME + "/" + StubServer.PASSWORD + "/";
    private Context context;

    /** What activation and the playlist's login stored, then the home screen's reload of the panel or M3U. */
    private void login(boolean m3u) throws Exception {
        // Cleared first, so load's wait for a toast sees only the toast from this reload.
        ShadowToast.reset();
        context = RuntimeEnvironment.getApplication();
        PanelLogin.load(m3u);
        // Cleared after the load, so the paths the tests check come only from the screens.
        StubServer.clearRequestedPaths();
    }

    /**
     * Unlike PanelLogin.waitFor, each round advances the main looper's clock by 100 ms, which lets
     * delayed messages such as playback updates run. At most 300 rounds, then a final idle.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seasons screen of Orbit Station once the panel's series info is in. */
    private static SeasonActivity seasons(Intent intent) throws InterruptedException {
        SeasonActivity season = Robolectric.buildActivity(SeasonActivity.class, intent).setup().get();
        // The adapter stays null until the series info from the panel is in.
        waitFor(() -> season.episodeAdapter != null);
        return season;
    }

    private static Intent openSeries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeasonActivity.class);
        // 501 is the series_id the series tab test gets for Orbit Station.
        return intent.putExtra("series_id", "501");
    }

    /** Plays the episode at the position of the season on screen. */
    private static ActivityController<SeriesPlayActivity> play(SeasonActivity season, int position) {
        // Calls the adapter's listener as a tap would, with the episode at that position and TRUE.
        // The seasons screen is expected to start the player.
        season.episodeAdapter.listener.accept(season.episodeAdapter.episodes.get(position), position, Boolean.TRUE);
        Intent next = shadowOf(season).getNextStartedActivity();
        assertEquals(SeriesPlayActivity.class.getName(), next.getComponent().getClassName());
        // setup creates, starts and resumes the player. The controller is returned so callers can
        // drive its lifecycle afterwards.
        return Robolectric.buildActivity(SeriesPlayActivity.class, next).setup();
    }

    /** Shows the season at that index through the season chooser. */
    private static void chooseSeason(SeasonActivity season, int index) {
        // The season button opens a ChoiceDialog. Setting selectedIndex and calling confirm picks
        // that season without tapping the list.
        season.findViewById(R.id.btn_season_list).performClick();
        ChoiceDialog chooser = (ChoiceDialog) ShadowDialog.getLatestDialog();
        chooser.selectedIndex = index;
        chooser.confirm();
    }

    @Test
    public void aSeriesFromTheSeriesTabShowsItsSeasonsAndEpisodes() throws Exception {
        login(false);
        // 20 is the Xtream id of Sci-Fi, so the tab opens on that category.
        new AppSettings(context).putString("series_selected_category_id", "20");
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class,
                new Intent(context, ContentsActivity.class).putExtra("selected_menu", R.id.menu_series)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SeriesFragment tab = contents.seriesFragment;
        assertEquals("Sci-Fi", tab.selectedCategory.getName());
        assertEquals(1, tab.seriesAdapter.a());
        assertEquals("Orbit Station", ((SeriesModel) tab.seriesAdapter.items.get(0)).getName());

        // onSingleClick with the first item starts SeasonActivity with series_id 501.
        tab.seriesAdapter.listener.onSingleClick(tab.seriesAdapter.items.get(0));
        Intent next = shadowOf(contents).getNextStartedActivity();
        assertEquals(SeasonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("series_id"));

        SeasonActivity season = seasons(next);
        // Each label shows the season with its episode count in brackets. The first season opens
        // with 2 episodes.
        assertEquals(Arrays.asList("Season 1(2)", "Season 2(2)"), season.seasonLabels);
        assertEquals("Episodes(2)", season.episodesCountText.getText().toString());
        assertEquals("Orbit Station - S01E01 - Launch", ((EpisodeModel) season.episodeAdapter.episodes.get(0)).getTitle());

        // the season chooser shows the second season
        chooseSeason(season, 1);
        // After index 1 is chosen, the adapter holds Season 2, whose second episode is S02E02.
        assertEquals("Orbit Station - S02E02 - Burn", ((EpisodeModel) season.episodeAdapter.episodes.get(1)).getTitle());
    }

    @Test
    public void anEpisodePlaysFromThePanelAndTheNextFollowsAtItsEnd() throws Exception {
        login(false);
        SeriesPlayActivity player = play(seasons(openSeries()), 0).get();
        // Playback begins by requesting 50101.mp4. If it never comes, the assertTrue message
        // prints every path requested.
        waitFor(() -> StubServer.requestedPaths().contains(STREAMS + "50101.mp4"));
        assertTrue(StubServer.requestedPaths().toString(), StubServer.requestedPaths().contains(STREAMS + "50101.mp4"));

        // at the end of the 20 s clip the second episode plays
        player.player.seekTo(19000);
        // Seeking to 19000 ms, one second before the end, lets the clip end during the wait. The
        // player then requests 50102.mp4 and episodeIndex becomes 1.
        waitFor(() -> StubServer.requestedPaths().contains(STREAMS + "50102.mp4"));
        assertTrue(StubServer.requestedPaths().toString(), StubServer.requestedPaths().contains(STREAMS + "50102.mp4"));
        assertEquals(1, player.episodeIndex);

        // the phone controls' search opens the episode picker: the first episode is tapped and plays
        StubServer.clearRequestedPaths();
        // A click on the player root shows the phone controls, whose search button opens the
        // picker fragment.
        player.findViewById(R.id.player_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.phoneControlFragment.rootView.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneEpisodeListFragment picker = (PhoneEpisodeListFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_search");
        picker.listView.performItemClick(null, 0, 0);
        waitFor(() -> StubServer.requestedPaths().contains(STREAMS + "50101.mp4"));
        assertEquals(0, player.episodeIndex);
        assertTrue(StubServer.requestedPaths().toString(), StubServer.requestedPaths().contains(STREAMS + "50101.mp4"));
    }

    @Test
    public void leavingAnEpisodeHalfWayShowsItsProgressAndWatchResumesItInItsSeason() throws Exception {
        login(false);
        // The controller is kept so the seasons screen can be stopped while the player runs and
        // restarted afterwards, as happens when leaving the player.
        ActivityController<SeasonActivity> seasonScreen = Robolectric.buildActivity(SeasonActivity.class, openSeries()).setup();
        SeasonActivity season = seasonScreen.get();
        waitFor(() -> season.episodeAdapter != null);
        chooseSeason(season, 1);
        ActivityController<SeriesPlayActivity> controller = play(season, 0);
        seasonScreen.pause().stop();
        SeriesPlayActivity left = controller.get();
        // Waits until the duration is known and over 15 s before seeking to 10000 ms, half of the
        // 20 s clip. destroy then leaves the episode at that point.
        waitFor(() -> left.player.getDuration() > 15000);
        left.player.seekTo(10000);
        controller.pause().stop().destroy();

        // back on the seasons screen: the episode's bar shows half watched and Watch names it
        seasonScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Half of 20 s, so the bar reads 50, within 1.
        assertEquals(50, ((EpisodeHolder) season.episodeList.findViewHolderForAdapterPosition(0)).progressBar.getProgress(), 1);
        TextView watch = season.findViewById(R.id.btn_watch).findViewById(R.id.name);
        assertEquals(season.strings.getResume() + "-Orbit Station - S02E01 - Return", watch.getText().toString());

        // from the first season, Watch shows the second and plays the episode from where it was left
        chooseSeason(season, 0);
        // Cleared so the check below sees only the resumed episode's request.
        StubServer.clearRequestedPaths();
        season.findViewById(R.id.btn_watch).performClick();
        // Watch switches the screen to Season 2, where the resumed episode is, before starting the
        // player.
        assertEquals("Season 2", season.selectedSeason.getName());
        SeriesPlayActivity player = Robolectric.buildActivity(SeriesPlayActivity.class, shadowOf(season).getNextStartedActivity()).setup().get();
        assertEquals("Orbit Station - S02E01 - Return", player.currentEpisode.getTitle());
        // The player starts near 10000 ms, within one second, from the saved position.
        assertEquals(10000, player.player.getCurrentPosition(), 1000);
        waitFor(() -> StubServer.requestedPaths().contains(STREAMS + "50201.mp4"));
        assertTrue(StubServer.requestedPaths().toString(), StubServer.requestedPaths().contains(STREAMS + "50201.mp4"));
    }

    @Test
    public void anM3uSeriesGroupsItsStoredEpisodesBySeasonAndPlaysTheirUrls() throws Exception {
        login(true);
        // In the M3U load the series ids come from the parse, so the id is read from Realm instead
        // of using 501.
        SeriesModel orbit = Realm.getDefaultInstance().where(SeriesModel.class).equalTo("name", "Orbit Station").findFirst();
        SeasonActivity season = seasons(new Intent(context, SeasonActivity.class).putExtra("series_id", orbit.getSeries_id()));
        // The M3U parse's episodes are grouped into 2 seasons, with the first selected.
        assertEquals(2, season.seasons.size());
        assertEquals("Season 1", season.selectedSeason.getName());
        assertEquals(2, season.episodeAdapter.a());

        SeriesPlayActivity player = play(season, 1).get();
        // streamUrl is the panel URL plus the STREAMS path and the episode file: 50102.mp4 for
        // position 1.
        assertEquals(StubServer.panelUrl() + STREAMS + "50102.mp4", player.streamUrl);
        waitFor(() -> StubServer.requestedPaths().contains(STREAMS + "50102.mp4"));
        assertTrue(StubServer.requestedPaths().toString(), StubServer.requestedPaths().contains(STREAMS + "50102.mp4"));
    }
}
