package flix.pro.player.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import app.settings.AppSettings;

import com.iptv.smarters.R;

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
    public void remoteImageViewTakesItsCornerRadius() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cornerRadius, "12px").build();
        RemoteImageView view = new RemoteImageView(activity, attrs);
        assertTrue(view.remoteImageView.getClipToOutline());
        assertEquals(View.VISIBLE, view.placeholderView.getVisibility());
    }

    @Test
    public void watchButtonShowsTheResumedEpisode() {
        WatchButton button = new WatchButton(activity, Robolectric.buildAttributeSet().build());
        assertEquals("Play", button.textView.getText().toString());
        SeriesPositionModel model = new SeriesPositionModel();
        model.setRecentEpisodeData("Show", "Season 1", "Pilot", 0, 30000L, 120000L);
        button.setPositionModel(model);
        assertEquals("Resume-Pilot", button.textView.getText().toString());
        assertEquals(model.getPro(), button.progressBar.getProgress());
    }
}
