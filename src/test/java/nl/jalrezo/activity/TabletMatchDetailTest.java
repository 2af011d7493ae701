/*
 * Checks, with tablet landscape qualifiers, that the detail screen of a live soccer match fills
 * its stats container and its news container side by side. serve() runs once before the test and
 * puts the feed into BackendApp.sContent. The feed is one match (id 7) with a goal, both lineups
 * and a shots statistic, plus one article linked to it by match_id. The test then opens the
 * activity for match 7 and waits for each part to show up in its own view.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class, qualifiers = "sw600dp-w960dp-h600dp-land")
public class TabletMatchDetailTest {

    /**
     * Epoch seconds: milliseconds divided by 1000, so NOW - 3600 below dates the match start one
     * hour ago.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Builds a lineup with a single player at grid_index 0 whose name serves as both fullname and
     * last_name. For example, lineup(203, "Veerman") yields player id 203 wearing jersey 9, with
     * no reserves.
     */
    static String lineup(long player, String name) {
        return "{\"formation\":\"4-3-3\",\"players\":[{\"grid_index\":0,\"player\":{\"id\":" + player + ",\"fullname\":\"" + name
                + "\",\"last_name\":\"" + name + "\",\"jersey_number\":9}}],\"reserve_players\":[]}";
    }

    @BeforeClass
    public static void serve() throws Exception {
        // The goal, lineups and statistics are spliced in by replacing the key "round" in
        // ScoreboardTest.match's JSON with those fields followed by "round" again. String.replace
        // does this at every occurrence of that key.
        BackendApp.sContent = ScoresContent.content("soccer_matches", "[" + ScoreboardTest.match(7, NOW - 3600, "live", "Ajax", "PSV")
                .replace("\"round\"", "\"goals\":[{\"id\":1,\"minute\":12,\"formatted_minute\":\"12'\",\"player_id\":103,"
                        + "\"player_name\":\"Brobbey\",\"team_id\":14}],\"lineup_home\":" + lineup(103, "Brobbey") + ",\"lineup_away\":"
                        + lineup(203, "Veerman") + ",\"statistics\":{\"shots\":{\"value_home\":11,\"value_away\":7}},\"round\"") + "]",
                "articles", "[{\"id\":31,\"date\":" + NOW + ",\"title\":\"Ajax lead at the break\",\"sport\":\"soccer\",\"match_id\":7}]");
    }

    /** On a tablet the match's stats page and its news sit side by side in fixed containers, not in pager tabs. */
    @Test
    public void tabletShowsTheMatchStatsBesideItsNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class,
                new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 7L)).setup().get();

        View stats = activity.findViewById(R.id.soccer_match_detail_match_container);
        // The goal is matched by its formatted minute "12'", and the away lineup by its only
        // player's name.
        ScoresContent.waitForText(stats.findViewById(R.id.soccer_match_detail_events), "12'");
        ScoresContent.waitForText(stats.findViewById(R.id.soccer_match_detail_lineup), "Veerman");
        // "11" is the home side's shot count from the statistics block.
        ScoresContent.waitForText(stats.findViewById(R.id.soccer_match_detail_stats), "11");
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_news_container), "Ajax lead at the break");
    }
}
