/*
 * Formats the gap between two instants as a single compact unit, taking the largest non-zero unit
 * from months down to seconds. The string overload parses timestamps in year-month-day T
 * hour:minute:second form first.
 */
package com.renrovo.diva.social.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDelta {
    public static String computeElapsedTimeFromNow(Date date1, Date date2) {
        long difference = date1.getTime() - date2.getTime();

        long diffSeconds = difference / 1000 % 60;
        long diffMinutes = difference / (60 * 1000) % 60;
        long diffHours = difference / (60 * 60 * 1000) % 24;
        long diffDays = difference / (24 * 60 * 60 * 1000);
        // Months count as 30 days, and days are not reduced modulo 30, so 45 days gives "1M" while
        // 29 days gives "29d".
        long diffMonths = difference / (30L * 24 * 60 * 60 * 1000);

        if (diffMonths != 0) {
            return diffMonths + "M";
        } else if (diffDays != 0) {
            return diffDays + "d";
        } else if (diffHours != 0)
            return diffHours + "h";
        else if (diffMinutes != 0)
            return diffMinutes + "m";
        else if (diffSeconds != 0)
            return diffSeconds + "s";

        // Reached when the gap is under one second, including when the two dates are equal.
        return "";
    }

    public static String computeElapsedTimeFromNow(String strDate1, String strDate2) {
        String result = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = sdf.parse(strDate1);
            date2 = sdf.parse(strDate2);

            result = computeElapsedTimeFromNow(date1, date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays null if either string fails to parse.
        return result;
    }
}
