/*
 * Exercises the pages of a competition screen (news, standings with group tabs, top scorers),
 * reached the way a user reaches them, from the competitions list. The class setup serves one
 * competition, 10, together with an article, two standings groups and two scorers. open requests
 * the syncs up front and waits for the scorers to be stored. It then opens the main screen on the
 * competitions list, taps Eredivisie, builds the competition screen from the recorded intent and
 * selects a page. Both controllers are kept in mOpened and torn down after each test.
 */
package nl.jalrezo.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.api.soccer.SoccerRankingsRequest;
import nl.jalrezo.data.api.soccer.SoccerStandingsRequest;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns;
import nl.jalrezo.util.SyncHelper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SoccerCompetitionPagesTest {

    @BeforeClass
    public static void serve() throws Exception {
        // There are no matches, and the article, the standings and the rankings all share
        // competition 10 and season 2026 so that every page finds its rows.
        BackendApp.sContent = ScoresContent.content(
                "soccer_competitions", "[{\"id\":10,\"name\":\"Eredivisie\",\"season_id\":2026,\"current_round\":17,\"total_rounds\":34}]",
                "soccer_matches", "[]",
                "articles", "[{\"id\":1,\"date\":" + System.currentTimeMillis() / 1000 + ",\"title\":\"Ajax wint\","
                        + "\"sport\":\"soccer\",\"competition_id\":10,\"season_id\":2026}]",
                "soccer_standings", "[" + group("Competitie", "regular", 0, 1, "PSV") + "," + group("Periode 1", "period", 1, 2, "Ajax") + "]",
                "soccer_rankings", "[{\"amount\":11,\"competition_id\":10,\"season_id\":2026,"
                        + "\"player\":{\"id\":3,\"fullname\":\"Luuk de Jong\"},\"team\":{\"id\":1}},"
                        + "{\"amount\":9,\"competition_id\":10,\"season_id\":2026,"
                        + "\"player\":{\"id\":4,\"fullname\":\"Ricky van Wolfswinkel\"},\"team\":{\"id\":5,\"logo\":\"\"}}]");
    }

    /**
     * Builds one standings group of competition 10 with a single first-placed row; the club number
     * serves as both the row id and the club id.
     */
    static String group(String name, String type, int order, long club, String clubName) {
        return "{\"competition_id\":10,\"season_id\":2026,\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"sort_order\":" + order
                + ",\"standings\":[{\"id\":" + club + ",\"position\":1,\"played\":16,\"for\":30,\"against\":12,\"points\":40,"
                + "\"club\":{\"id\":" + club + ",\"name\":\"" + clubName + "\"}}]}";
    }

    /**
     * Filled by open: the main screen at index 0 and the competition screen at index 1, which open
     * reads back by those positions.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /** Closes the screens, so that no loader of theirs delivers into the next test. */
    @After
    public void close() {
        for (ActivityController<?> opened : mOpened) {
            // Steps each screen back through pause and stop before destroy, in lifecycle order, so
            // its loaders stop.
            opened.pause().stop().destroy();
        }
    }

    /** Opens the competition from the competitions list, as a user does, on the given page. */
    SoccerCompetitionActivity open(int page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the competitions (first launch) and the pages (an earlier visit) were synced before: a
        // page's loader that queries while the page's own sync inserts may miss that change
        SyncHelper.requestSync(201);
        ArticlesRequest.requestSoccerCompetitionSync(10, null);
        SoccerStandingsRequest.requestSync(10);
        SoccerRankingsRequest.requestTopScorersSync(10, 2026);
        // one sync thread runs them in turn, the scorers last
        for (int i = 0; i < 400 && app.getContentResolver().query(SoccerRankingColumns.CONTENT_URI, null, null, null, null).getCount() == 0; i++) {
            Thread.sleep(50);
        }
        // The extra chooses the competitions entry, so the main screen opens on the competitions
        // list.
        mOpened.add(Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", R.string.menu_competitions)).setup());
        MainActivity main = (MainActivity) mOpened.get(0).get();
        ScoresContent.row(ScoresContent.waitForText(main.findViewById(R.id.fragment_competitions_list), "Eredivisie")).performClick();
        // The intent recorded from the row tap carries whatever the row put in it for the
        // competition.
        mOpened.add(Robolectric.buildActivity(SoccerCompetitionActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        SoccerCompetitionActivity activity = (SoccerCompetitionActivity) mOpened.get(1).get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        return activity;
    }

    @Test
    public void newsShowsTheCompetitionsArticles() throws Exception {
        SoccerCompetitionActivity activity = open(0);
        ScoresContent.waitForText(activity.findViewById(R.id.sport_news_list), "Ajax wint");
    }

    @Test
    public void standingsGroupTabShowsItsRows() throws Exception {
        SoccerCompetitionActivity activity = open(2);
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.soccer_standings_group_selection);
        ScoresContent.waitForText(groups, "Periode 1");
        // The first group, with PSV, shows before any tab is tapped.
        ScoresContent.waitForText(activity.findViewById(R.id.pager), "PSV");
        // a tap on the period group's tab shows that group's rows instead
        groups.getChildAt(1).performClick();
        ScoresContent.waitForText(activity.findViewById(R.id.pager), "Ajax");
        // After the switch, the regular group's leader no longer shows.
        assertNull(ScoresContent.find(activity.findViewById(R.id.pager), "PSV"));
    }

    @Test
    public void topScorersShowTheCompetitionsRanking() throws Exception {
        SoccerCompetitionActivity activity = open(3);
        ScoresContent.waitForText(activity.findViewById(R.id.recycler), "Luuk de Jong");
        // a scorer whose club has no logo shows too
        ScoresContent.waitForText(activity.findViewById(R.id.recycler), "Ricky van Wolfswinkel");
    }
}
