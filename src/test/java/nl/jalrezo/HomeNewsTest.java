/*
 * Checks the phone home screen's news list against four served articles, running MainActivity in
 * Robolectric. The @BeforeClass method serves the content once for the whole class. Each test
 * starts its own MainActivity and waits until the first titles show, because requests are answered
 * on other threads while Host.runUntil idles the main looper. The tests then reach the
 * NewsFragment through homeNews. From there they switch the list mode, press the view-toggle
 * overlay, or scroll to the top-videos slot.
 */
package nl.jalrezo;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.adapter.NewsAdapter;
import nl.jalrezo.fragment.home.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class HomeNewsTest {

    @BeforeClass
    public static void content() throws Exception {
        // Articles 1, 3 and 4 are soccer and article 2 is tennis. Only article 4 carries the extra
        // top flag, which is spliced in after the sport field. Host.article subtracts the id from
        // a fixed date, so article 1 has the latest date and article 4 the earliest.
        Host.serve("articles", "[" + Host.article(1, "soccer", "Late winner in the derby", "") + ","
                + Host.article(2, "tennis", "Final set drama", "") + "," + Host.article(3, "soccer", "Cup draw made", "") + ","
                + Host.article(4, "soccer", "Goals of the week", ",'top':true") + "]");
    }

    @Test
    public void homeNewsListsTheServedArticlesAsCardsOrAsAList() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Both titles must be visible before the list is read; otherwise getChildAt(0) below could
        // still be null.
        Host.runUntil(() -> Host.shows(main, "Late winner in the derby") && Host.shows(main, "Final set drama"));
        NewsFragment news = homeNews(main);
        final RecyclerView list = news.getList();
        // cards: the rows show pictures
        assertNotNull(list.getChildAt(0).findViewById(R.id.play_button));

        // what the overlay reports when the slider is let go at the other choice
        news.changedState(true);
        // The child count is checked first because the rows are rebound after the mode change.
        // Until they are, getChildAt(0) can return null, and findViewById would then throw.
        Host.runUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.play_button) == null);
        assertNull(list.getChildAt(0).findViewById(R.id.play_button));
    }

    /** A second long press shows the overlay again after the first one faded it out. */
    @Test
    public void theListOverlayShowsOnEveryLongPress() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Host.runUntil(() -> Host.shows(main, "Late winner in the derby"));
        NewsFragment news = homeNews(main);
        // the scoreboard above the news is rolled up
        main.findViewById(R.id.home_pager_container).setTranslationY(0);
        View overlay = news.getView().findViewById(R.id.overlay_viewtoggle);
        for (int press = 0; press < 2; press++) {
            // The touch is built as down time 0, event time 0, at x 100 and y 100, with no meta
            // state.
            overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // Advancing the paused looper by two seconds lets any fade that the press started run
            // to its end. Alpha 1 with no pending animation therefore means the overlay is fully
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1f, overlay.getAlpha(), 0f);
            assertNull(overlay.getAnimation());
            // Lifting the finger ends the press, so the second round is a new long press rather
            // than the same one held on.
            overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        }
    }

    @Test
    public void homeNewsShowsTheTopVideosBelowTheFirstArticles() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Host.runUntil(() -> Host.shows(main, "Late winner in the derby"));
        NewsFragment news = homeNews(main);
        final RecyclerView list = news.getList();
        // The test passes only if article 4, the one with the top flag, appears near this
        // position. A timeout in runUntil fails it.
        list.scrollToPosition(NewsAdapter.TOP5_START_POS);
        Host.runUntil(() -> Host.shows(list, "Goals of the week"));
    }

    /**
     * Returns the last NewsFragment among the child fragments of the main_content fragment, or
     * null if there is none. Callers dereference the result directly.
     */
    private static NewsFragment homeNews(MainActivity main) {
        NewsFragment news = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                news = (NewsFragment) f;
            }
        }
        return news;
    }
}
