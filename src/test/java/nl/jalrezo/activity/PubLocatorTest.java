/*
 * Checks that a pub served as content ends up on the pub locator's map and that tapping it fills
 * the info window with its name and address. The class setup places one pub type and one pub in
 * BackendApp.sContent before any activity starts. The test then keeps tapping the map until the
 * info window becomes visible, and finally looks for the pub's texts inside that window.
 */
package nl.jalrezo.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class PubLocatorTest {

    @BeforeClass
    public static void serve() throws Exception {
        // The pub's type 1 matches the identifier of the only pub type, and its location is given
        // as latitude and longitude joined by a semicolon.
        BackendApp.sContent = ScoresContent.content(
                "pub_types", "[{\"identifier\":1,\"typeName\":\"Cafe\",\"typeColor\":\"#E53935\"}]",
                "pubs", "[{\"name\":\"Cafe Centraal\",\"address\":\"Dam 1\",\"type\":1,\"location\":\"52.377835;4.899887\"}]");
    }

    @Test
    public void aPubReachesTheMapAndATapShowsIt() throws Exception {
        PubLocatorActivity activity = Robolectric.buildActivity(PubLocatorActivity.class).setup().get();
        View map = activity.findViewById(R.id.map);
        View info = activity.findViewById(R.id.pub_info_window);

        // The pub sits where the map opens with no location fix, at the centre; its icon stands just above that point.
        long end = System.currentTimeMillis() + 20000;
        // Stops once the window shows or after 20 seconds. Each pass first runs the main looper's
        // pending work, then taps again; the sleep gives background work time to finish loading
        // the pub.
        while (info.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = SystemClock.uptimeMillis();
            // Only an ACTION_UP is sent, 5 pixels above the centre. For a map 400 pixels high that
            // is y = 195, which lands on the icon drawn above the pub's point.
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2, map.getHeight() / 2 - 5, 0));
            Thread.sleep(50);
        }
        // If the window never opened before the deadline, these lookups find nothing and the test
        // fails here.
        assertNotNull(ScoresContent.find(info, "Cafe Centraal"));
        assertNotNull(ScoresContent.find(info, "Dam 1"));
    }
}
