package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import nl.jalrezo.ScoresContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class ScoreboardTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        BackendApp.sContent = ScoresContent.content("soccer_matches",
                "[" + match(7, NOW, "programm", "Ajax", "PSV") + "," + match(8, NOW + 3 * 86400, "programm", "Twente", "Vitesse") + ","
                + match(9, NOW, "live", "Heracles", "NEC").replaceFirst("}$", ",\"livestream_available\":1,\"stream\":{\"diva_settings\":"
                + "{\"video_id\":\"m9\",\"configuration_default\":\"http://diva.example/s.xml\"},\"stream_rights\":[\"free\"]}}") + "]");
    }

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

        View row = ScoresContent.row(ScoresContent.waitForText(activity.findViewById(nl.jalrezo.R.id.list), "Ajax"));
        assertEquals(null, ScoresContent.find(activity.findViewById(nl.jalrezo.R.id.list), "Twente"));

        // The row of a match opens its detail.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoccerMatchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getLongExtra("arg_match_id", 0));
    }

    @Test
    public void aTapOnALiveMatchsChannelStartsItsStream() throws Exception {
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreboardActivity.class)).setup().get();
        View row = ScoresContent.row(ScoresContent.waitForText(activity.findViewById(nl.jalrezo.R.id.list), "Heracles"));
        row.findViewById(nl.jalrezo.R.id.scoreboard_match_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("m9", player.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID));
    }
}
