/*
 * Checks that WatchButton takes its label from the stored language words and switches to a resume
 * label and progress once given a SeriesPositionModel. setUp stores an English word table, which
 * is where "Play" and "Resume" come from.
 */
package flix.pro.player.components;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.settings.AppSettings;

import flix.pro.player.models.SeriesPositionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppSettings(activity).putString("app_info",
                "{\"languages\":[{\"code\":\"en\",\"words\":{\"play\":\"Play\",\"resume\":\"Resume\"}}]}");
    }

    @Test
    public void watchButtonShowsTheResumedEpisode() {
        WatchButton button = new WatchButton(activity, Robolectric.buildAttributeSet().build());
        assertEquals("Play", button.textView.getText().toString());
        SeriesPositionModel model = new SeriesPositionModel();
        // Position 30000 of a 120000 length, episode "Pilot".
        model.setRecentEpisodeData("Show", "Season 1", "Pilot", 0, 30000L, 120000L);
        button.setPositionModel(model);
        // The resume label joins the "resume" word and the episode name with a hyphen.
        assertEquals("Resume-Pilot", button.textView.getText().toString());
        // Progress is compared with the model's own getPro value, so the test does not depend on
        // how that value is derived.
        assertEquals(model.getPro(), button.progressBar.getProgress());
    }
}
