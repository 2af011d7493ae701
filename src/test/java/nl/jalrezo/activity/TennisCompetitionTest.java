/*
 * Opens a tennis competition the way the side menu does, then checks its news page, its matches
 * page and its day navigation. serve() feeds one competition (id 30) running from a day ago until
 * five days ahead. It has one match now and one three days later, plus two articles, only one of
 * which belongs to competition 30. openFromTheMenu syncs, waits for the competition row, clicks it
 * in MainActivity's menu and starts the resulting activity. It returns that activity's pager, and
 * every test begins there.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionColumns;
import nl.jalrezo.util.SyncHelper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class TennisCompetitionTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        // Article 42 carries competition_id 31, so it must stay off this competition's news. Match
        // 3102 starts 3 * 86400 seconds after NOW, so it is not today's.
        BackendApp.sContent = ScoresContent.content("tennis_competitions", "[{\"id\":30,\"name\":\"ABN AMRO Open\",\"start_date\":" + (NOW - 86400)
                        + ",\"end_date\":" + (NOW + 5 * 86400) + ",\"matches\":[" + TennisScoreboardTest.match(3101, NOW, "Tallon", "Griekspoor", "Daniil", "Medvedev") + ","
                        + TennisScoreboardTest.match(3102, NOW + 3 * 86400, "Tim", "van Rijthoven", "Botic", "van de Zandschulp") + "]}]",
                "articles", "[{\"id\":41,\"date\":" + NOW + ",\"title\":\"Griekspoor through\",\"summary\":\"Rotterdam\",\"sport\":\"tennis\",\"competition_id\":30},"
                        + "{\"id\":42,\"date\":" + NOW + ",\"title\":\"Other open\",\"summary\":\"Elsewhere\",\"sport\":\"tennis\",\"competition_id\":31}]");
    }

    /** The competition as the side menu opens it: the splash's tennis competitions sync has stored it as a menu item. */
    static ViewPager openFromTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SyncHelper.requestSync(302);
        // Polls the provider every 50 ms, up to 400 times (about 20 seconds), until at least one
        // competition row is stored. If that never happens the loop simply ends without failing.
        for (int i = 0; i < 400 && app.getContentResolver().query(TennisCompetitionColumns.CONTENT_URI, null, null, null, null).getCount() == 0; i++) {
            Thread.sleep(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The menu row holding the competition name is clicked only after its text has appeared,
        // since the menu fills from the stored rows.
        ScoresContent.row(ScoresContent.waitForText(main.findViewById(R.id.menu_content), "ABN AMRO Open")).performClick();
        // Under Robolectric the click only records the intent; building the activity from
        // getNextStartedActivity is what opens the competition screen.
        SoccerCompetitionActivity activity = Robolectric.buildActivity(SoccerCompetitionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void newsPageShowsTheCompetitionsArticles() throws Exception {
        ViewPager pager = openFromTheMenu();
        ScoresContent.waitForText(pager, "Griekspoor through");
        // find returns null when the text is absent, so this fails if article 42 of competition 31
        // leaked in.
        assertNull(ScoresContent.find(pager, "Other open"));
    }

    @Test
    public void matchesPageShowsTodaysMatches() throws Exception {
        ViewPager pager = openFromTheMenu();
        // Page 1 is the matches page; page 0 holds the news.
        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Tallon Griekspoor");
        assertNull(ScoresContent.find(pager, "Tim van Rijthoven"));
    }

    @Test
    public void todayButtonReturnsFromAnotherDay() throws Exception {
        ViewPager pager = openFromTheMenu();
        pager.setCurrentItem(1);
        View day = pager.findViewById(R.id.competition_round);
        // Today's date in the pattern and default locale the round header is expected to use; it
        // is formatted from the current time, like NOW.
        String today = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault()).format(new Date());
        ScoresContent.waitForText(day, today);
        pager.findViewById(R.id.next_round).performClick();
        // Checked at once rather than waited for: after next_round the header must already show
        // another day.
        assertNull(ScoresContent.find(day, today));
        // curr_round brings the header back to today, and the list must show today's match again.
        pager.findViewById(R.id.curr_round).performClick();
        ScoresContent.waitForText(day, today);
        ScoresContent.waitForText(pager, "Tallon Griekspoor");
    }
}
