package nl.jalrezo.util;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Sends screen views and events to analytics.
 */
public class TrackerManager {

    private static final String TAG = "TrackerManager";

    public static void sendView(Context context, String screen) {
        Log.d(TAG, "view " + screen);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        Log.d(TAG, "event " + category + "/" + action + "/" + label);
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
