/*
 * Defines the column names for a soccer match table and its content URI, plus helpers that turn
 * those names into projections for database queries. The bare names are gathered once into a
 * private set, and hasColumns checks a caller's projection against that set. FULL_PROJECTION holds
 * the table-qualified names, and aliasColumnList rewrites those into "AS" clauses.
 * getColumnsExcluding builds a list of bare names by filtering against an exclusion list, and
 * getColumns wraps whatever names the caller passes in.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static constants and static helpers, so it is used without creating an instance;
 * implementing BaseColumns brings in the platform's row-id column contract.
 */
public class SoccerMatchColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_match";
    /**
     * Built as the authority path followed by TABLE_NAME, so renaming the table also changes the
     * URI that content resolver calls must match.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String DEFAULT_ORDER = "";

    /**
     * Holds the same value as the _ID inherited from BaseColumns, so code that refers to either
     * one gets "_id".
     */
    public static final String _ID = "_id";

    // @formatter:off
    public static final String ID = "id";

    public static final String MINUTE = "minute";

    public static final String FORMATTED_MINUTE = "formatted_minute";

    public static final String STATUS = "status";

    public static final String COMPETITION__ID = "competition__id";

    public static final String REFEREE = "referee";

    public static final String SUMMARY__ID = "summary__id";

    public static final String MATCH_REPORT__ID = "match_report__id";

    public static final String SCORE_HOME = "score_home";

    public static final String SCORE_AWAY = "score_away";

    public static final String LINEUP_HOME__ID = "lineup_home__id";

    public static final String LINEUP_AWAY__ID = "lineup_away__id";

    public static final String STREAM_PLAYLIST = "stream_playlist";

    public static final String STREAM_CAPTURE = "stream_capture";

    public static final String STREAM_START = "stream_start";

    public static final String STREAM_END = "stream_end";

    public static final String STREAM_RIGHTS = "stream_rights";

    public static final String DIVA_VIDEO_ID = "diva_video_id";

    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";

    public static final String DIVA_DEFAULT = "diva_default";

    public static final String DIVE_ENHANCED = "dive_enhanced";

    public static final String DATE = "date";

    public static final String ROUND = "round";

    public static final String SCOREBOARD_MATCH = "scoreboard_match";

    public static final String SCOREBOARD_FEATURED = "scoreboard_featured";

    public static final String COMPETITION_NAME = "competition_name";

    public static final String COMPETITION_ID = "competition_id";

    public static final String TEAM_HOME_ID = "team_home_id";

    public static final String TEAM_AWAY_ID = "team_away_id";

    public static final String TEAM_HOME_NAME = "team_home_name";

    public static final String TEAM_HOME_NAME_SHORT = "team_home_name_short";

    public static final String TEAM_HOME_LOGO = "team_home_logo";

    public static final String TEAM_AWAY_NAME = "team_away_name";

    public static final String TEAM_AWAY_NAME_SHORT = "team_away_name_short";

    public static final String TEAM_AWAY_LOGO = "team_away_logo";

    public static final String STADIUM_NAME = "stadium_name";

    public static final String IS_FAVOURITE = "is_favourite";

    public static final String LIVESTREAM_AVAILABLE = "livestream_available";
    // @formatter:on

    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." +_ID,
            TABLE_NAME + "." +ID,
            TABLE_NAME + "." +MINUTE,
            TABLE_NAME + "." +FORMATTED_MINUTE,
            TABLE_NAME + "." +STATUS,
            TABLE_NAME + "." +COMPETITION__ID,
            TABLE_NAME + "." +REFEREE,
            TABLE_NAME + "." +SUMMARY__ID,
            TABLE_NAME + "." +MATCH_REPORT__ID,
            TABLE_NAME + "." +SCORE_HOME,
            TABLE_NAME + "." +SCORE_AWAY,
            TABLE_NAME + "." +LINEUP_HOME__ID,
            TABLE_NAME + "." +LINEUP_AWAY__ID,
            TABLE_NAME + "." +STREAM_PLAYLIST,
            TABLE_NAME + "." +STREAM_CAPTURE,
            TABLE_NAME + "." +STREAM_START,
            TABLE_NAME + "." +STREAM_END,
            TABLE_NAME + "." +STREAM_RIGHTS,
            TABLE_NAME + "." +DIVA_VIDEO_ID,
            TABLE_NAME + "." +DIVA_VIDEO_ID_ENHANCED,
            TABLE_NAME + "." +DIVA_DEFAULT,
            TABLE_NAME + "." +DIVE_ENHANCED,
            TABLE_NAME + "." +DATE,
            TABLE_NAME + "." +ROUND,
            TABLE_NAME + "." +SCOREBOARD_MATCH,
            TABLE_NAME + "." +SCOREBOARD_FEATURED,
            TABLE_NAME + "." +COMPETITION_NAME,
            TABLE_NAME + "." +COMPETITION_ID,
            TABLE_NAME + "." +TEAM_HOME_ID,
            TABLE_NAME + "." +TEAM_AWAY_ID,
            TABLE_NAME + "." +TEAM_HOME_NAME,
            TABLE_NAME + "." +TEAM_HOME_NAME_SHORT,
            TABLE_NAME + "." +TEAM_HOME_LOGO,
            TABLE_NAME + "." +TEAM_AWAY_NAME,
            TABLE_NAME + "." +TEAM_AWAY_NAME_SHORT,
            TABLE_NAME + "." +TEAM_AWAY_LOGO,
            TABLE_NAME + "." +STADIUM_NAME,
            TABLE_NAME + "." +IS_FAVOURITE,
            TABLE_NAME + "." +LIVESTREAM_AVAILABLE
    };

    /**
     * Stores the bare names without the table prefix, so it only matches lookups that have already
     * had the prefix removed. It is filled once by the static block below when the class loads,
     * and nothing shown changes it after that.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        // Adding a new column constant means adding it here as well, or hasColumns will not
        // recognise it.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(MINUTE);
        ALL_COLUMNS.add(FORMATTED_MINUTE);
        ALL_COLUMNS.add(STATUS);
        ALL_COLUMNS.add(COMPETITION__ID);
        ALL_COLUMNS.add(REFEREE);
        ALL_COLUMNS.add(SUMMARY__ID);
        ALL_COLUMNS.add(MATCH_REPORT__ID);
        ALL_COLUMNS.add(SCORE_HOME);
        ALL_COLUMNS.add(SCORE_AWAY);
        ALL_COLUMNS.add(LINEUP_HOME__ID);
        ALL_COLUMNS.add(LINEUP_AWAY__ID);
        ALL_COLUMNS.add(STREAM_PLAYLIST);
        ALL_COLUMNS.add(STREAM_CAPTURE);
        ALL_COLUMNS.add(STREAM_START);
        ALL_COLUMNS.add(STREAM_END);
        ALL_COLUMNS.add(STREAM_RIGHTS);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVE_ENHANCED);
        ALL_COLUMNS.add(DATE);
        ALL_COLUMNS.add(ROUND);
        ALL_COLUMNS.add(SCOREBOARD_MATCH);
        ALL_COLUMNS.add(SCOREBOARD_FEATURED);
        ALL_COLUMNS.add(COMPETITION_NAME);
        ALL_COLUMNS.add(COMPETITION_ID);
        ALL_COLUMNS.add(TEAM_HOME_ID);
        ALL_COLUMNS.add(TEAM_AWAY_ID);
        ALL_COLUMNS.add(TEAM_HOME_NAME);
        ALL_COLUMNS.add(TEAM_HOME_NAME_SHORT);
        ALL_COLUMNS.add(TEAM_HOME_LOGO);
        ALL_COLUMNS.add(TEAM_AWAY_NAME);
        ALL_COLUMNS.add(TEAM_AWAY_NAME_SHORT);
        ALL_COLUMNS.add(TEAM_AWAY_LOGO);
        ALL_COLUMNS.add(STADIUM_NAME);
        ALL_COLUMNS.add(IS_FAVOURITE);
        ALL_COLUMNS.add(LIVESTREAM_AVAILABLE);
    }

    /**
     * Returns true as soon as any single projection entry names a known column, so a projection
     * that mixes known and unknown names still passes. A null projection passes outright, which
     * fits the provider convention that null means "all columns"; an empty array finds no match
     * and returns false.
     */
    public static boolean hasColumns(String[] projection, String tableName) {
        if (projection == null) return true;
        for (String c : projection) {
            // remove the tableName prefix if any
            String checkedColumn = c.replaceFirst(tableName, "");
            // Matching is exact and case-sensitive, so "Minute" does not match "minute".
            if (ALL_COLUMNS.contains(checkedColumn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes an empty table name, so each entry keeps only its own "soccer_match." qualifier, e.g.
     * "soccer_match.minute AS m_minute" for alias "m_".
     */
    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Produces one "AS" clause per FULL_PROJECTION entry, in the same order, so result columns can
     * be read back under the prefixed alias. This keeps two copies of this table in one join
     * apart.
     */
    public static ArrayList<String> aliasColumnList(String tableName, String alias) {
        ArrayList<String> aliasedColumns = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            // The dot has to go inside a character class because split takes a regex and a bare
            // "." would match every character.
            String[] colParts = col.split("[.]");
            String fullColName;
            // Each FULL_PROJECTION entry is built as table, dot and column, so it splits into two
            // parts, and colParts[1] is the bare column name.
            if (colParts.length == 2) {
                // tableName is put directly in front of the qualified column with no separator
                // added, so callers must supply their own trailing dot. With tableName "db." and
                // alias "a_", "soccer_match.id" becomes "db.soccer_match.id AS a_id".
                fullColName = tableName + col + " AS " + alias + colParts[1];
            } else {
                // Applies to an entry with no dot or several dots; the whole entry is aliased as
                // it stands, e.g. "x AS a_x".
                fullColName = col + " AS " + alias + col;
            }
            aliasedColumns.add(fullColName);
        }
        return aliasedColumns;
    }

    /**
     * Returns bare, unqualified names in a fixed order, leaving out any name that equals an entry
     * in exclusions exactly. A qualified name such as "soccer_match.id" excludes nothing.
     */
    public static List<String> getColumnsExcluding(String... exclusions) {
        List<String> columns = new ArrayList<String>();
        // A null or empty argument means nothing is excluded, so every check below passes without
        // searching a list.
        boolean include = exclusions == null || exclusions.length == 0;
        // Arrays.asList wraps the caller's array, and contains is a linear search, which is cheap
        // for a handful of exclusions.
        List<String> exclusionList = include ? new ArrayList<String>() : Arrays.asList(exclusions);
        // A duplicate exclusion has the same effect as a single one, since each column is tested
        // once.
        if (include || !exclusionList.contains(_ID)) {
            columns.add(_ID);
        }
        if (include || !exclusionList.contains(ID)) {
            columns.add(ID);
        }
        if (include || !exclusionList.contains(MINUTE)) {
            columns.add(MINUTE);
        }
        if (include || !exclusionList.contains(FORMATTED_MINUTE)) {
            columns.add(FORMATTED_MINUTE);
        }
        if (include || !exclusionList.contains(STATUS)) {
            columns.add(STATUS);
        }
        if (include || !exclusionList.contains(COMPETITION__ID)) {
            columns.add(COMPETITION__ID);
        }
        if (include || !exclusionList.contains(REFEREE)) {
            columns.add(REFEREE);
        }
        if (include || !exclusionList.contains(SUMMARY__ID)) {
            columns.add(SUMMARY__ID);
        }
        if (include || !exclusionList.contains(MATCH_REPORT__ID)) {
            columns.add(MATCH_REPORT__ID);
        }
        if (include || !exclusionList.contains(SCORE_HOME)) {
            columns.add(SCORE_HOME);
        }
        if (include || !exclusionList.contains(SCORE_AWAY)) {
            columns.add(SCORE_AWAY);
        }
        if (include || !exclusionList.contains(LINEUP_HOME__ID)) {
            columns.add(LINEUP_HOME__ID);
        }
        if (include || !exclusionList.contains(LINEUP_AWAY__ID)) {
            columns.add(LINEUP_AWAY__ID);
        }
        if (include || !exclusionList.contains(STREAM_PLAYLIST)) {
            columns.add(STREAM_PLAYLIST);
        }
        if (include || !exclusionList.contains(STREAM_CAPTURE)) {
            columns.add(STREAM_CAPTURE);
        }
        if (include || !exclusionList.contains(STREAM_START)) {
            columns.add(STREAM_START);
        }
        if (include || !exclusionList.contains(STREAM_END)) {
            columns.add(STREAM_END);
        }
        if (include || !exclusionList.contains(STREAM_RIGHTS)) {
            columns.add(STREAM_RIGHTS);
        }
        if (include || !exclusionList.contains(DIVA_VIDEO_ID)) {
            columns.add(DIVA_VIDEO_ID);
        }
        if (include || !exclusionList.contains(DIVA_VIDEO_ID_ENHANCED)) {
            columns.add(DIVA_VIDEO_ID_ENHANCED);
        }
        if (include || !exclusionList.contains(DIVA_DEFAULT)) {
            columns.add(DIVA_DEFAULT);
        }
        if (include || !exclusionList.contains(DIVE_ENHANCED)) {
            columns.add(DIVE_ENHANCED);
        }
        if (include || !exclusionList.contains(DATE)) {
            columns.add(DATE);
        }
        if (include || !exclusionList.contains(ROUND)) {
            columns.add(ROUND);
        }
        if (include || !exclusionList.contains(COMPETITION_NAME)) {
            columns.add(COMPETITION_NAME);
        }
        if (include || !exclusionList.contains(COMPETITION_ID)) {
            columns.add(COMPETITION_ID);
        }
        if (include || !exclusionList.contains(TEAM_HOME_ID)) {
            columns.add(TEAM_HOME_ID);
        }
        if (include || !exclusionList.contains(TEAM_AWAY_ID)) {
            columns.add(TEAM_AWAY_ID);
        }
        if (include || !exclusionList.contains(TEAM_HOME_NAME)) {
            columns.add(TEAM_HOME_NAME);
        }
        if (include || !exclusionList.contains(TEAM_HOME_NAME_SHORT)) {
            columns.add(TEAM_HOME_NAME_SHORT);
        }
        if (include || !exclusionList.contains(TEAM_HOME_LOGO)) {
            columns.add(TEAM_HOME_LOGO);
        }
        if (include || !exclusionList.contains(TEAM_AWAY_NAME)) {
            columns.add(TEAM_AWAY_NAME);
        }
        if (include || !exclusionList.contains(TEAM_AWAY_NAME_SHORT)) {
            columns.add(TEAM_AWAY_NAME_SHORT);
        }
        if (include || !exclusionList.contains(TEAM_AWAY_LOGO)) {
            columns.add(TEAM_AWAY_LOGO);
        }
        if (include || !exclusionList.contains(STADIUM_NAME)) {
            columns.add(STADIUM_NAME);
        }
        if (include || !exclusionList.contains(LIVESTREAM_AVAILABLE)) {
            columns.add(LIVESTREAM_AVAILABLE);
        }
        // The result is a new ArrayList, so callers may add to it or remove from it.
        return columns;
    }

    /**
     * Performs no validation against the known columns, so unknown names pass through unchanged.
     * Calling it with no arguments gives an empty list.
     */
    public static List<String> getColumns(String... inclusions) {
        // Arrays.asList gives a fixed-size view backed by the varargs array, so add or remove on
        // the result throws UnsupportedOperationException. An explicit null array throws
        // NullPointerException.
        List<String> columns = Arrays.asList(inclusions);
        return columns;
    }

}
