/*
 * Filters log messages against a configured verbosity and sends them to registered ILogProvider
 * instances, choosing the provider method by category. The configured level name is turned into a
 * number once by translateLevel and cached, so each deliverLog call needs only one integer
 * comparison. Messages can also be queued with addOnBucket and replayed later by
 * deliverLogFromBucket. That replay goes through deliverLog with the level in force at that
 * moment, and then the queue is emptied.
 */
package com.renrovo.diva.common;

import java.util.ArrayList;
import java.util.List;

public class ProductLogger implements IProductLogger {

    private String loggingSettingsLevel;

    /**
     * Fixed at construction; when false, setLoggingSettingsLevel replaces the exact name "debug"
     * with "verbose".
     */
    private boolean debugMode;

    /**
     * Cached numeric form of loggingSettingsLevel, the only value deliverLog reads, so it must be
     * recomputed through translateLevel whenever the name changes.
     */
    private int loggingLevelFromSettingsTranslated = 0;

    private static final String debug = "debug";
    private static final String verbose = "verbose";
    /**
     * Providers in registration order; each accepted message goes to every one of them in that
     * order.
     */
    private List<ILogProvider> listOfLogProvider = new ArrayList<ILogProvider>();
    /**
     * Messages waiting for deliverLogFromBucket; nothing is filtered when they are queued.
     */
    private List<ItemOfLogBucket> listOfLogOnBucket = new ArrayList<ItemOfLogBucket>();


    /**
     * The given level name is translated as is; the debug-to-verbose substitution happens only in
     * setLoggingSettingsLevel.
     */
    public ProductLogger(boolean debugMode, String loggingSettingsLevel) {
        this.debugMode = debugMode;
        this.loggingSettingsLevel = loggingSettingsLevel;
        loggingLevelFromSettingsTranslated = translateLevel(this.loggingSettingsLevel);
    }

    /**
     * method from interface IProductLogger
     */
    @Override
    public void deliverLog(LoggingLevel level, String message, String category, String label) {

        //first if: check if the level of log is "lower or equal" of the level defined in setting file
        if ((loggingLevelFromSettingsTranslated >= level.getValue()) && (!listOfLogProvider.isEmpty()))
            if (category.equalsIgnoreCase(DivaLogCategory.error)) {
                // The category match ignores case; a category other than the five DivaLogCategory
                // values passes the level check but reaches no provider.
                for (final ILogProvider item : listOfLogProvider) {
                    item.logError(label, message, level);
                }
            } else if (category.equalsIgnoreCase(DivaLogCategory.debug)) {
                for (final ILogProvider item : listOfLogProvider) {
                    item.logDebug(label, message, level);
                }
            } else if (category.equalsIgnoreCase(DivaLogCategory.info)) {
                for (final ILogProvider item : listOfLogProvider) {
                    item.logInfo(label, message, level);
                }
            }
            else if (category.equalsIgnoreCase(DivaLogCategory.verbose)) {
                for (final ILogProvider item : listOfLogProvider) {
                    item.logVerbose(label, message, level);
                }
            } else if (category.equalsIgnoreCase(DivaLogCategory.warning)) {
                for (final ILogProvider item : listOfLogProvider) {
                    item.logWarning(label, message, level);
                }
            }

    }

    //this method take the name of the level and return the value associated
    private int translateLevel(String level) {

        // Compares the name, ignoring case, with each LoggingLevel constant's toString(); any
        // unrecognised name, for example "trace", falls back to STANDARD instead of failing.
        int result = (level.equalsIgnoreCase(LoggingLevel.NONE.toString())) ? LoggingLevel.NONE.getValue()
                : (level.equalsIgnoreCase(LoggingLevel.STANDARD.toString())) ? LoggingLevel.STANDARD.getValue()
                : (level.equalsIgnoreCase(LoggingLevel.DETAILED.toString())) ? LoggingLevel.DETAILED.getValue()
                : (level.equalsIgnoreCase(LoggingLevel.VERBOSE.toString())) ? LoggingLevel.VERBOSE.getValue()
                : (level.equalsIgnoreCase(LoggingLevel.DEBUG.toString())) ? LoggingLevel.DEBUG.getValue()
                : LoggingLevel.STANDARD.getValue();

        return result;
    }

    /**
     * updates loggingSettingsLevel
     * method from interface IProductLogger
     *
     * @param loggingSettingsLevel
     */
    @Override
    public void setLoggingSettingsLevel(String loggingSettingsLevel) {
        // Outside debug mode the exact name "debug" is replaced by "verbose", so both the stored
        // name and the cached number reflect the downgraded level.
        if (!debugMode && loggingSettingsLevel.equals(debug)) {
            this.loggingSettingsLevel = verbose;
        } else {
            this.loggingSettingsLevel = loggingSettingsLevel;
        }

        // Refreshes the cached number so the next deliverLog call already uses the new level.
        loggingLevelFromSettingsTranslated = translateLevel(this.loggingSettingsLevel);
    }

    @Override
    public void registerLogProvider(final ILogProvider logProvider) {
        // contains relies on the provider's equals, so registering the same provider twice leaves
        // one entry and it receives each message once.
        if (!listOfLogProvider.contains(logProvider))
            listOfLogProvider.add(logProvider);
    }

    @Override
    public void addOnBucket(final LoggingLevel level,
                            final String message,
                            final String category,
                            final String label) {

        // Stores the raw arguments; level and category are only checked when the bucket is
        // flushed.
        ItemOfLogBucket log = new ItemOfLogBucket();
        log.level = level;
        log.message = message;
        log.category = category;
        log.label = label;

        listOfLogOnBucket.add(log);
    }

    @Override
    public void deliverLogFromBucket() {
        //if listOfLogOnBucket is empty do nothing
        if (listOfLogOnBucket.size() == 0)
            return;

        //else create the foreach
        for (ItemOfLogBucket item : listOfLogOnBucket) {
            // Each queued item passes the normal filter with the level current at flush time, so
            // raising the level before flushing lets more queued messages through; items rejected
            // here are not kept, because the clear below drops them along with the delivered ones.
            deliverLog(item.level, item.message, item.category, item.label);
        }

        //clear the list
        listOfLogOnBucket.clear();
    }

    /**
     * Category names accepted by deliverLog, compared ignoring case.
     */
    public static class DivaLogCategory {

        public static final String error = "error";
        public static final String warning = "warning";

        public static final String info = "info";
        public static final String debug = "debug";

        public static final String verbose = "verbose";

    }

    /**
     * Inner non-static class, so each item holds a reference to its ProductLogger; addOnBucket
     * sets its fields directly.
     */
    public class ItemOfLogBucket {
        public LoggingLevel level;
        public String message;
        public String category;
        public String label;
    }
}
