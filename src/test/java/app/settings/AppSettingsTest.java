/*
 * Robolectric tests of AppSettings on the application's SharedPreferences. They cover expiry dates
 * stored per playlist URL, series resume positions kept under a per-playlist userKey, and labels
 * taken from the stored app info for the chosen language.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import flix.pro.player.models.SeriesPositionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void expiryIsTheLoginsDateOfThatPlaylistUrl() {
        AppSettings settings = new AppSettings(context);
        // 2030-01-02 12:00 UTC, as the panel's exp_date in seconds
        settings.preferences.edit().putLong("expire_date" + "http://panel/get.php?username=a", 1893585600L).apply();
        // The key is "expire_date" followed by the exact URL, and the value is in seconds and read
        // back as yyyy-MM-dd; a URL with nothing stored gives an empty string.
        assertEquals("2030-01-02", settings.getExpiryDate("http://panel/get.php?username=a"));
        assertEquals("", settings.getExpiryDate("http://other/list.m3u"));
    }

    @Test
    public void seriesPositionsAreKeptPerPlaylist() {
        AppSettings settings = new AppSettings(context);
        settings.setM3uUrl("http://panel.one/get.php?username=a&password=b");
        SeriesPositionModel model = new SeriesPositionModel();
        model.setRecentEpisodeData("Show", "Season 1", "Pilot", 0, 60000L, 120000L);
        List<SeriesPositionModel> positions = settings.getSeriesPositions();
        positions.add(model);
        // The list is read, extended and written back under series_position_model plus the static
        // userKey. Since setM3uUrl sets the current URL, the key follows the playlist last set.
        settings.putString("series_position_model" + AppSettings.userKey, settings.gson.toJson(positions));

        // A fresh instance reads the position back from preferences, 60000 ms here.
        assertEquals(60000L, new AppSettings(context).getSeriesPosition("Show").getCurrentPosition("Season 1", "Pilot"));

        new AppSettings(context).setM3uUrl("http://panel.two/list.m3u");
        // After switching to playlist two, the same title has no position; switching back to
        // playlist one finds it again.
        assertNull(new AppSettings(context).getSeriesPosition("Show"));

        AppSettings back = new AppSettings(context);
        back.setM3uUrl("http://panel.one/get.php?username=a&password=b");
        assertEquals("Pilot", back.getSeriesPosition("Show").getRecentEpisodeName());
    }

    @Test
    public void labelsFollowTheChosenLanguage() {
        AppSettings settings = new AppSettings(context);
        // With no app_info stored there are no labels at all.
        assertNull(settings.getWords());
        settings.putString("app_info", "{\"languages\":["
                + "{\"code\":\"en\",\"name\":\"English\",\"words\":{\"movies\":\"Movies\"}},"
                + "{\"code\":\"de\",\"name\":\"Deutsch\",\"words\":{\"movies\":\"Filme\"}}]}");
        assertEquals(2, settings.getLanguages().size());
        assertEquals("Movies", settings.getWords().getMovies());

        settings.putString("current_language_code", "de");
        // the labels of the old language stay until the dialog drops them
        assertEquals("Movies", settings.getWords().getMovies());
        // Only once the cached current_language_model is removed are the labels rebuilt from the
        // words of code "de".
        settings.preferences.edit().remove("current_language_model").apply();
        assertEquals("Filme", settings.getWords().getMovies());
    }
}
