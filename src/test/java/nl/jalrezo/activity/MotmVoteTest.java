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
        BackendApp.sContent = ScoresContent.content("soccer_matches", "[" + ScoreboardTest.match(7, NOW - 7200, "played", "Ajax", "PSV")
                .replace("\"round\"", "\"motm_vote\":{\"id\":70,\"is_result\":false,\"home_players\":[" + brobbey + "],\"away_players\":[" + til + "]},"
                        + "\"lineup_home\":{\"players\":[{\"player\":" + brobbey + "}],\"reserve_players\":[]},\"lineup_away\":{\"players\":[{\"player\":" + til + "}],\"reserve_players\":[]},\"round\"") + "]");
    }

    @Test
    public void aVoteFromTheMatchIsShownAsYourVote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent detail = new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 7L);
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class, detail).setup().get();

        ViewGroup motm = (ViewGroup) activity.findViewById(R.id.soccer_match_detail_motm);
        ScoresContent.waitForText(motm, "Choose the man of the match");
        motm.getChildAt(motm.getChildCount() - 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotmChooserActivity.class.getName(), chooser.getComponent().getClassName());

        MotmChooserActivity vote = Robolectric.buildActivity(MotmChooserActivity.class, chooser).setup().get();
        ScoresContent.row(ScoresContent.waitForText(vote.findViewById(R.id.motm_picker_home), "Brobbey")).performClick();
        assertTrue(vote.isFinishing());

        // the match opened again shows the pick
        activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class, detail).setup().get();
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_motm), "Brian Brobbey");
    }
}
