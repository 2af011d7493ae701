/*
 * Serves one soccer article and one tennis article and starts MainActivity on the tennis menu
 * entry. It checks that only the tennis article shows.
 */
package nl.jalrezo;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SportsNewsTest {

    @BeforeClass
    public static void content() throws Exception {
        Host.serve("articles", "[" + Host.article(1, "soccer", "Derby ends level", "") + ","
                + Host.article(2, "tennis", "Seed knocked out", "") + "]");
    }

    @Test
    public void tennisFromTheMenuShowsOnlyTennisNews() throws Exception {
        // The menu_item_res extra picks the menu section that MainActivity opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menu_item_res", R.string.menu_tennis);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.runUntil(() -> Host.shows(main, "Seed knocked out"));
        // This runs only after the tennis article shows, so the main screen has already loaded its
        // news.
        assertFalse(Host.shows(main, "Derby ends level"));
    }
}
