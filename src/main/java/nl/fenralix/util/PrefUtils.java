/*
 * Thin static wrappers over one SharedPreferences instance for the whole process; the setters save
 * with apply().
 */
package nl.fenralix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default shared preferences; init(Context) first.
 */
public class PrefUtils {

    /**
     * Null until init runs, so any getter or setter called earlier throws NullPointerException.
     */
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getStringPref(String key, String defaultValue) {
        return sPrefs.getString(key, defaultValue);
    }

    public static void setStringPref(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        sPrefs.edit().putString(key, value).apply();
    }

    public static void setIntPref(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }
}
