/*
 * Exercises the scoreboard screen against served soccer content. It checks that today's matches
 * are listed and a row opens the match detail, that a live match's channel button starts the video
 * player for its stream, and that the standings page expands a competition on tap. The class setup
 * builds its JSON with the match, competition and standings helpers; SoccerCompetitionTest and
 * SoccerMatchDetailTest reuse match for their own data. Every test reads the intent a click
 * started instead of launching that activity.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.renrovo.diva.presentation.DivaLauncher;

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
import nl.jalrezo.fragment.scoreboard.soccer.ScoreboardSoccerStandingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class ScoreboardTest {

    /**
     * Seconds since the epoch, taken once at class load. Matches dated NOW therefore fall today,
     * and match 8 at NOW + 3 * 86400 falls three days later.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        // The live match gets extra fields by replacing its final closing brace. The appended text
        // opens with a comma and ends with two braces, so it closes both the stream object and the
        // match object again; its stream rights are free.
        BackendApp.sContent = ScoresContent.content("soccer_matches",
                "[" + match(7, NOW, "programm", "Ajax", "PSV") + "," + match(8, NOW + 3 * 86400, "programm", "Twente", "Vitesse") + ","
                + match(9, NOW, "live", "Heracles", "NEC").replaceFirst("}$", ",\"livestream_available\":1,\"stream\":{\"diva_settings\":"
                + "{\"video_id\":\"m9\",\"configuration_default\":\"http://diva.example/s.xml\"},\"stream_rights\":[\"free\"]}}") + "]",
                "soccer_competitions", "[" + competition(10, "Eredivisie", 0) + "," + competition(11, "Premier League", 1) + "]",
                "soccer_standings", "[" + standings(10, "PSV") + "," + standings(11, "Arsenal") + "]");
    }

    /**
     * The order becomes sort_order, so Eredivisie (0) sorts before Premier League (1).
     */
    static String competition(long id, String name, int order) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"season_id\":2026,\"sort_order\":" + order + "}";
    }

    /**
     * Builds one standings group holding a single first-placed row. The competition id doubles as
     * the row id and the club id, so standings(11, "Arsenal") yields club 11 named Arsenal.
     */
    static String standings(long competition, String leader) {
        return "{\"competition_id\":" + competition + ",\"season_id\":2026,\"name\":\"Table\",\"type\":\"regular\",\"sort_order\":0,"
                + "\"standings\":[{\"id\":" + competition + ",\"position\":1,\"played\":16,\"points\":41,\"club\":{\"id\":" + competition + ",\"name\":\"" + leader + "\"}}]}";
    }

    /**
     * Team ids come from the match id: home is id * 2 and away is id * 2 + 1, so match 7 has teams
     * 14 and 15. Every match built here belongs to competition 10, round 17, and has a 0-0 score.
     */
    static String match(long id, long date, String status, String home, String away) {
        return "{\"id\":" + id + ",\"date\":" + date + ",\"status\":\"" + status + "\",\"round\":17,"
                + "\"score_home\":0,\"score_away\":0,"
                + "\"team_home\":{\"id\":" + (id * 2) + ",\"name\":\"" + home + "\",\"short_name\":\"" + home + "\"},"
                + "\"team_away\":{\"id\":" + (id * 2 + 1) + ",\"name\":\"" + away + "\",\"short_name\":\"" + away + "\"},"
                + "\"competition\":{\"id\":10,\"name\":\"Eredivisie\",\"season_id\":2026,\"current_round\":17,\"total_rounds\":34},"
                + "\"competition_id\":10,\"season_id\":2026,\"competition_name\":\"Eredivisie\"}";
    }

    @Test
    public void todaysMatchesShowAndATapOpensTheMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get();

        // waitForText returns the view holding the text, and row maps it to the list row that
        // contains it. Twente must be absent because its match lies three days ahead.
        View row = ScoresContent.row(ScoresContent.waitForText(activity.findViewById(nl.jalrezo.R.id.list), "Ajax"));
        assertEquals(null, ScoresContent.find(activity.findViewById(nl.jalrezo.R.id.list), "Twente"));

        // The row of a match opens its detail.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoccerMatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // 7 is the id of the Ajax match, so the row passes its own match on.
        assertEquals(7, next.getLongExtra("arg_match_id", 0));
    }

    @Test
    public void aTapOnALiveMatchsChannelStartsItsStream() throws Exception {
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreboardActivity.class)).setup().get();
        View row = ScoresContent.row(ScoresContent.waitForText(activity.findViewById(R.id.list), "Heracles"));
        row.findViewById(R.id.scoreboard_match_channel).performClick();
        // Runs the work the click posted, so the player's intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        // m9 is the video_id from the live match's diva_settings.
        assertEquals("m9", player.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID));
    }

    @Test
    public void standingsOfACompetitionOpenWithATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the second page's fragments attach before their views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View standings = null;
        // The standings fragment is a child of the fragment in the sports container. If it is not
        // found there, standings stays null and the waits below get nothing to search.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.sports_fragment_container).getChildFragmentManager().getFragments()) {
            if (f instanceof ScoreboardSoccerStandingsFragment) {
                standings = f.getView();
            }
        }

        // The first competition opens by itself; a tap on another expands it and fetches its table.
        ScoresContent.waitForText(standings, "PSV");
        View group = ScoresContent.row(ScoresContent.waitForText(standings, "Premier League"));
        // Only the first competition is expanded, so the second one's leader is not yet listed.
        assertNull(ScoresContent.find(standings, "Arsenal"));
        RecyclerView list = (RecyclerView) group.getParent();
        // The list takes no tap while a load's change waits for the next frame's layout: lay it out first.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The group row is looked up again after the layout pass, because that pass may rebind or
        // move rows and the position must come from the laid-out row.
        group = ScoresContent.row(ScoresContent.find(standings, "Premier League"));
        // The row is a direct child of the list, so its centre in list coordinates is its left or
        // top plus half its size.
        float x = group.getLeft() + group.getWidth() / 2f, y = group.getTop() + group.getHeight() / 2f;
        // A down at time 0 and an up at time 50 at the same point form a tap, which the list
        // delivers to the row under that point.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ScoresContent.waitForText(standings, "Arsenal");
    }
}
