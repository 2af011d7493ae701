/*
 * Declares the key-value settings store and the app-level checks built on it: user rights, login
 * state, day pass timing, channel sync timing and the device id. The shared preference key names
 * live here as constants, so callers and the implementation use the same strings.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.support.annotation.NonNull;

import nl.jalrezo.data.model.content.DayPass;

public interface SettingsManager {

    String ARG_LAST_ACTIVE_DAYPASS = "arg_last_active_daypass";
    String ARG_LAST_CHANNEL_CHANGED = "arg_last_channel_changed";
    String ARG_LAST_EXPIRED_DAYPASS = "arg_last_expired_daypass";

    String DEVICE_ID = "arg_device_id";

    /**
     * Format templates, not keys: the competition key takes a number through %d, and the sport and
     * video keys take a string through %s, e.g. via String.format, before use.
     */
    String ARG_LIST_TYPE_COMPETITION = "arg_list_type_competition_%d";
    String ARG_LIST_TYPE_MAIN_NEWS = "arg_list_type_main_news";
    String ARG_LIST_TYPE_SPORT = "arg_list_type_sport_%s";
    String ARG_LIST_TYPE_VIDEO = "arg_list_type_video_%s";

    String ARG_JALREZO_DEFAULT = "arg_jalrezo_default";

    String getStringValue(Context context, String key, String defaultValue);

    void setStringValue(Context context, String key, String value);

    void setIntegerValue(Context context, String key, int value);

    int getIntegerValue(Context context, String key, int defaultValue);

    void setLongValue(@NonNull Context context, String key, long value);

    long getLongValue(Context context, String key, long defaultValue);

    void setBooleanValue(Context context, String key, boolean value);

    boolean getBooleanValue(Context context, String key, boolean defaultValue);

    boolean checkUserRights(Context context, String requestedRight);

    boolean isUserLoggedIn();

    /**
     * Returns epoch milliseconds marking how far back to look for expired day passes.
     */
    long getDayPassExpiredThreshold(Context context);

    void setLastDayPassExpired(Context context, DayPass daypass);

    /**
     * Pairs with updateLasActiveDayPassCheck, which records the time this check compares against.
     */
    boolean shouldShowActiveDialog(Context context);

    void updateLasActiveDayPassCheck(Context context);

    void updateLastChannelChanged(Context context);

    /**
     * Pairs with updateLastChannelChanged, which records the time this check compares against.
     */
    boolean shouldSyncChannels(Context context);

    String getDeviceId(Context context);
}
