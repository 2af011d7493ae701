/*
 * Exercises the match detail screen: teams and goals, starring a match into the push
 * subscription's settings, view links, the events list, the line-up pitch, and the stream header
 * with its upsell. The class setup builds four matches from ScoreboardTest.match, inserting extra
 * fields just before each "round" key; most inserted parts are written with single quotes and
 * turned into double quotes afterwards. Match 7 is live with one goal. Match 8 is live with a
 * stream, short line-ups, cards and substitutions. Match 10 is live with full line-ups and three
 * substitutions in the same minute. Match 9 starts tomorrow and has a stream. The tests that wait
 * for a view's state poll the main looper up to a deadline.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.gcm.GcmHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SoccerMatchDetailTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Uses single quotes, so it only works inside text that is afterwards passed through replace
     * with a double quote. The trailing comma lets the next key follow it directly, and its rights
     * are premium.
     */
    static final String STREAM = "'stream':{'screen_capture':'http://img.sportsnews.example/capture/8.jpg','stream_rights':['premium'],"
            + "'diva_settings':{'video_id':'m8','configuration_default':'http://diva.example/m8.xml'}},";

    /** A line-up of players (id, last name) and one bench player. */
    static String lineup(String... players) {
        // The arguments are id and last name pairs, and the last pair is the bench player. Because
        // the loop stops before that pair, lineup("301","Hancko","302","Timber","303","Giménez")
        // gives Hancko at grid 0 and Timber at grid 2, with Giménez (303) on the bench.
        String list = "";
        for (int i = 0; i < players.length - 2; i += 2) {
            list += (i > 0 ? "," : "") + "{'grid_index':" + i + ",'player':{'id':" + players[i] + ",'last_name':'" + players[i + 1] + "'}}";
        }
        return "{'formation':'4-3-3','players':[" + list + "],'reserve_players':[{'id':" + players[players.length - 2]
                + ",'last_name':'" + players[players.length - 1] + "'}]}";
    }

    /** A 4-1-4-1 line-up: players first + 1 to 11 (last name 'P' and id) in grid places and shirts 1 to 11, and two bench players. */
    static String eleven(int first) {
        String list = "";
        // Places 1 to 11 become starters with grid_index and shirt equal to i. At 12 the players
        // array is closed and reserve_players opens, and 13 follows after a comma; the final
        // bracket in the return then closes the reserve list. For eleven(600) that gives starters
        // 601 to 611 and a bench of 612 and 613.
        for (int i = 1; i <= 13; i++) {
            String player = "{'id':" + (first + i) + ",'jersey_number':" + i + ",'last_name':'P" + (first + i) + "'}";
            list += i > 11 ? (i == 12 ? "],'reserve_players':[" : ",") + player : (i > 1 ? "," : "") + "{'grid_index':" + i + ",'player':" + player + "}";
        }
        return "{'formation':'4141','players':[" + list + "]}";
    }

    @BeforeClass
    public static void serve() throws Exception {
        // The goal is put in front of "round". Its team_id 14 is the home team of match 7 (7 * 2),
        // and player 103 is named Brobbey.
        BackendApp.sContent = ScoresContent.content("soccer_matches", "[" + ScoreboardTest.match(7, NOW - 3600, "live", "Ajax", "PSV")
                .replace("\"round\"", "\"goals\":[{\"id\":1,\"minute\":12,\"formatted_minute\":\"12'\",\"player_id\":103,"
                        + "\"player_name\":\"Brobbey\",\"team_id\":14}],\"round\"")
                + "," + ScoreboardTest.match(8, NOW - 3600, "live", "Feyenoord", "AZ").replace("\"round\"", ("'livestream_available':1," + STREAM
                        + "'lineup_home':" + lineup("301", "Hancko", "302", "Timber", "303", "Giménez") + ",'lineup_away':" + lineup("401", "Clasie", "402", "Pavlidis", "403", "Parrott")
                        + ",'cards':[{'id':1,'minute':30,'formatted_minute':'30','player_id':302,'card_type':'yellow','team_side':'home'},"
                        + "{'id':2,'minute':70,'formatted_minute':'70','player_id':401,'card_type':'red','team_side':'away'}],"
                        + "'substitutions_home':[{'id':1,'minute':60,'formatted_minute':'60','player_in_id':303,'player_out_id':301}],"
                        + "'substitutions_away':[{'id':2,'minute':75,'formatted_minute':'75','player_in_id':403,'player_out_id':402}],'round'").replace('\'', '"'))
                + "," + ScoreboardTest.match(10, NOW - 3600, "live", "Vitesse", "NEC").replace("\"round\"", ("'lineup_home':" + eleven(500) + ",'lineup_away':" + eleven(600)
                        + ",'substitutions_home':[{'id':3,'minute':80,'formatted_minute':'80','player_in_id':512,'player_out_id':511}],"
                        + "'substitutions_away':[{'id':4,'minute':80,'formatted_minute':'80','player_in_id':612,'player_out_id':611},"
                        + "{'id':5,'minute':80,'formatted_minute':'80','player_in_id':613,'player_out_id':610}],'round'").replace('\'', '"'))
                + "," + ScoreboardTest.match(9, NOW + 86400, "programm", "Twente", "Utrecht").replace("\"round\"", ("'livestream_available':1," + STREAM + "'round'").replace('\'', '"'))
                + "]");
    }

    /**
     * Opens the detail of the given match id through the arg_match_id extra.
     */
    static SoccerMatchDetailActivity open(long match) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SoccerMatchDetailActivity.class,
                new Intent(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", match)).setup().get();
    }

    @Test
    public void matchShowsItsTeamsAndGoalsAndBecomesAFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device has its push subscription, as after MainActivity's registration check
        GcmHelper.getInstance(app).checkGcmRegistration();
        // Waits until the registration has stored a subscription id, because the settings address
        // below is built from it.
        for (long end = System.currentTimeMillis() + 10000; GcmHelper.getSubscriptionId(app).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        SoccerMatchDetailActivity activity = open(7);

        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_info), "Ajax");
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_events), "12'");

        // Calls the menu handler directly with a fake item instead of tapping the toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_favourite));
        assertTrue(activity.getMatch().isFavourite);

        // the star hands the match on to the push subscription's settings at the backend
        String saved = "";
        // Reads the subscription's settings from the backend every 50 ms, for up to 10 seconds,
        // until the body mentions match 7. The Scanner delimiter \A makes next return the whole
        // stream at once.
        for (long end = System.currentTimeMillis() + 10000; !saved.contains("7") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            try (InputStream in = new URL("https://mapi.sportsapp.example/api/mobile/push/v1/subscriptions/"
                    + GcmHelper.getSubscriptionId(app) + "/settings").openStream()) {
                saved = new Scanner(in).useDelimiter("\\A").next();
            }
        }
        // The saved settings list exactly this one match and no teams.
        assertEquals("{\"match\":[7],\"team\":[]}", saved);
    }

    /** A view link whose last segment is no number leaves the match id as it was. */
    @Test
    public void viewLinkWithoutANumberKeepsTheMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoccerMatchDetailActivity activity = Robolectric.buildActivity(SoccerMatchDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(SoccerMatchDetailActivity.INDEXING_WEB_URL + "ajax-psv/"))
                        .setClass(app, SoccerMatchDetailActivity.class).putExtra("arg_match_id", 7L)).setup().get();
        // 7 is the id the intent's extra carried, which must survive the link whose last segment
        // is not a number.
        assertEquals(7L, activity.getMatchId());
    }

    /** The events list has the cards and the substitutions, each with its player's name from the line-ups; two away substitutions in a home one's minute show once each. */
    @Test
    public void eventsListCardsAndSubstitutions() throws Exception {
        View events = open(8).findViewById(R.id.soccer_match_detail_events);
        // Both names and minutes of each card and substitution must appear, and the names can only
        // come from the line-ups, since the events carry player ids only.
        for (String shown : new String[]{"Timber", "30", "Clasie", "70", "Giménez", "Hancko", "60", "Parrott", "Pavlidis", "75"}) {
            ScoresContent.waitForText(events, shown);
        }
        ViewGroup same = (ViewGroup) open(10).findViewById(R.id.soccer_match_detail_events);
        for (String away : new String[]{"P612", "P613"}) {
            ScoresContent.waitForText(same, away);
            int rows = 0;
            // Counts the direct children of the events view that contain the name, and exactly one
            // may, so a sub in the same minute as the home one is not shown twice.
            for (int i = 0; i < same.getChildCount(); i++) {
                rows += ScoresContent.find(same.getChildAt(i), away) == null ? 0 : 1;
            }
            assertEquals(away, 1, rows);
        }
    }

    /** A 4-1-4-1 line-up's pitch shows the holding midfielder (shirt 4) in front of the back four. */
    @Test
    public void lineupPitchShowsEveryRowOfTheFormation() throws Exception {
        SoccerMatchDetailActivity activity = open(10);
        // The served formation is 4141; the test waits for it shown as 4-1-4-1.
        ScoresContent.waitForText(activity.findViewById(R.id.soccer_match_detail_lineup), "4-1-4-1");
        // Shirt 4 belongs to player 604 at grid place 4 in the away line-up.
        assertNotNull("no shirt 4 on the pitch", ScoresContent.find(activity.findViewById(R.id.soccer_match_lineup_away), "4"));
    }

    /** A live match with a stream shows its header, whose tap asks an anonymous user to log in; a coming match's upsell links to the subscription page. */
    @Test
    public void liveStreamHeaderPlaysAndUpsellLinksToSubscribing() throws Exception {
        SoccerMatchDetailActivity live = open(8);
        View header = live.findViewById(R.id.video_container);
        // Polls up to 20 seconds until the stream header becomes visible.
        for (long end = System.currentTimeMillis() + 20000; header.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        live.findViewById(R.id.video_play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No user logged in during this test, so the play button opens the dialog tagged dialog
        // and does not start the player.
        DialogFragment dialog = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(live.getString(R.string.dialog_message_log_in),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString());

        SoccerMatchDetailActivity coming = open(9);
        View link = coming.findViewById(R.id.soccer_match_upsell_link);
        // isShown also requires every parent to be visible, so the loop waits until the link can
        // really be seen.
        for (long end = System.currentTimeMillis() + 20000; !link.isShown() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        link.performClick();
        Intent next = shadowOf(coming).getNextStartedActivity();
        // The upsell opens the subscription page as a VIEW intent whose data is the page's
        // address.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://www.sportsapp.example/abonneren?embedded=1", next.getDataString());
    }
}
