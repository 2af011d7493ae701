/*
 * Tests the missed-episodes menu of the main screen. Of the two served categories, only the one
 * whose list is missed_episodes may appear, with just the newer of its two articles. Tapping the
 * list footer opens the category screen, which must then show both episodes.
 */
package nl.jalrezo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.VideosListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class VideosTest {

    @BeforeClass
    public static void content() throws Exception {
        // Both articles carry category 43, which has latest set to 1. Category 41 belongs to the
        // home list, so its name must not appear on this screen.
        Host.serve("video_categories", "[{'id':43,'name':'Studio talk','list':'missed_episodes','latest':1},{'id':41,'name':'Goals','list':'home','latest':5}]",
                "articles", "[" + Host.article(2, "soccer", "Studio talk, week 1", ",'category_ids':[43]") + ","
                        + Host.article(1, "soccer", "Studio talk, week 2", ",'category_ids':[43]") + "]");
    }

    @Test
    public void missedEpisodesListTheLatestPerCategoryAndOpenTheCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menu_item_res", R.string.menu_missed_episodes);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // one latest video in the category: the newer of the two
        Host.runUntil(() -> Host.shows(main, "Studio talk, week 2"));
        assertFalse(Host.shows(main, "Goals"));
        assertFalse(Host.shows(main, "Studio talk, week 1"));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // The last attached child of the list is taken as the footer, so this step relies on every
        // row being laid out.
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideosListActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a new activity here.
        final VideosListActivity category = Robolectric.buildActivity(VideosListActivity.class, opened).setup().get();
        Host.runUntil(() -> Host.shows(category, "Studio talk, week 1") && Host.shows(category, "Studio talk, week 2"));
    }
}
