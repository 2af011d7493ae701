/*
 * Tests the tennis side of the scoreboard and the sectioned grid adapter behind it. Picking tennis
 * shows today's matches and the ATP ranking, and "More" on the ranking opens the full standings
 * screen. The adapter test checks that a change in the match adapter is reported one row further
 * down, below the section header. ranking, player and match build the JSON that serve() puts into
 * BackendApp.sContent; TennisCompetitionTest reuses match. tennisScoreboard drives the sport
 * picker and returns the pager the first two tests inspect.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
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
import nl.jalrezo.adapter.ScoreboardTennisSectionedRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class TennisScoreboardTest {

    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        // For match 3103, replace strips the gender field from every player in that match's JSON,
        // so both its players have none. Match 3102 is three days ahead and must not be listed as
        // today's.
        BackendApp.sContent = ScoresContent.content("tennis_competitions", "[{\"id\":30,\"name\":\"ABN AMRO Open\",\"start_date\":" + (NOW - 86400)
                        + ",\"end_date\":" + (NOW + 5 * 86400) + ",\"matches\":[" + match(3101, NOW, "Tallon", "Griekspoor", "Daniil", "Medvedev") + ","
                        + match(3103, NOW, "Arantxa", "Rus", "Suzan", "Lamens").replace(",\"gender\":\"men\"", "") + ","
                        + match(3102, NOW + 3 * 86400, "Tim", "van Rijthoven", "Botic", "van de Zandschulp") + "]}]",
                "tennis_standings", "[{\"id\":1,\"name\":\"ATP Ranking\",\"player_title\":\"Speler\",\"positions\":[" + ranking() + "]}]");
    }

    /** Twelve positions: Jannik Sinner first, Player 12 last. */
    static String ranking() {
        // Sinner holds position 1 with 11830 points. Positions 2 to 12 get 5000 - i points, so
        // position 2 has 4998 and position 12 has 4988. Those players have ids 100 + i and names
        // "Player 2" to "Player 12".
        StringBuilder s = new StringBuilder("{\"id\":1,\"position\":1,\"points\":11830,\"player\":" + player(3, "Jannik", "Sinner") + "}");
        for (int i = 2; i <= 12; i++) {
            s.append(",{\"id\":").append(i).append(",\"position\":").append(i).append(",\"points\":").append(5000 - i)
                    .append(",\"player\":").append(player(100 + i, "Player", String.valueOf(i))).append("}");
        }
        return s.toString();
    }

    static String player(long id, String first, String last) {
        // The name field is first + " " + last, which is the text the tests search for, for
        // example "Tallon Griekspoor".
        return "{\"id\":" + id + ",\"first_name\":\"" + first + "\",\"last_name\":\"" + last + "\",\"name\":\"" + first + " " + last + "\",\"gender\":\"men\"}";
    }

    /**
     * Player ids are derived from the match id: home is id * 2 and away is id * 2 + 1, so match
     * 3101 gets players 6202 and 6203. Every match starts with status "programm" and a 0-0 score.
     */
    static String match(long id, long date, String homeFirst, String homeLast, String awayFirst, String awayLast) {
        return "{\"id\":" + id + ",\"official_start_date\":" + date + ",\"status\":\"programm\",\"score_home\":0,\"score_away\":0,"
                + "\"round\":{\"id\":1,\"name\":\"Achtste finale\"},\"home\":{\"players\":[" + player(id * 2, homeFirst, homeLast) + "]},"
                + "\"away\":{\"players\":[" + player(id * 2 + 1, awayFirst, awayLast) + "]}}";
    }

    static ViewPager tennisScoreboard(ScoreboardActivity activity) {
        // Opening the picker and choosing an entry each post work to the main looper, so the
        // looper is idled after each step before the next view is looked up.
        activity.findViewById(R.id.sports_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView picker = (ListView) activity.findViewById(R.id.sport_picker_list);
        // Chooses the second entry of the picker, which these tests treat as tennis, by passing
        // that entry's own adapter id.
        picker.performItemClick(null, 1, picker.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void tennisPickedShowsTodaysMatchesAndTheRanking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = tennisScoreboard(Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get());
        ScoresContent.waitForText(pager, "Tallon Griekspoor");
        // A match whose players carry no gender is listed too.
        ScoresContent.waitForText(pager, "Arantxa Rus");
        // The match three days ahead must be absent from today's list.
        assertEquals(null, ScoresContent.find(pager, "Tim van Rijthoven"));

        // Page 1 holds the ranking.
        pager.setCurrentItem(1);
        ScoresContent.waitForText(pager, "Jannik Sinner");
    }

    @Test
    public void showMoreOpensTheWholeRanking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScoreboardActivity activity = Robolectric.buildActivity(ScoreboardActivity.class,
                new Intent(app, ScoreboardActivity.class)).setup().get();
        ViewPager pager = tennisScoreboard(activity);
        pager.setCurrentItem(1);
        // The row holding "Jannik Sinner" has the ranking RecyclerView as its parent.
        RecyclerView ranking = (RecyclerView) ScoresContent.row(ScoresContent.waitForText(pager, "Jannik Sinner")).getParent();
        // Scrolling to the last adapter position lets the rows at the end be laid out before
        // "More" is searched for.
        ranking.scrollToPosition(ranking.getAdapter().getItemCount() - 1);
        // With twelve positions served, the scoreboard's ranking adapter holds 11 items, while the
        // standings screen below holds all 12.
        assertEquals(11, ranking.getAdapter().getItemCount());
        ScoresContent.row(ScoresContent.waitForText(pager, "More")).performClick();
        // The click only records the intent, which is then used to build the standings activity.
        Intent more = shadowOf(activity).getNextStartedActivity();
        TennisStandingsActivity standings = Robolectric.buildActivity(TennisStandingsActivity.class, more).setup().get();
        RecyclerView whole = (RecyclerView) ScoresContent.row(ScoresContent.waitForText(standings.findViewById(R.id.content_frame), "Jannik Sinner")).getParent();
        assertEquals(12, whole.getAdapter().getItemCount());
        // Index 11 is the last of the 12 items; scrolling there lets "Player 12" be bound.
        whole.scrollToPosition(11);
        ScoresContent.waitForText(whole, "Player 12");
    }

    /** A change that the match list reports reaches the grid at its row below the header. */
    @Test
    public void aChangedMatchUpdatesItsOwnRowUnderTheHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A two-column grid list that is never attached to a window; only the adapter's
        // notifications are under test.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new GridLayoutManager(app, 2));
        // A stub match adapter of three items; only its count and the notification it sends are
        // used here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> matches = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        };
        ScoreboardTennisSectionedRecyclerViewAdapter grid = new ScoreboardTennisSectionedRecyclerViewAdapter(app, list, matches);
        // One section at grid position 0, so the grid puts a header row above the three matches.
        grid.setSections(new ScoreboardTennisSectionedRecyclerViewAdapter.Section[]{
                new ScoreboardTennisSectionedRecyclerViewAdapter.Section(0, 30, "ABN AMRO Open", "Achtste finale", false, false, true, false)});
        // A one-element array lets the anonymous observer write the reported start; -1 means no
        // change was seen.
        final int[] changed = {-1};
        grid.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0] = positionStart;
            }
        });
        // Match index 1 sits at grid position 2, because the header is at 0 and match 0 is at 1.
        matches.notifyItemChanged(1);
        assertEquals(2, changed[0]);
    }
}
