/*
 * Static helpers that share no state. Every timestamp argument is multiplied by 1000 before it
 * reaches Calendar, DateUtils or SimpleDateFormat. Most date text uses the device's default time
 * zone, and only getUtcCalendar works in UTC. Besides dates, it converts dp to pixels, reads the
 * screen size, picks string fallbacks, builds an MD5 hex digest and reads the live match ids that
 * the settings manager holds as JSON.
 */
package nl.jalrezo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.data.db.helpers.GsonHelper;

/**
 * Shared helpers for dates, sizes and strings. Timestamps are epoch seconds.
 */
public class Utils {

    /**
     * Sets the calendar to the start of its day and returns it.
     */
    public static Calendar resetDay(Calendar calendar) {
        // The calendar passed in is changed in place, and the same instance is returned. Its own
        // time zone decides which midnight it lands on, so a UTC calendar is set to midnight UTC.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Gives the current moment in UTC, or midnight UTC of today when resetDay is true.
     */
    public static Calendar getUtcCalendar(boolean resetDay) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return resetDay ? resetDay(calendar) : calendar;
    }

    public static Calendar getCalendarWithTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Seconds become milliseconds. The calendar uses the device's default time zone.
        calendar.setTimeInMillis(timestamp * 1000L);
        return calendar;
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the screen density and rounds to the nearest pixel. At a density of 1.5, 15 dp
        // is 22.5 and becomes 23 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static String isNullString(String value, String defaultValue) {
        // An empty string falls back to the default as well as null.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static long getLong(String value, long defaultValue) {
        // A null, empty or non-numeric string such as "12abc" makes parseLong throw
        // NumberFormatException, so the default is returned.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Date of an article, e.g. "12 mrt. 2016".
     */
    public static String humanDate(Context context, long timestamp) {
        // DateUtils formats in the device locale, so the month abbreviation and the order of the
        // parts follow it.
        return DateUtils.formatDateTime(context, timestamp * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String humanDateTime(Context context, long timestamp) {
        // Same as humanDate, with the clock time added.
        return DateUtils.formatDateTime(context, timestamp * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Time since the timestamp, e.g. "5 minutes ago".
     */
    public static String timePast(long timestamp) {
        // The span is rounded to whole minutes. A future timestamp reads as time to come instead
        // of time ago.
        return DateUtils.getRelativeTimeSpanString(timestamp * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Day of the timestamp relative to today: "Today", "Yesterday" or the date.
     */
    public static String dayPast(Context context, long timestamp) {
        // Both calendars are set to local midnight first, so only the day counts. For example,
        // yesterday at 23:00 becomes yesterday 00:00.
        Calendar day = resetDay(getCalendarWithTimestamp(timestamp));
        Calendar today = resetDay(Calendar.getInstance());
        if (day.equals(today)) {
            return context.getString(R.string.header_today);
        }
        // This moves today back one day in place. That calendar is not used as today after this
        // line.
        today.add(Calendar.DATE, -1);
        if (day.equals(today)) {
            return context.getString(R.string.header_yesterday);
        }
        // Any other day, past or future, is shown as a date.
        return humanDate(context, timestamp);
    }

    public static String formatDate(long timestamp) {
        // A new formatter is made on each call, so no formatter instance is shared between
        // callers. The long is read as epoch milliseconds.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(timestamp * 1000L);
    }

    /**
     * Time left until the timestamp, e.g. "in 3 hours".
     */
    public static String stampCountdown(Context context, long timestamp) {
        // Gives the same minute-resolution text as timePast. A timestamp that is already past
        // reads as time ago.
        return DateUtils.getRelativeTimeSpanString(timestamp * 1000L, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Seconds as minutes and seconds, e.g. 125 gives "2:05".
     */
    public static String convertSecToMin(int seconds) {
        // Minutes are not folded into hours: 3600 seconds gives "60:00".
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String md5(String value) {
        try {
            // The UTF-8 bytes are digested. Each byte is written as two lowercase hex digits,
            // negative bytes included, so the result is 32 characters long. A null value throws,
            // because only the two checked exceptions below are caught.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean isKitkat() {
        // True on API level 19 and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The size is in pixels for the current orientation, as getMetrics reports it for the
        // default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity).x;
    }

    public static String forceShortTeamName(String name, String shortName) {
        // The full name is used when the short name is null or empty.
        return TextUtils.isEmpty(shortName) ? name : shortName;
    }

    /**
     * Ids of the live soccer matches, as SoccerLiveRequest stored them.
     */
    public static List<Long> getLiveIds(Context context) {
        // The list is read from the "live_update_matches" setting, with an empty string as the
        // default when it is not set.
        String json = FoxApp.getSettingsManager().getStringValue(context, "live_update_matches", "");
        List<Long> ids = TextUtils.isEmpty(json) ? null
                : GsonHelper.getInstance().<List<Long>>fromJson(json, new TypeToken<List<Long>>() {}.getType());
        // The caller always gets a list, never null. When nothing is stored, or the JSON parses to
        // null, it gets a new empty list.
        return ids != null ? ids : new ArrayList<Long>();
    }
}
