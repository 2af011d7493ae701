/*
 * Runs MainActivity with the tablet qualifiers, sw600dp landscape, which put
 * HomeContainerLargeFragment in main_content. The news pager and the scoreboard pager show side by
 * side. The served content gives the news pager an article and the scoreboard pager a home video
 * category and a baseball match.
 */
package nl.jalrezo;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.ScoreboardActivity;
import nl.jalrezo.fragment.container.HomeContainerLargeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class, qualifiers = "sw600dp-w960dp-h600dp-land")
public class TabletHomeTest {

    @BeforeClass
    public static void content() throws Exception {
        // Category 41 is listed on the home screen, and article 2 belongs to it. The baseball
        // match is dated at the current time in seconds.
        Host.serve("video_categories", "[{'id':41,'name':'Goals','list':'home','latest':5}]",
                "articles", "[" + Host.article(1, "soccer", "Late winner in the derby", "") + ","
                        + Host.article(2, "soccer", "All the goals", ",'category_ids':[41]") + "]",
                "mlb_matches", "[{'id':6001,'date':" + System.currentTimeMillis() / 1000 + ",'home_team':{'id':1,'name':'New York Yankees'},"
                        + "'away_team':{'id':2,'name':'Los Angeles Dodgers'}}]");
    }

    @Test
    public void tabletHomeShowsTheNewsBesideTheScoreboardPager() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeContainerLargeFragment);
        final View news = main.findViewById(R.id.home_fragment_pager);
        final View scoreboard = main.findViewById(R.id.home_scoreboard_pager);
        // Host.shows matches substrings case-sensitively, so "Goals" is met by the category name,
        // not by the title "All the goals".
        Host.runUntil(() -> Host.shows(news, "Late winner in the derby") && Host.shows(scoreboard, "Goals"));

        main.findViewById(R.id.scoreboard_link_go).performClick();
        // The click's started activity is taken at once, with no looper run in between.
        assertEquals(ScoreboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScoreboardPagerEndsWithTheBaseballMatches() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final ViewPager scoreboard = (ViewPager) main.findViewById(R.id.home_scoreboard_pager);
        // Page index 5 is the page that this test expects to hold the baseball matches.
        scoreboard.setCurrentItem(5);
        Host.runUntil(() -> Host.shows(scoreboard, "New York Yankees"));
    }
}
