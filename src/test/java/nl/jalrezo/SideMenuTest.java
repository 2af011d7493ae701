/*
 * Serves a menu configuration and one live soccer match, then works the side menu of MainActivity.
 * It waits in turn for the live-center entry, the live badge and the scoreboard card with both
 * teams and the home score. It then opens two entries through open. One starts ScoreboardActivity;
 * the other swaps the main content for SportsNewsFragment.
 */
package nl.jalrezo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.ScoreboardActivity;
import nl.jalrezo.fragment.sports.SportsNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SideMenuTest {

    @BeforeClass
    public static void content() throws Exception {
        // The match date is the current time in seconds, and the score is 2–1 with status live.
        Host.serve("menu", "{'home_image':'http://img.sportsnews.example/menu/home.jpg','single_column':0}",
                "soccer_matches", "[{'id':7,'date':" + System.currentTimeMillis() / 1000 + ",'status':'live','score_home':2,'score_away':1,"
                        + "'team_home':{'id':14,'name':'Ajax','short_name':'Ajax'},'team_away':{'id':15,'name':'PSV','short_name':'PSV'}}]");
    }

    @Test
    public void menuListsTheSectionsAndOpensThem() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.list_menu);
        Host.runUntil(() -> Host.shows(menu, main.getString(R.string.menu_livecenter)));
        // The badge may not be bound yet, so its null check guards the call to shows. "1" matches
        // the single live match served.
        Host.runUntil(() -> menu.findViewById(R.id.live_badge) != null && Host.shows(menu.findViewById(R.id.live_badge), "1"));
        // the scoreboard card shows the served match and its score
        Host.runUntil(() -> Host.shows(menu.findViewById(R.id.menu_scoreboard_matches), "Ajax"));
        View card = menu.findViewById(R.id.menu_scoreboard_matches);
        assertTrue(Host.shows(card, "PSV"));
        // This is the home side's score from the served match.
        assertEquals("2", ((TextView) card.findViewById(R.id.scoreboard_cell_home_score)).getText().toString());

        open(main, menu, R.string.menu_scoreboard);
        assertEquals(ScoreboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        open(main, menu, R.string.menu_soccer);
        // The condition is true at once, so the loop body is skipped and the looper idles only
        // once. That runs the pending fragment change before the check.
        Host.runUntil(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof SportsNewsFragment);
    }

    /**
     * Clicks the first attached row that shows the item's label. It does nothing if no attached
     * row shows it, for example when the row is scrolled out of view.
     */
    private static void open(MainActivity main, RecyclerView menu, int item) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (Host.shows(menu.getChildAt(i), main.getString(item))) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
    }
}
