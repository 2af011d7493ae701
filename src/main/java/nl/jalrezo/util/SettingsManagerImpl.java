/*
 * Implements the settings store on the app's default SharedPreferences, reached through a lazily
 * created singleton. Writes use apply(), so the in-memory values update at once and the disk write
 * happens in the background. Time-based checks store System.currentTimeMillis() stamps and compare
 * them against fixed windows: one hour for the active day pass dialog and ten minutes for channel
 * sync. Null-context handling differs by type: the int and long getters return -1 and ignore the
 * default, the boolean getter returns false, and the string methods and setLongValue have no
 * check.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.util.UUID;

import nl.jalrezo.data.model.content.DayPass;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManagerImpl implements SettingsManager {

    private static SettingsManager sInstance;

    /**
     * Created on first use with a class-level lock, so two threads arriving together still produce
     * one instance.
     */
    public static SettingsManager getInstance() {
        if (sInstance == null) {
            synchronized (SettingsManagerImpl.class) {
                if (sInstance == null)
                    sInstance = new SettingsManagerImpl();
            }
        }
        return sInstance;
    }

    /**
     * Returns a string value from the settings
     *
     * @param key          Key to lookup
     * @param defaultValue If a value doesn't exists, this defaultvalue will be returned.
     */
    public String getStringValue(Context context, String key, String defaultValue) {
        SharedPreferences settings = getPreferences(context);
        return settings.getString(key, defaultValue);
    }

    /**
     * Sets a string value in the settings
     *
     * @param key   Key to set value to
     * @param value Value to be set
     */
    public void setStringValue(Context context, String key, String value) {
        SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        prefEditor.putString(key, value);
        prefEditor.apply();
    }

    public void setIntegerValue(Context context, String key, int value) {
        if (context == null)
            return;
        SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        prefEditor.putInt(key, value);
        prefEditor.apply();
    }

    public int getIntegerValue(Context context, String key, int defaultValue) {
        // Returns -1 rather than defaultValue, so callers cannot tell a null context from a stored
        // -1.
        if (context == null)
            return -1;
        return getPreferences(context).getInt(key, defaultValue);
    }

    public void setLongValue(@NonNull Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public long getLongValue(Context context, String key, long defaultValue) {
        if (context == null)
            return -1;
        return getPreferences(context).getLong(key, defaultValue);
    }

    public SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setBooleanValue(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(key, value);
        prefEditor.apply();
    }

    public boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        if (context == null)
            return false;
        SharedPreferences settings = getPreferences(context);
        return settings.getBoolean(key, defaultValue);
    }

    public boolean checkUserRights(Context ctx, String requestedRight) {
        if (ctx == null || requestedRight == null)
            return false;
        try {
            // Without a stored "rights" entry the default object {"free":true} is parsed, so only
            // "free" is granted. Only the presence of a key is checked; its value is ignored, e.g.
            // {"premium":false} still grants "premium".
            JSONObject jRights = new JSONObject(getStringValue(ctx, "rights", (new JSONObject()).put("free", true).toString()));
            return jRights.has(requestedRight);
        } catch (JSONException e) {
            // Malformed stored JSON is logged and ends in the false below.
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUserLoggedIn() {
        return AccountHelper.isLoggedIn();
    }

    /**
     * Returns the start of the daypass expired threshold.
     * This is the lastest timestamp we can go back in time while looking for expired daypasses.
     *
     * @param context the context used to access the settingsmanager
     * @return the start of the daypass expired valid range
     */
    public long getDayPassExpiredThreshold(Context context) {
        long lastExpired = getLongValue(context, ARG_LAST_EXPIRED_DAYPASS, 0);
        // Takes the later of 24 hours ago and the last recorded expiry. For example, an expiry
        // stored 2 hours ago wins; with none stored, the 0 default loses and the result is now
        // minus 24 hours.
        return Math.max(System.currentTimeMillis() - 86400000L, lastExpired);
    }

    public void setLastDayPassExpired(Context context, DayPass daypass) {
        // validUntil is multiplied by 1000, turning seconds into the milliseconds the threshold
        // compares against.
        setLongValue(context, ARG_LAST_EXPIRED_DAYPASS, daypass.validUntil * 1000L);
    }

    public boolean shouldShowActiveDialog(Context context) {
        long lastCheck = getLongValue(context, ARG_LAST_ACTIVE_DAYPASS, 0);
        // With no stored check the 0 default makes the difference huge, so the dialog shows on
        // first use and then at most once an hour once updates are recorded.
        return (System.currentTimeMillis() - lastCheck) > 3600000L;
    }

    public void updateLasActiveDayPassCheck(Context context) {
        setLongValue(context, ARG_LAST_ACTIVE_DAYPASS, System.currentTimeMillis());
    }

    public void updateLastChannelChanged(Context context) {
        setLongValue(context, ARG_LAST_CHANNEL_CHANGED, System.currentTimeMillis());
    }

    public boolean shouldSyncChannels(Context context) {
        long lastCheck = getLongValue(context, ARG_LAST_CHANNEL_CHANGED, 0);
        // Returns true when more than ten minutes have passed since the last recorded change, or
        // when no change has been recorded.
        return (System.currentTimeMillis() - lastCheck) > 600000L;
    }

    public String getDeviceId(Context context) {
        String deviceId = getStringValue(context, DEVICE_ID, null);
        // The id is generated on first request and persisted, so later calls return the same
        // random UUID until the preferences are cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            setStringValue(context, DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
