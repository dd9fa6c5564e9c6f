package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flix.pro.player.activities.PanelLogin.click;
import static flix.pro.player.activities.PanelLogin.press;
import static flix.pro.player.activities.PanelLogin.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;


import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.CatchupModel;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Catch-up behind activation, on the stand-in panel's catalogue as the app loads it: home tile,
 * channels with an archive, the channel's guide by day, and a past programme played from the
 * panel's timeshift path.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {

    /** Starts the activity the given one asked for, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Null if the previous step started nothing, which fails the test here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is checked before building, so a wrong screen fails with a clear
        // message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so that its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aChannelsPastProgrammePlaysFromThePanelsArchive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeActivity home = PanelLogin.reload(false);
        // Loading is asynchronous, so this waits until the database has catch-up categories.
        waitFor(() -> RealmHelper.getCatchUpCategories(context, "").size() > 0);

        // only the categories and channels the panel archives (tv_archive) are listed
        home.findViewById(R.id.menu_catch_up).performClick();
        CatchUpActivity catchUp = next(home, CatchUpActivity.class);
        List<String> names = new ArrayList<>();
        for (Object category : catchUp.categories) {
            names.add(((CategoryModel) category).getName());
        }
        // "All" comes first, then only the archived categories.
        assertEquals(List.of("All", "News", "Sports"), names);
        // Index 1 is "News", because 0 is "All".
        click(catchUp.categoryList, 1);
        assertEquals(1, catchUp.channels.size());
        assertEquals("News One", ((EPGChannel) catchUp.channels.get(0)).getName());

        // the guide asks the panel for the channel's listings and opens on today
        click(catchUp.channelGrid, 0);
        CatchUpEpgActivity guide = next(catchUp, CatchUpEpgActivity.class);
        // Stays null until the panel's guide reply has been handled.
        waitFor(() -> guide.channelEntries != null);
        assertTrue(StubServer.requestedPaths().stream()
                .anyMatch(p -> p.contains("action=get_simple_data_table") && p.contains("stream_id=101")));
        assertEquals(3, guide.channelEntries.size());
        // Built with the default locale, as the day names the guide shows are expected to be.
        String today = new SimpleDateFormat("MMM d", Locale.getDefault()).format(new Date());
        assertEquals(today, ((CatchupModel) guide.channelEntries.get(guide.dateSelectedPosition)).getName());
        // The listed programmes are those of entry 2, the last of the three days.
        assertEquals(((CatchupModel) guide.channelEntries.get(2)).getEpgEvents(), guide.epgAdapter.items);

        // today's first programme has ended: the player asks for it on the timeshift path
        StubServer.clearRequestedPaths();
        click(guide.epgList, 0);
        CatchUpPlayActivity player = next(guide, CatchUpPlayActivity.class);
        assertEquals(((CatchUpEpg) guide.epgAdapter.items.get(0)).getProgramTitle(), player.currentEpg.getProgramTitle());
        waitFor(() -> StubServer.requestedPaths().stream().anyMatch(p -> p.startsWith("/timeshift/demo/demo123/")));
        assertTrue(StubServer.requestedPaths().stream().anyMatch(p -> p.startsWith("/timeshift/demo/demo123/")
                && p.endsWith("/101.ts")));

        // on a TV, OK brings up the overlay; the channel key on it moves to the following programme,
        // 01:30 to 03:00 on the panel's slots
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog overlay = player.tvControlFragment.requireDialog();
        StubServer.clearRequestedPaths();
        press(overlay, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(((CatchUpEpg) guide.epgAdapter.items.get(1)).getProgramTitle(), player.currentEpg.getProgramTitle());
        // The "90" is the programme's length in minutes (03:00 − 01:30 = 90), followed by its
        // start as yyyy-MM-dd:HH-mm. Locale.US keeps the digits ASCII.
        String next = "/timeshift/demo/demo123/90/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ":01-30/101.ts";
        waitFor(() -> StubServer.requestedPaths().contains(next));
        assertTrue(StubServer.requestedPaths().contains(next));

        // the overlay of the programme before has closed; once the new player plays, the next OK
        // shows one on it
        assertNull(player.getSupportFragmentManager().findFragmentByTag("fragment_catch_up_video_player_tv_control"));
        // The new player has to be playing before OK shows an overlay on it.
        waitFor(() -> player.player.isPlaying());
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        View shown = player.tvControlFragment.rootView;
        assertEquals("News One", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        shown.findViewById(R.id.btn_play).performClick();
        // On a playing player, btn_play pauses it.
        assertFalse(player.player.getPlayWhenReady());
    }
}
