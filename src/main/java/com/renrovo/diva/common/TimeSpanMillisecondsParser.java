/*
 * Converts a time text into whole milliseconds. It validates the text against timePattern, splits
 * off the fractional seconds, and adds the colon-separated fields weighted by powers of 60 from
 * the right. Invalid text is logged at DETAILED and rejected with IllegalArgumentException. A
 * leading minus is stripped and the result negated only when acceptNegative is true.
 */
package com.renrovo.diva.common;

import android.content.Context;
import android.util.Log;

import com.renrovo.diva.ioc.IInjector;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSpanMillisecondsParser implements ITimeParser {
    // accepts [[hh:]mm:]ss[.fff] or a plain number of seconds with optional fraction
    private static Pattern timePattern = Pattern.compile("^((([0-1]?[0-9])|([2][0-3])):)?(([0-5][0-9]):)?([0-5][0-9])(\\.\\d{1,3})?$|^\\d+(\\.\\d{1,3})?$", Pattern.CASE_INSENSITIVE);

    @IInjector.Inject
    private IProductLogger divaLogger;

    @IInjector.Inject
    private Context context;

    @Override
    public Integer parseTime(String content, boolean acceptNegative) throws IllegalArgumentException {
        // Sign multiplier; the minus is removed before matching because timePattern has no sign,
        // so without acceptNegative a text like "-5" fails validation and throws.
        int neg =1;
        if (acceptNegative) {
            if (content.startsWith("-")) {
                neg =-1;
                content = content.substring(1);
                Log.e("TIMEPARSER", "content for negative accepted : " + content);
            }
        }
        // Both alternatives of timePattern are anchored with ^ and $, so find succeeds only when
        // the whole text matches.
        Matcher matcher = timePattern.matcher(content);
        if (!(matcher.find() && (content != null && !content.equals("")) && (!content.startsWith("-")) )) {
            divaLogger.deliverLog(LoggingLevel.DETAILED, "Warning: value input " + content + " value parsed 0", "warning", "TimeSpanParser");
           throw new IllegalArgumentException();
        }

        int result = 0;
        String[] stringMilliseconds = content.split("[.]");
        String milliseconds;
        if (stringMilliseconds.length == 1)
            milliseconds = "0";
        else
            milliseconds = stringMilliseconds[1];
        // The fraction digits are read as a decimal fraction, so "5" gives 0.5, that is 500 ms,
        // while "05" gives 0.05, that is 50 ms.
        int millisecondsToAdd = (int) (safeFloat(milliseconds) * 1000);

        String[] strings = stringMilliseconds[0].split("[:]");
        // Arrays.asList is backed by the array, so reversing the list reverses strings in place
        // and puts the seconds at index 0.
        Collections.reverse(Arrays.asList(strings));
        if (strings.length == 1) { // it's a seconds string
            String seconds = strings[0];
            // A plain number may exceed 59: "90.25" gives 90 * 1000 + 250 = 90250.
            result = safeInt(seconds) * 1000 + millisecondsToAdd;
            divaLogger.deliverLog(LoggingLevel.DEBUG, "Time parsed : " + result,"debug", "TimeSpanParser");
            return result*neg;
        }

        for (int i = 0; i < strings.length; i++) {
            int check = safeInt(strings[i]);
            // Index i weighs the field by 60^i seconds: "1:02:03.5" reverses to [03, 02, 1] and
            // gives 3000 + 120000 + 3600000 + 500 = 3723500; the compound assignment narrows the
            // double product back to int.
            result += check * (1000 * Math.pow(60, i));
        }
        result += millisecondsToAdd;
        divaLogger.deliverLog(LoggingLevel.DEBUG, "Time parsed : " + result,"debug", "TimeSpanParser");
        return result*neg;
    }

    private int safeInt(String number) {
        return Integer.parseInt(number);
    }

    private float safeFloat(String number) {
        return Float.parseFloat("." + number);
    }
}
