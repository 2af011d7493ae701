package nl.jalrezo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * App-wide constants and shared state.
 */
public class C {

    /**
     * Ids of the competitions that have push enabled.
     */
    public static final Set<Long> sPushEnabledCompetitions = new HashSet<>();

    public static class Format {
        public static final DateFormat TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
