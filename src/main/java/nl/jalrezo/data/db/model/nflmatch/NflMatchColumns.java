/*
 * Defines the content URI, table name, column names and projections of the nfl_match table, plus
 * helpers that derive column lists from them. aliasColumnList builds "AS" projections with
 * prefixed result names, hasColumns tests whether a projection touches this table, and
 * getColumnsExcluding and getColumns produce plain name lists. FULL_PROJECTION holds
 * table-qualified names, while ALL_COLUMNS and the helper lists hold bare names, so callers must
 * pass the form each helper expects.
 */
package nl.jalrezo.data.db.model.nflmatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * NFL matches
 */
public class NflMatchColumns implements BaseColumns {
    /**
     * Uses the same authority string that NflMatch.save passes to applyBatch, so batch operations
     * built against this URI reach the same provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/nfl_match");
    public static final String TABLE_NAME = "nfl_match";
    public static final String DEFAULT_ORDER = "";
    /** Unique identifier of the match **/
    public static final String ID = "id";
    /** Indicates this match should be featured on Scoreboard **/
    public static final String SCOREBOARD_FEATURED = "scoreboard_featured";
    /** Logo of the home team **/
    public static final String TEAM_HOME_LOGO = "team_home_logo";
    /** Name of the home team **/
    public static final String TEAM_HOME_NAME = "team_home_name";
    /** Logo of the away team **/
    public static final String TEAM_AWAY_LOGO = "team_away_logo";
    /** Name of the away team **/
    public static final String TEAM_AWAY_NAME = "team_away_name";
    /** Date and time of the match **/
    public static final String DATE = "date";
    /** denotes number of quarters the match consists of */
    public static final String QUARTERS = "quarters";
    /** Indicates whether this match is a favourite match of the user **/
    public static final String IS_FAVOURITE = "is_favourite";
    /** Stream capture setting of this match **/
    public static final String STREAM_CAPTURE = "stream_capture";
    /** Stream start of this match **/
    public static final String STREAM_START = "stream_start";
    /** Stream end of this match **/
    public static final String STREAM_END = "stream_end";
    /** Stream rights of this match **/
    public static final String STREAM_RIGHTS = "stream_rights";
    /** Video ID for the classic DIVA stream. **/
    public static final String DIVA_VIDEO_ID = "diva_video_id";
    /** Video ID for the enhanced DIVA stream. **/
    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";
    /** Data for the default DIVA stream. **/
    public static final String DIVA_DEFAULT = "diva_default";
    /** Data for the enhanced DIVA stream. **/
    public static final String DIVA_ENHANCED = "diva_enhanced";
    /** Stream availability of this match **/
    public static final String STREAM_AVAILABLE = "stream_available";

    public static final String _ID = "_id";

    /**
     * Each entry is qualified as "nfl_match.<column>", which keeps names like _id unambiguous when
     * a query spans several tables. aliasColumnList relies on each entry containing exactly one
     * dot.
     */
    public static final String[] FULL_PROJECTION = new String[]{TABLE_NAME + "." + NflMatchColumns._ID, TABLE_NAME + "." + NflMatchColumns.ID,
            TABLE_NAME + "." + NflMatchColumns.SCOREBOARD_FEATURED, TABLE_NAME + "." + NflMatchColumns.TEAM_HOME_LOGO, TABLE_NAME + "." + NflMatchColumns.TEAM_HOME_NAME,
            TABLE_NAME + "." + NflMatchColumns.TEAM_AWAY_LOGO, TABLE_NAME + "." + NflMatchColumns.TEAM_AWAY_NAME, TABLE_NAME + "." + NflMatchColumns.DATE,
            TABLE_NAME + "." + NflMatchColumns.QUARTERS, TABLE_NAME + "." + NflMatchColumns.IS_FAVOURITE, TABLE_NAME + "." + NflMatchColumns.STREAM_CAPTURE,
            TABLE_NAME + "." + NflMatchColumns.STREAM_START, TABLE_NAME + "." + NflMatchColumns.STREAM_END, TABLE_NAME + "." + NflMatchColumns.STREAM_RIGHTS,
            TABLE_NAME + "." + NflMatchColumns.DIVA_VIDEO_ID, TABLE_NAME + "." + NflMatchColumns.DIVA_VIDEO_ID_ENHANCED, TABLE_NAME + "." + NflMatchColumns.DIVA_DEFAULT,
            TABLE_NAME + "." + NflMatchColumns.DIVA_ENHANCED, TABLE_NAME + "." + NflMatchColumns.STREAM_AVAILABLE};

    /**
     * Uses an empty table prefix, so aliasColumnList("m_") yields entries such as "nfl_match.date
     * AS m_date".
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> returnIt = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            // The regex [.] matches a literal dot, so a qualified entry splits into the table name
            // and the bare column name.
            String[] split = col.split("[.]");
            String longName = "";
            if (split.length == 2) {
                // The qualified name stays on the left and only the bare column name is prefixed.
                // For example, tablePrefix "x" and prefix "m_" turn "nfl_match.team_home_name"
                // into "xnfl_match.team_home_name AS m_team_home_name". No separator is added
                // after tablePrefix.
                longName = tablePrefix + col + " AS " + prefix + split[1];
            } else {
                // Reached only for entries that do not contain exactly one dot; such an entry
                // keeps its full text in the alias and gets no table prefix.
                longName = col + " AS " + prefix + col;
            }
            returnIt.add(longName);
        }
        return returnIt;
    }

    /**
     * Holds bare column names. It is declared above the static block, so the set already exists
     * when that block fills it during class initialization.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    /**
     * A null projection counts as containing all columns.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) return true;
        for (String c : projection) {
            // replaceFirst treats prefix as a regular expression and strips only its first match.
            // Prefix "m_" turns "m_date" into "date", which is found. A table-qualified entry such
            // as "nfl_match.date" is not in the set, and an empty projection array returns false.
            String columnName = c.replaceFirst(prefix, "");
            // One recognized column is enough to return true; the remaining entries are not
            // examined.
            if (ALL_COLUMNS.contains(columnName)) return true;
        }
        return false;
    }

    static {
        ALL_COLUMNS.add(NflMatchColumns._ID);
        ALL_COLUMNS.add(NflMatchColumns.ID);
        ALL_COLUMNS.add(NflMatchColumns.SCOREBOARD_FEATURED);
        ALL_COLUMNS.add(NflMatchColumns.TEAM_HOME_LOGO);
        ALL_COLUMNS.add(NflMatchColumns.TEAM_HOME_NAME);
        ALL_COLUMNS.add(NflMatchColumns.TEAM_AWAY_LOGO);
        ALL_COLUMNS.add(NflMatchColumns.TEAM_AWAY_NAME);
        ALL_COLUMNS.add(NflMatchColumns.DATE);
        ALL_COLUMNS.add(NflMatchColumns.QUARTERS);
        ALL_COLUMNS.add(NflMatchColumns.IS_FAVOURITE);
        ALL_COLUMNS.add(NflMatchColumns.STREAM_CAPTURE);
        ALL_COLUMNS.add(NflMatchColumns.STREAM_START);
        ALL_COLUMNS.add(NflMatchColumns.STREAM_END);
        ALL_COLUMNS.add(NflMatchColumns.STREAM_RIGHTS);
        ALL_COLUMNS.add(NflMatchColumns.DIVA_VIDEO_ID);
        ALL_COLUMNS.add(NflMatchColumns.DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(NflMatchColumns.DIVA_DEFAULT);
        ALL_COLUMNS.add(NflMatchColumns.DIVA_ENHANCED);
        ALL_COLUMNS.add(NflMatchColumns.STREAM_AVAILABLE);
    }

    public static List<String> getColumnsExcluding(String... excludedParams) {
        List<String> returnIt = new ArrayList<>();
        // useAll stays true for a null or empty argument, which adds every checked column without
        // consulting the exclusions.
        boolean useAll = true;
        if (excludedParams != null && excludedParams.length != 0) {
            useAll = false;
        }
        List<String> excludes = Arrays.asList(excludedParams);
        // The checks run in FULL_PROJECTION order, so the result keeps that order. IS_FAVOURITE
        // has no check here and never appears in the result. For example,
        // getColumnsExcluding("date", "quarters") returns every other checked column name.
        if (useAll || !excludes.contains(NflMatchColumns._ID)) {
            returnIt.add(NflMatchColumns._ID);
        }
        if (useAll || !excludes.contains(NflMatchColumns.ID)) {
            returnIt.add(NflMatchColumns.ID);
        }
        if (useAll || !excludes.contains(NflMatchColumns.SCOREBOARD_FEATURED)) {
            returnIt.add(NflMatchColumns.SCOREBOARD_FEATURED);
        }
        if (useAll || !excludes.contains(NflMatchColumns.TEAM_HOME_LOGO)) {
            returnIt.add(NflMatchColumns.TEAM_HOME_LOGO);
        }
        if (useAll || !excludes.contains(NflMatchColumns.TEAM_HOME_NAME)) {
            returnIt.add(NflMatchColumns.TEAM_HOME_NAME);
        }
        if (useAll || !excludes.contains(NflMatchColumns.TEAM_AWAY_LOGO)) {
            returnIt.add(NflMatchColumns.TEAM_AWAY_LOGO);
        }
        if (useAll || !excludes.contains(NflMatchColumns.TEAM_AWAY_NAME)) {
            returnIt.add(NflMatchColumns.TEAM_AWAY_NAME);
        }
        if (useAll || !excludes.contains(NflMatchColumns.DATE)) {
            returnIt.add(NflMatchColumns.DATE);
        }
        if (useAll || !excludes.contains(NflMatchColumns.QUARTERS)) {
            returnIt.add(NflMatchColumns.QUARTERS);
        }
        if (useAll || !excludes.contains(NflMatchColumns.STREAM_CAPTURE)) {
            returnIt.add(NflMatchColumns.STREAM_CAPTURE);
        }
        if (useAll || !excludes.contains(NflMatchColumns.STREAM_START)) {
            returnIt.add(NflMatchColumns.STREAM_START);
        }
        if (useAll || !excludes.contains(NflMatchColumns.STREAM_END)) {
            returnIt.add(NflMatchColumns.STREAM_END);
        }
        if (useAll || !excludes.contains(NflMatchColumns.STREAM_RIGHTS)) {
            returnIt.add(NflMatchColumns.STREAM_RIGHTS);
        }
        if (useAll || !excludes.contains(NflMatchColumns.DIVA_VIDEO_ID)) {
            returnIt.add(NflMatchColumns.DIVA_VIDEO_ID);
        }
        if (useAll || !excludes.contains(NflMatchColumns.DIVA_VIDEO_ID_ENHANCED)) {
            returnIt.add(NflMatchColumns.DIVA_VIDEO_ID_ENHANCED);
        }
        if (useAll || !excludes.contains(NflMatchColumns.DIVA_DEFAULT)) {
            returnIt.add(NflMatchColumns.DIVA_DEFAULT);
        }
        if (useAll || !excludes.contains(NflMatchColumns.DIVA_ENHANCED)) {
            returnIt.add(NflMatchColumns.DIVA_ENHANCED);
        }
        if (useAll || !excludes.contains(NflMatchColumns.STREAM_AVAILABLE)) {
            returnIt.add(NflMatchColumns.STREAM_AVAILABLE);
        }
        return returnIt;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the argument array. Adding to or removing
     * from the result throws UnsupportedOperationException, and later writes to the array show
     * through in the list.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }


}
