/*
 * Checks that starring a competition in the competitions list adds it to the menu. The test then
 * opens the competition and steps its fixtures from the current round to the next. The served
 * content has one match today in round 17, one a week later moved to round 18, and competition 10
 * with current round 17.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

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
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.util.SyncHelper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SoccerCompetitionTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        BackendApp.sContent = ScoresContent.content("soccer_matches", "["
                + ScoreboardTest.match(7, NOW, "programm", "Ajax", "PSV") + ","
                + ScoreboardTest.match(8, NOW + 7 * 86400, "programm", "Twente", "Vitesse").replace("\"round\":17", "\"round\":18") + "]",
                "soccer_competitions", "[{\"id\":10,\"name\":\"Eredivisie\",\"season_id\":2026,\"current_round\":17,\"total_rounds\":34}]");
    }

    @Test
    public void favouriteReachesTheMenuAndFixturesStepThroughRounds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first launch's competitions sync (SplashActivity asks for it) has stored them
        SyncHelper.requestSync(201);
        // Polls up to 400 times at 50 ms, about 20 seconds, until a competition row is stored, so
        // the list has data when the main screen opens.
        for (int i = 0; i < 400 && app.getContentResolver().query(SoccerCompetitionColumns.CONTENT_URI, null, null, null, null).getCount() == 0; i++) {
            Thread.sleep(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", R.string.menu_competitions)).setup().get();

        View row = ScoresContent.row(ScoresContent.waitForText(main.findViewById(R.id.fragment_competitions_list), "Eredivisie"));
        // Before the toggle, the competition is not yet in the menu.
        assertNull(ScoresContent.find(main.findViewById(R.id.menu_content), "Eredivisie"));
        row.findViewById(R.id.item_competitions_toggle).performClick();
        ScoresContent.waitForText(main.findViewById(R.id.menu_content), "Eredivisie");

        row.performClick();
        SoccerCompetitionActivity activity = Robolectric.buildActivity(SoccerCompetitionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The competition's name shows in the toolbar, which means the intent from the row reached
        // this screen.
        ScoresContent.waitForText(activity.findViewById(R.id.toolbar), "Eredivisie");

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The fixtures page opens on the current round 17, so only the Ajax match shows and the
        // round-18 match stays hidden.
        ScoresContent.waitForText(activity.findViewById(R.id.list), "Ajax");
        assertNull(ScoresContent.find(activity.findViewById(R.id.list), "Twente"));
        activity.findViewById(R.id.next_round).performClick();
        // One step forward reaches round 18, where the Twente match is listed.
        ScoresContent.waitForText(activity.findViewById(R.id.list), "Twente");
    }
}
