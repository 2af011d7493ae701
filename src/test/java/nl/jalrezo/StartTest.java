/*
 * Starts SplashActivity and waits for it to start MainActivity and then finish. It also checks
 * that the first_launch preference has been written.
 */
package nl.jalrezo;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class StartTest {

    @BeforeClass
    public static void content() throws Exception {
        Host.serve("articles", "[" + Host.article(1, "soccer", "Opening day", "") + "]");
    }

    @Test
    public void splashOpensTheMainScreenAfterItsTime() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final Intent[] next = new Intent[1];
        // the timer thread starts the main screen, then finishes the splash
        Host.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The main screen is started before the splash finishes, so this second wait follows the
        // first.
        Host.runUntil(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // the first launch's syncs are asked for once
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).contains("first_launch"));
    }
}
