/*
 * Exercises the settings screen by opening each tile through openSetting, driving the returned
 * dialog's fields and buttons directly, and then checking what it stored in AppSettings, in the
 * Realm-backed lists, or in a second activity. Each test starts from preferences and a database
 * emptied in setUp, so no test depends on another's writes. Tests that check HomeActivity build it
 * before changing a setting and then pause and resume it, so the change is seen through Home's own
 * refresh rather than a fresh build.
 */
package flix.pro.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static flix.pro.player.activities.PanelLogin.openSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.MovieRecentTransaction;
import app.dialogs.ChangePinDialog;
import app.dialogs.GeneralSettingsDialog;
import app.dialogs.HiddenCategoriesDialog;
import app.dialogs.PinDialog;
import app.dialogs.SelectedItemsActionDialog;
import app.dialogs.SettingsOptionDialog;
import app.handlers.SettingType;
import app.settings.AppSettings;
import app.storage.StreamListTransaction;

import com.google.gson.Gson;
import com.iptv.smarters.R;

import database.RealmHelper;

import flix.pro.player.SplashActivity;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.MovieModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screen behind activation: its tiles and what their dialogs store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Context context;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the "PREF" file first means every AppSettings value below starts from empty,
        // not from an earlier test's writes.
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().clear().commit();
        new AppSettings(context).putString("app_info", "{\"mac_address\":\"02:00:00:00:00:02\",\"device_key\":\"654321\",\"urls\":[]}");
        RealmHelper.resetDatabase(context);
        // The activity is built last, so it sees the app_info record and the emptied database
        // written just above.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void theNewPinIsTheOneThePinDialogAccepts() {
        // The old PIN entered here is "0000", and the dialog accepts it as the current PIN; the
        // dialog closing is the sign that "1234" was taken.
        ChangePinDialog change = openSetting(activity, SettingType.PARENT_CONTROL);
        change.oldPassEdit.setText("0000");
        change.newPassEdit.setText("1234");
        change.confirmPassEdit.setText("1234");
        change.findViewById(R.id.btn_yes).performClick();
        assertFalse(change.isShowing());

        // a confirmation that does not repeat the new PIN changes nothing
        ChangePinDialog mismatch = openSetting(activity, SettingType.PARENT_CONTROL);
        mismatch.oldPassEdit.setText("1234");
        mismatch.newPassEdit.setText("5678");
        mismatch.confirmPassEdit.setText("5679");
        mismatch.findViewById(R.id.btn_yes).performClick();

        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] accepted = {false};
        PinDialog pin = new PinDialog(activity, () -> accepted[0] = true);
        pin.show();
        pin.pinEdit.setText("0000");
        pin.findViewById(R.id.btn_yes).performClick();
        // "0000" now fails, which shows the first change replaced it.
        assertFalse(accepted[0]);
        assertEquals("PinCod is incorrect.", ShadowToast.getTextOfLatestToast());
        pin.pinEdit.setText("1234");
        pin.findViewById(R.id.btn_yes).performClick();
        // "1234" passing also proves the mismatched confirmation did not store "5678".
        assertTrue(accepted[0]);
    }

    @Test
    public void aHiddenCategoryIsGoneFromTheCategoryList() {
        RealmHelper.saveCategoryList(context, new ArrayList<>(Arrays.asList(
                new CategoryModel("1", "News", "live_category", false),
                new CategoryModel("2", "Sports", "live_category", false))), "live_category");
        HiddenCategoriesDialog dialog = openSetting(activity, SettingType.HIDE_LIVE);
        // Passing true for position 0 marks "News" as hidden before OK is pressed.
        dialog.adapter.listener.accept(dialog.categories.get(0), 0, true);
        dialog.findViewById(R.id.btn_ok).performClick();

        List<CategoryModel> visible = RealmHelper.getCategories(context, "live_category", "");
        assertEquals(1, visible.size());
        assertEquals("Sports", visible.get(0).getName());
        // The hidden entry's key joins id and name ("1" + "News" = "1News") and maps to the id;
        // the preference key is suffixed with AppSettings.userKey.
        assertEquals("{\"1News\":\"1\"}", new AppSettings(context).getString("invisible_live_categories" + AppSettings.userKey));
    }

    @Test
    public void theTimeFormatDialogSetsTheClockFormat() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Before any choice, Home shows the 24-hour pattern.
        assertEquals("HH:mm", home.get().clock.getFormat24Hour());
        SettingsOptionDialog dialog = openSetting(activity, SettingType.TIME_FORMAT);
        assertEquals(Arrays.asList("12 hour format", "24 hour format"), dialog.adapter.items);
        // Position 0 is the 12-hour entry, and that index is what gets stored as
        // current_time_format.
        dialog.adapter.listener.accept("12 hour format", 0, true);
        dialog.findViewById(R.id.btn_ok).performClick();

        assertEquals(0, new AppSettings(context).getInt("current_time_format"));
        // back on Home, the clock shows the 12-hour format
        home.pause().resume();
        assertEquals("hh:mm a", home.get().clock.getFormat12Hour());
    }

    @Test
    public void theChosenLanguageRelabelsSettingsAndHome() {
        // This app_info lists two languages, and only Spanish supplies a word for "settings", so
        // "Ajustes" can only come from the chosen language.
        new AppSettings(context).putString("app_info", "{\"urls\":[],\"languages\":[{\"code\":\"en\",\"name\":\"English\","
                + "\"words\":{}},{\"code\":\"es\",\"name\":\"Español\",\"words\":{\"settings\":\"Ajustes\"}}]}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SettingsOptionDialog dialog = openSetting(activity, SettingType.CHANGE_LANGUAGE);
        assertEquals(Arrays.asList("English", "Español"), dialog.adapter.items);
        dialog.adapter.listener.accept("Español", 1, true);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Idling the main looper runs work posted by the OK click before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ajustes", activity.titleText.getText().toString());
        home.pause().resume();
        assertEquals("Ajustes", home.get().settingsMenu.textView.getText().toString());
    }

    @Test
    public void clearedHistoryEmptiesTheRecentList() {
        MovieModel[] movies = new Gson().fromJson("[{\"stream_id\":\"201\",\"name\":\"Big Chase\",\"category_id\":\"10\"},"
                + "{\"stream_id\":\"202\",\"name\":\"Laugh Lines\",\"category_id\":\"11\"}]", MovieModel[].class);
        Realm realm = RealmHelper.getInstance(context);
        // The movies must be stored before recent entries refer to them by stream_id, or the
        // dialog would have no titles to show.
        realm.executeTransaction(new StreamListTransaction(2, Arrays.asList(movies)));
        realm.executeTransaction(new MovieRecentTransaction(40, 60000L, context, "201"));
        // Two recent entries, one per movie, which is why the dialog lists two titles.
        realm.executeTransaction(new MovieRecentTransaction(10, 5000L, context, "202"));

        SelectedItemsActionDialog dialog = openSetting(activity, SettingType.CLEAR_MOVIES);
        assertEquals(2, dialog.titles.size());
        assertTrue(dialog.titles.contains("Big Chase"));
        dialog.findViewById(R.id.btn_select_all).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();

        // Select all plus OK removes both entries, leaving the recent query empty.
        assertEquals(0, RealmHelper.queryRecentMovies(context, "", "added").size());
        // with nothing left, the tile only says so
        openSetting(activity, SettingType.CLEAR_MOVIES);
        assertEquals(new AppSettings(context).getWords().getNo_recently_movies(), ShadowToast.getTextOfLatestToast());
    }

    /** The device's start, as Android announces it, and what it opens. */
    private Intent boot() {
        // Idling after the broadcast lets the boot receiver run; the result is null when nothing
        // was started.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void autoStartOpensTheAppWhenTheDeviceStarts() {
        // With auto start off by default, a boot opens nothing.
        assertNull(boot());
        GeneralSettingsDialog dialog = openSetting(activity, SettingType.GENERAL_SETTINGS);
        dialog.autoStartSwitch.performClick();
        dialog.okButton.performClick();

        Intent started = boot();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a receiver's non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
