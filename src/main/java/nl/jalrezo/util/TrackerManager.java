package nl.jalrezo.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

import nl.jalrezo.FoxApp;

/**
 * Sends screen views and events to the app's analytics tracker.
 */
public class TrackerManager {

    public static void sendView(Context context, String screen) {
        Tracker tracker = FoxApp.getTracker(context);
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        FoxApp.getTracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Lower case, with each run of other characters than letters and digits as one dash:
     * "Ajax - PSV 2-1" gives "ajax-psv-2-1".
     */
    public static String convertToTag(String text) {
        if (text == null) {
            return "";
        }
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
