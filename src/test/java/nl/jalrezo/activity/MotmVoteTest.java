/*
 * Tests the man-of-the-match vote on the soccer match screen. Match 7 has an open vote and match 8
 * a closed one with vote counts. A pick made in the chooser screen must show when the match is
 * opened again, and a closed vote must show the winner with his share. match splices the vote and
 * both line-ups into ScoreboardTest.match's JSON.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class MotmVoteTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        String brobbey = "{\"id\":103,\"first_name\":\"Brian\",\"last_name\":\"Brobbey\",\"fullname\":\"Brian Brobbey\"}";
        String til = "{\"id\":201,\"first_name\":\"Guus\",\"last_name\":\"Til\",\"fullname\":\"Guus Til\"}";
        // Match 8 gives the home player 1 vote and the away player 3, so the winner holds 3 of 4
        // votes, shown as 75%. Each player JSON has a single closing brace, so replace adds votes
        // just before it.
        BackendApp.sContent = ScoresContent.content("soccer_matches", "[" + match(7, false, brobbey, til) + ","
                + match(8, true, brobbey.replace("}", ",\"votes\":1}"), til.replace("}", ",\"votes\":3}")) + "]");
    }

    static String match(long id, boolean result, String home, String away) {
        // The extra keys are inserted by replacing the "round" key with themselves plus "round".
        // They therefore appear once only if the base JSON has "round" exactly once. The vote id
        // is ten times the match id, e.g. 70 for match 7.
        return ScoreboardTest.match(id, NOW - 7200, "played", "Ajax", "PSV")
                .replace("\"round\"", "\"motm_vote\":{\"id\":" + id * 10 + ",\"is_result\":" + result + ",\"home_players\":[" + home + "],\"away_players\":[" + away + "]},"
                        + "\"lineup_home\":{\"players\":[{\"player\":" + home + "}],\"reserve_players\":[]},\"lineup_away\":{\"players\":[{\"player\":" + away + "}],\"reserve_players\":[]},\"round\"");
    }

    @Test
    public void aVoteFromTheMatchIsShownAsYourVote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent detail = new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 7L);
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class, detail).setup().get();

        ViewGroup motm = (ViewGroup) activity.findViewById(R.id.soccer_match_detail_motm);
        ScoresContent.waitForText(motm, "Choose the man of the match");
        // The last child of the vote block is taken as the entry into the chooser.
        motm.getChildAt(motm.getChildCount() - 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotmChooserActivity.class.getName(), chooser.getComponent().getClassName());

        MotmChooserActivity vote = Robolectric.buildActivity(MotmChooserActivity.class, chooser).setup().get();
        // row gives the line holding the home player's name, and tapping it casts the vote and
        // finishes the chooser.
        ScoresContent.row(ScoresContent.waitForText(vote.findViewById(R.id.motm_picker_home), "Brobbey")).performClick();
        assertTrue(vote.isFinishing());

        // the match opened again shows the pick
        activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class, detail).setup().get();
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_motm), "Brian Brobbey");
    }

    @Test
    public void aClosedVoteShowsTheWinnerAndHisShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent detail = new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 8L);
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class, detail).setup().get();

        ViewGroup motm = (ViewGroup) activity.findViewById(R.id.soccer_match_detail_motm);
        // Waits for the winner's name and then his share, both inside the vote block.
        ScoresContent.waitForText(motm, "Guus Til");
        ScoresContent.waitForText(motm, "75%");
    }
}
