package nl.jalrezo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * App-wide constants and shared state.
 */
public class C {

    /**
     * Ids of the competitions whose clubs can be followed with pushes: the national league (10).
     */
    public static final Set<Long> sPushEnabledCompetitions = new HashSet<>(Arrays.asList(10L));

    public static class Format {
        public static final DateFormat TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
