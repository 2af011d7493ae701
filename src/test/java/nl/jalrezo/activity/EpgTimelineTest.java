/*
 * Checks the guide on a large landscape tablet. The menu switch must replace the list with a block
 * grid showing the served slots, and each day tab must label its day with a one-character weekday.
 * It reuses EpgTest's channel, centred on today's noon, and runs under AndroidDatePatternRunner.
 */
package nl.jalrezo.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.AndroidDatePatternRunner;
import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.data.api.general.EpgRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AndroidDatePatternRunner.class)
@Config(application = BackendApp.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class EpgTimelineTest {

    @BeforeClass
    public static void serve() throws Exception {
        // The grid starts today at 06:00: served around noon, the slots show at any hour of the run.
        Calendar noon = Calendar.getInstance();
        // Only the hour is set, so the run's minutes and seconds remain. Slots 101 and 102 then
        // fall roughly between 11:30 and 14:00, offset by those minutes.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        BackendApp.sContent = ScoresContent.content("epg", EpgTest.channel(noon.getTimeInMillis() / 1000));
    }

    @Test
    public void tabletSwitchesToTheBlockGrid() throws Exception {
        // The window spans a day either side of EpgTest.NOW, the run's own time, which always
        // includes today's noon.
        EpgRequest.requestEpgSync(EpgTest.NOW - 86400, EpgTest.NOW + 86400, null);
        EpgActivity activity = Robolectric.buildActivity(EpgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EpgActivity.class)).setup().get();

        shadowOf(activity).clickMenuItem(R.id.epg_view_switch);
        // Without this idle the grid fragment would not yet be attached when R.id.program is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle(); // the switch commits the grid fragment

        View grid = activity.findViewById(R.id.program);
        ScoresContent.waitForText(grid, "Ajax - PSV");
        ScoresContent.waitForText(grid, "Studio");
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs);
        // A day tab is the narrow weekday over the day of month.
        assertTrue(tabs.getChildCount() > 0);
        // The tab text is split on a blank line, and the part before it, the weekday, must be
        // exactly one character long.
        assertEquals(1, ((RadioButton) tabs.getChildAt(0)).getText().toString().split("\n\n")[0].length());
    }
}
