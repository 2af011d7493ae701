/*
 * Error-level logging under one tag, gated by the constant ENABLED, which is false, so print does
 * nothing.
 */
package nl.jalrezo.util;

import android.util.Log;

public class Debug {

    private static final boolean ENABLED = false;
    private static final String LOG_TAG = "fox-sports";

    public static void print(String message) {
        if (ENABLED) {
            Log.e(LOG_TAG, message);
        }
    }
}
