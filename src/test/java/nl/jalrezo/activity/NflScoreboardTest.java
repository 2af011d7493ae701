/*
 * Tests the scoreboard after picking NFL in its sport picker. The first page must list only
 * today's match, and the second page the standings. team and match build the served JSON; match
 * 7002 is dated three days ahead, so it must stay off today's page. The standings include a team
 * with no games played, whose winning percentage must show as .000.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class NflScoreboardTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        BackendApp.sContent = ScoresContent.content("nfl_matches", "[" + match(7001, NOW, team(1, "Kansas City Chiefs"), team(2, "Buffalo Bills")) + ","
                        + match(7002, NOW + 3 * 86400, team(3, "Philadelphia Eagles"), team(4, "Dallas Cowboys")) + "]",
                "nfl_standings", "[{\"id\":1,\"name\":\"AFC\",\"standings\":[{\"id\":11,\"name\":\"AFC West\",\"positions\":["
                        + "{\"position\":1,\"won\":12,\"lost\":2,\"ties\":0,\"team\":" + team(5, "Denver Broncos") + "},"
                        + "{\"position\":2,\"won\":0,\"lost\":0,\"ties\":0,\"team\":" + team(6, "Las Vegas Raiders") + "}]}]}]");
    }

    static String team(long id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\"}";
    }

    static String match(long id, long date, String home, String away) {
        // Every match has no quarters and stream_available 0, so only the teams and the date
        // affect what shows.
        return "{\"id\":" + id + ",\"date\":" + date + ",\"team_home\":" + home + ",\"team_away\":" + away + ",\"quarters\":[],\"stream_available\":0}";
    }

    @Test
    public void nflPickedShowsTodaysMatchesAndTheStandings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get();

        activity.findViewById(R.id.sports_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView picker = (ListView) activity.findViewById(R.id.sport_picker_list);
        // Position 2 of the picker is taken as the NFL entry. The item id is read from the
        // adapter, so the listener gets the same arguments a real tap would pass.
        picker.performItemClick(null, 2, picker.getAdapter().getItemId(2));
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ScoresContent.waitForText(pager, "Kansas City Chiefs");
        // find returns null when no view in the pager shows the text.
        assertEquals(null, ScoresContent.find(pager, "Philadelphia Eagles"));

        // Page 1 of the pager holds the standings.
        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Denver Broncos");
        // a team yet to play shows .000, not NaN
        ScoresContent.waitForText(ScoresContent.row(ScoresContent.waitForText(pager, "Las Vegas Raiders")), ".000");
    }
}
