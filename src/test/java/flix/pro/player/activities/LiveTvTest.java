package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.click;
import static flix.pro.player.activities.PanelLogin.idle;
import static flix.pro.player.activities.PanelLogin.openSetting;
import static flix.pro.player.activities.PanelLogin.press;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

import app.dialogs.ChoiceDialog;
import app.dialogs.PinDialog;
import app.dialogs.PlayerSettingsDialog;
import app.dialogs.SubtitleColorDialog;
import app.dialogs.SubtitleSettingsDialog;
import app.handlers.SettingType;
import app.settings.AppSettings;
import app.vod.LiveTvFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.ListenerSet;
import com.iptv.smarters.R;


import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The live TV tab behind activation, on the stand-in panel's catalogue as the app loads it: its
 * categories and channels, playing, zapping, favourites and the PIN of the adult category.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private Context context;
    /**
     * Kept as a field so a test can drive the activity's lifecycle, as the pause and resume below
     * do.
     */
    private ActivityController<ContentsActivity> contents;

    @Before
    public void loadThePanel() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PanelLogin.load(false);
        // the tab plays only what the test chooses, not the remembered channel on entry
        new AppSettings(context).saveBoolean("live_auto_play", false);
    }

    /**
     * Up to 300 rounds of 50 ms fake time plus 20 ms real time: 15 s on the clock, about 6 s of
     * wall time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // the player's own thread runs on the shared fake clock, so time is moved on too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the player's thread time to run between clock steps.
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * The tap on the surface creates the overlay. Idling after it lets the overlay's view exist
     * before the button is looked up.
     */
    private static void overlayClick(LiveTvFragment tab, int button) {
        tab.surfaceLayout.performClick();
        idle();
        tab.phoneControlFragment.rootView.findViewById(button).performClick();
        idle();
    }

    private LiveTvFragment liveTab() {
        Intent intent = new Intent(context, ContentsActivity.class).putExtra("selected_menu", R.id.menu_live);
        // setup() takes the activity through create, start and resume.
        contents = Robolectric.buildActivity(ContentsActivity.class, intent).setup();
        idle();
        return contents.get().liveFragment;
    }

    private static int listenerCount(ExoPlayer player) {
        // Reads ExoPlayer's private "listeners" field by reflection; this breaks if the library
        // renames that field.
        return ((ListenerSet<?>) ReflectionHelpers.getField(player, "listeners")).size();
    }

    private static List<String> categoryNames(LiveTvFragment tab) {
        List<String> names = new ArrayList<>();
        for (Object category : tab.categories) {
            names.add(((CategoryModel) category).getName());
        }
        return names;
    }

    private static List<String> channelNames(LiveTvFragment tab) {
        List<String> names = new ArrayList<>();
        for (Object channel : tab.channels) {
            names.add(((EPGChannel) channel).getName());
        }
        return names;
    }

    private static void chooseCategory(LiveTvFragment tab, String name) {
        click(tab.categoryList, categoryNames(tab).indexOf(name));
    }

    @Test
    public void liveTvListsThePanelsCategoriesAndChannels() {
        LiveTvFragment tab = liveTab();
        // containsAll, because the order and any further categories are not pinned down here.
        assertTrue(categoryNames(tab).containsAll(List.of("All", "Favorites", "News", "Sports", "Adult XXX")));

        chooseCategory(tab, "Sports");
        assertEquals(List.of("Sports Arena", "Sports Extra"), channelNames(tab));
    }

    @Test
    public void aChosenChannelPlaysFromThePanelAndZapsToItsNeighbours() throws Exception {
        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        // Cleared so the path check only sees requests from choosing the channel.
        StubServer.clearRequestedPaths();

        // In "News", index 1 is "News Two".
        click(tab.channelList, 1);
        // the preview fetches the channel's stream from the panel and plays it
        waitFor(() -> tab.playerFragment.ready);
        assertTrue(StubServer.requestedPaths().contains("/live/demo/demo123/102.ts"));
        assertTrue(tab.playerFragment.player.getPlayWhenReady() && tab.playerFragment.ready);
        assertEquals("News Two", tab.selectedChannel.getName());
        // sent to the background and back, the preview plays on
        contents.pause().stop().start().resume();
        waitFor(() -> tab.playerFragment.ready);
        assertTrue(tab.playerFragment.ready);
        // after half a second on the channel its short EPG is asked for and listed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> tab.epgAdapter.getCount() > 0);
        assertTrue(StubServer.requestedPaths().stream()
                .anyMatch(p -> p.contains("action=get_short_epg") && p.contains("stream_id=102")));
        assertFalse(tab.programs.isEmpty());
        assertEquals(tab.programs.size(), tab.epgAdapter.getCount());

        // choosing the playing channel again goes fullscreen; a tap there shows the overlay, which zaps
        click(tab.channelList, 1);
        assertTrue(tab.fullscreen);
        // the audio chooser lists the clip's one track, which has no language, before "None"; picking
        // it keeps the subtitles off as the settings have them
        int listeners = listenerCount(tab.playerFragment.player);
        overlayClick(tab, R.id.btn_audio);
        ChoiceDialog audio = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, audio.choices.size());
        // Index 0 is the track; the last entry is "None".
        audio.selectedIndex = 0;
        audio.confirm();
        assertTrue(tab.playerFragment.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        // closed, the overlay leaves no listener on the player
        tab.phoneControlFragment.rootView.findViewById(R.id.player_background).performClick();
        idle();
        assertEquals(listeners, listenerCount(tab.playerFragment.player));
        overlayClick(tab, R.id.btn_previous);
        // "Previous" from "News Two" goes to "News One".
        waitFor(() -> StubServer.requestedPaths().contains("/live/demo/demo123/101.ts"));
        assertEquals("News One", tab.selectedChannel.getName());
        overlayClick(tab, R.id.btn_next);
        assertEquals("News Two", tab.selectedChannel.getName());
        // the last channel stays put
        overlayClick(tab, R.id.btn_next);
        assertEquals("News Two", tab.selectedChannel.getName());

        overlayClick(tab, R.id.btn_close);
        assertFalse(tab.fullscreen);
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvTheChannelKeysZapWhileTheOverlayShows() throws Exception {
        // Leanback together with the television qualifier puts the tab on its TV paths.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        click(tab.channelList, 0);
        waitFor(() -> tab.playerFragment.ready);
        // A second choice of the playing channel goes fullscreen.
        click(tab.channelList, 0);
        // in fullscreen a side key brings up the TV overlay, which then has the keys; closed with
        // back, it leaves no listener on the player
        int listeners = listenerCount(tab.playerFragment.player);
        press(tab.requireActivity(), KeyEvent.KEYCODE_DPAD_LEFT);
        // Back closes the overlay; the listener count must then match the count before it opened.
        press(tab.tvControlFragment.requireDialog(), KeyEvent.KEYCODE_BACK);
        assertEquals(listeners, listenerCount(tab.playerFragment.player));
        press(tab.requireActivity(), KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog overlay = tab.tvControlFragment.requireDialog();
        // the D-pad stays with the overlay's buttons (in fullscreen without it, up zaps) ...
        press(overlay, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("News One", tab.selectedChannel.getName());
        // ... and the channel keys reach the screen, which plays the next channel
        press(overlay, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("News Two", tab.selectedChannel.getName());
        // The player itself has switched to the new stream, not just the selection.
        assertTrue(tab.playerFragment.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/102.ts"));
    }

    @Test
    public void theFavouriteButtonPutsTheChannelUnderFavorites() {
        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        click(tab.channelList, 0);
        tab.favoriteButton.performClick();
        chooseCategory(tab, "Sports");
        click(tab.channelList, 1);

        tab.favoriteButton.performClick();
        chooseCategory(tab, "Favorites");
        // Favourites are listed in the order they were added.
        assertEquals(List.of("News One", "Sports Extra"), channelNames(tab));

        // choosing the playing channel in the list again goes fullscreen on it; back there, the
        // heart takes that very channel out
        click(tab.channelList, 1);
        assertTrue(tab.fullscreen);
        press(tab.requireActivity(), KeyEvent.KEYCODE_BACK);
        assertFalse(tab.fullscreen);
        tab.favoriteButton.performClick();
        chooseCategory(tab, "Favorites");
        assertEquals(List.of("News One"), channelNames(tab));
    }

    @Test
    public void theAdultCategoryOpensOnlyWithThePin() {
        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        chooseCategory(tab, "Adult XXX");
        PinDialog pin = (PinDialog) ShadowDialog.getLatestDialog();

        ((EditText) pin.findViewById(R.id.txt_pin)).setText("1234");
        pin.findViewById(R.id.btn_yes).performClick();
        // A wrong PIN keeps the dialog open and leaves the previous channel list in place.
        assertTrue(pin.isShowing());
        assertEquals(List.of("News One", "News Two"), channelNames(tab));

        ((EditText) pin.findViewById(R.id.txt_pin)).setText("0000");
        pin.findViewById(R.id.btn_yes).performClick();
        // This PIN opens the category and closes the dialog.
        assertFalse(pin.isShowing());
        assertEquals(List.of("Night XXX"), channelNames(tab));
    }

    /** Picks the swatch of that colour in the picker the button opens, and returns the picker. */
    private static SubtitleColorDialog pickColor(android.view.View button, String color) {
        button.performClick();
        idle();
        SubtitleColorDialog picker = (SubtitleColorDialog) ShadowDialog.getLatestDialog();
        // The swatch is found by its colour string in the adapter's colour list.
        click(picker.colorList, picker.colorAdapter.colors.indexOf(color));
        return picker;
    }

    @Test
    public void theSubtitleSettingsReachThePlayer() {
        SubtitleSettingsDialog dialog = openSetting(Robolectric.buildActivity(SettingsActivity.class).setup().get(), SettingType.SUBTITLE_SETTINGS);
        // Turns subtitles on, so text tracks are not disabled when the player starts.
        dialog.mSwitch.performClick();
        dialog.onProgressChanged(dialog.mSeekBar, 8, true);
        pickColor(dialog.mBtnSubtitleColor, "#FFFF00").dismiss();
        SubtitleColorDialog background = pickColor(dialog.mBtnSubtitleBackgroundColor, "#FF0000");
        // 128 becomes the alpha byte 0x80 of the red background checked below.
        background.onProgressChanged(background.transparencySeekBar, 128, true);
        background.dismiss();

        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        click(tab.channelList, 0);
        assertFalse(tab.playerFragment.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        SubtitleView subtitles = tab.playerFragment.playerView.getSubtitleView();
        CaptionStyleCompat style = ReflectionHelpers.getField(subtitles, "style");
        // Fully opaque yellow.
        assertEquals(0xFFFFFF00, style.foregroundColor);
        assertEquals(0x80FF0000, style.backgroundColor);
        // the size 8 is shown at 20 pt
        float size = ReflectionHelpers.getField(subtitles, "defaultTextSize");
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 20, context.getResources().getDisplayMetrics()), size, 0.01f);
    }

    /** The most the player buffers ahead, in seconds, as its DefaultLoadControl holds it. */
    private static long maxBufferSeconds(ExoPlayer player) {
        Object loadControl = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "internalPlayer"), "loadControl");
        // The load control keeps microseconds; 20 s is 20,000,000 µs.
        return (long) ReflectionHelpers.getField(loadControl, "maxBufferUs") / 1000000;
    }

    @Test
    public void theBufferSizeReachesBothPlayers() {
        PlayerSettingsDialog dialog = openSetting(Robolectric.buildActivity(SettingsActivity.class).setup().get(), SettingType.BUILT_IN_PLAYER_SETTINGS);
        dialog.onProgressChanged(dialog.bufferSeekBar, 20, true);
        LiveTvFragment tab = liveTab();
        chooseCategory(tab, "News");
        click(tab.channelList, 0);
        // The live player takes the buffer size from the setting as it was when the channel was
        // chosen.
        assertEquals(20, maxBufferSeconds(tab.playerFragment.player));

        // below the least the library accepts, the movie player buffers that least
        dialog.onProgressChanged(dialog.bufferSeekBar, 0, true);
        Intent movie = new Intent(context, MoviePlayerActivity.class).putExtra("key", "").putExtra("category_id", "10");
        // A setting of 0 is raised to 5 s.
        assertEquals(5, maxBufferSeconds(Robolectric.buildActivity(MoviePlayerActivity.class, movie).setup().get().player));
    }
}
