/*
 * Robolectric tests of three list adapters. CategoryAdapter and CatchupAdapter are bound into a
 * RecyclerView that is measured and laid out, so their rows really exist. The tests then check
 * what the adapters report to a recording TriConsumer, along with the selected position and each
 * row's highlight. EpgAdapter is driven through getView directly to check the text colours on a
 * reused row.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.TriConsumer;

import com.iptv.smarters.R;

import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.CatchupModel;
import flix.pro.player.models.CategoryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /** Records what an adapter reports: (item, position, chosen). */
    static final class Calls implements TriConsumer {
        /**
         * Each entry holds the three callback arguments in order, so a whole sequence of calls can
         * be compared with one assertEquals.
         */
        final List<List<Object>> got = new ArrayList<>();

        @Override
        public Object accept(Object item, Object position, Object chosen) {
            got.add(Arrays.asList(item, position, chosen));
            return null;
        }
    }

    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout(list);
        return list;
    }

    /**
     * Idling the main looper first runs work the adapter has posted; the exact 1080 by 1920
     * measure and layout then makes the RecyclerView create and bind its visible rows. Calling
     * this again after a click lets the rebinding apply the moved highlight.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void categoryRowsReportFocusAndChoiceAndMoveTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("PREF", 0).edit().putString("current_language_model", "{}").commit();
        CategoryModel news = new CategoryModel("1", "News", "live_category", false);
        CategoryModel sport = new CategoryModel("2", "Sport", "live_category", false);
        Calls calls = new Calls();
        CategoryAdapter adapter = new CategoryAdapter(activity, new ArrayList<>(Arrays.asList(news, sport)), calls);
        RecyclerView list = show(activity, adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("Sport", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        assertTrue(list.getChildAt(0).isSelected());

        // Focusing row 0 is reported with chosen false, and clicking row 1 with chosen true. Only
        // the click moves selectedPosition, from 0 to 1, and after the relayout the selected state
        // has moved from row 0 to row 1.
        list.getChildAt(0).getOnFocusChangeListener().onFocusChange(list.getChildAt(0), true);
        list.getChildAt(1).performClick();
        layout(list);

        assertEquals(Arrays.asList(Arrays.asList(news, 0, false), Arrays.asList(sport, 1, true)), calls.got);
        assertEquals(1, adapter.selectedPosition);
        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(1).isSelected());
    }

    @Test
    public void choosingADateMovesTheSelectionAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CatchupModel> days = new ArrayList<>();
        for (String name : new String[] {"May 1", "May 2", "May 3"}) {
            CatchupModel day = new CatchupModel();
            day.setName(name);
            day.setDayofweek("Monday");
            days.add(day);
        }
        Calls calls = new Calls();
        CatchupAdapter adapter = new CatchupAdapter(0, activity, days, calls);
        RecyclerView list = show(activity, adapter);

        // Clicking the third date with no focus event first gives exactly one report, (days[2], 2,
        // true), and moves the selection from row 0 to row 2.
        list.getChildAt(2).performClick();
        layout(list);

        assertEquals(Arrays.asList(Arrays.asList(days.get(2), 2, true)), calls.got);
        assertEquals(2, adapter.selectedPosition);
        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(2).isSelected());
    }

    @Test
    public void aRecycledProgrammeRowLosesTheFirstRowsYellow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EpgAdapter adapter = new EpgAdapter(activity);
        adapter.epgList = Arrays.asList(new CatchUpEpg(), new CatchUpEpg());
        // Position 0 gets a freshly made row. The same view is then passed back as convertView for
        // position 1, as ListView recycling does, with a null parent.
        View row = adapter.getView(0, null, new ListView(activity));
        adapter.getView(1, row, null);

        // The reused row must show the normal list_text and list_text_dim colours, so binding a
        // later position has to undo whatever colour was set for the first row.
        assertEquals(activity.getColor(R.color.list_text), ((TextView) row.findViewById(R.id.txt_program)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.list_text_dim), ((TextView) row.findViewById(R.id.txt_time)).getCurrentTextColor());
    }
}
