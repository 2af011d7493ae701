package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SoccerMatchDetailTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        BackendApp.sContent = ScoresContent.content("soccer_matches", "[" + ScoreboardTest.match(7, NOW - 3600, "live", "Ajax", "PSV")
                .replace("\"round\"", "\"goals\":[{\"id\":1,\"minute\":12,\"formatted_minute\":\"12'\",\"player_id\":103,"
                        + "\"player_name\":\"Brobbey\",\"team_id\":14}],\"round\"") + "]");
    }

    @Test
    public void matchShowsItsTeamsAndGoalsAndBecomesAFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class,
                new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 7L)).setup().get();

        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_info), "Ajax");
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_events), "12'");

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_favourite));
        assertTrue(activity.getMatch().isFavourite);
    }
}
