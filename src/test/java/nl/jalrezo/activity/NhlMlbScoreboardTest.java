/*
 * Tests the NHL and MLB scoreboards and how their standings are stored. scoreboard opens the
 * scoreboard and switches sport, through the picker for NHL and directly through onSportSwitched
 * for MLB. It returns the pager, whose first page lists today's matches and whose second lists the
 * standings. NHL matches and divisions are served nested inside a league, while MLB matches and
 * standings are served separately. A tennis ranking is also served, to check that syncing tennis
 * standings leaves the NHL positions as they are.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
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
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.data.type.SportType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class NhlMlbScoreboardTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        // NHL teams use the keys team_home and team_away, MLB teams home_team and away_team, which
        // is why match takes the key names as arguments.
        BackendApp.sContent = ScoresContent.content("nhl_leagues", "[{\"id\":1,\"name\":\"NHL\",\"matches\":["
                        + match(8101, NOW, "team_home", "New York Rangers", "team_away", "Edmonton Oilers") + ","
                        + match(8102, NOW + 3 * 86400, "team_home", "Boston Bruins", "team_away", "Vegas Golden Knights") + "],"
                        + "\"divisions\":[{\"id\":11,\"name\":\"Pacific\",\"positions\":[{\"position\":1,\"played\":31,\"points\":40,"
                        + "\"team\":{\"id\":5,\"name\":\"Vancouver Canucks\"}}]}]}]",
                "mlb_matches", "[" + match(6001, NOW, "home_team", "New York Yankees", "away_team", "Los Angeles Dodgers") + ","
                        + match(6002, NOW + 3 * 86400, "home_team", "Boston Red Sox", "away_team", "Chicago Cubs") + "]",
                "mlb_standings", "[{\"id\":1,\"name\":\"American League\",\"standings\":[{\"id\":11,\"name\":\"AL East\",\"positions\":["
                        + "{\"won\":94,\"lost\":68,\"team\":{\"id\":7,\"name\":\"Toronto Blue Jays\"}},"
                        + "{\"won\":0,\"lost\":0,\"team\":{\"id\":8,\"name\":\"Tampa Bay Rays\"}}]}]}]",
                "tennis_standings", "[{\"id\":1,\"name\":\"ATP Ranking\",\"positions\":[{\"id\":1,\"position\":1,\"points\":11830,"
                        + "\"player\":{\"id\":3,\"first_name\":\"Jannik\",\"last_name\":\"Sinner\",\"name\":\"Jannik Sinner\"}}]}]");
    }

    static String match(long id, long date, String homeKey, String home, String awayKey, String away) {
        // Team ids derive from the match id: home is 2 × id and away 2 × id + 1. Match 8101, for
        // example, gives 16202 and 16203, so distinct matches never share a team id.
        return "{\"id\":" + id + ",\"date\":" + date + ",\"" + homeKey + "\":{\"id\":" + id * 2 + ",\"name\":\"" + home + "\"},\""
                + awayKey + "\":{\"id\":" + (id * 2 + 1) + ",\"name\":\"" + away + "\"}}";
    }

    static ViewPager scoreboard(SportType sport) {
        Application app = RuntimeEnvironment.getApplication();
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get();
        // NHL is taken as picker position 3.
        if (sport == SportType.nhl) {
            activity.findViewById(R.id.sports_selector).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView picker = (ListView) activity.findViewById(R.id.sport_picker_list);
            picker.performItemClick(null, 3, picker.getAdapter().getItemId(3));
        } else {
            // the picker lists no MLB; the scoreboard switches to it as the picker's listener
            activity.onSportSwitched(sport);
        }
        // The main looper is idled after either switch, before the pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void nhlShowsTodaysMatchesAndTheStandings() throws Exception {
        ViewPager pager = scoreboard(SportType.nhl);
        ScoresContent.waitForText(pager, "New York Rangers");
        // The Boston Bruins match is three days ahead, so it must not show among today's matches.
        assertEquals(null, ScoresContent.find(pager, "Boston Bruins"));

        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Vancouver Canucks");
        // the stored position carries its league's name and id
        try (Cursor positions = RuntimeEnvironment.getApplication().getContentResolver().query(NhlStandingPositionColumns.CONTENT_URI,
                new String[]{"nhl_standing_position.competition_name", "nhl_standing_position.competition_id"}, null, null, null)) {
            // Only one NHL position is served, so the first row is the division leader, stored
            // with league name NHL and id 1.
            positions.moveToFirst();
            assertEquals("NHL", positions.getString(0));
            assertEquals(1, positions.getLong(1));
        }
    }

    @Test
    public void mlbShowsTheMatchesAndTheStandings() throws Exception {
        // Switches straight through onSportSwitched, as the picker lists no MLB entry.
        ViewPager pager = scoreboard(SportType.mlb);
        ScoresContent.waitForText(pager, "New York Yankees");
        assertEquals(null, ScoresContent.find(pager, "Boston Red Sox"));

        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Toronto Blue Jays");
        // a team yet to play shows .000, not NaN
        ScoresContent.waitForText(ScoresContent.row(ScoresContent.waitForText(pager, "Tampa Bay Rays")), ".000");
    }

    /**
     * The method-level qualifiers give this test alone a landscape tablet of smallest width 600
     * dp; the other tests keep the default screen.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletStandingsShowEveryTeamOfAnOddList() throws Exception {
        // two columns: the header and two teams leave the second column one row short
        ViewPager pager = scoreboard(SportType.mlb);
        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Toronto Blue Jays");
        // The last team must show as well, even though the second column is one row short.
        ScoresContent.waitForText(pager, "Tampa Bay Rays");
    }

    @Test
    public void theTennisRankingLeavesTheNhlStandings() throws Exception {
        ViewPager pager = scoreboard(SportType.nhl);
        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Vancouver Canucks");

        // the whole tennis ranking syncs the tennis standings
        Application app = RuntimeEnvironment.getApplication();
        TennisStandingsActivity tennis = Robolectric.buildActivity(TennisStandingsActivity.class,
                new Intent(app, TennisStandingsActivity.class)).setup().get();
        // Opening the tennis standings screen is what syncs the tennis ranking.
        ScoresContent.waitForText(tennis.findViewById(R.id.content_frame), "Jannik Sinner");
        try (Cursor positions = app.getContentResolver().query(NhlStandingPositionColumns.CONTENT_URI, null, null, null, null)) {
            // Exactly one NHL position is left, so the tennis sync neither removed nor added NHL
            // rows.
            assertEquals(1, positions.getCount());
        }
    }
}
