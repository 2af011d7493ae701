/*
 * Names the nhl_match table's columns and its content URI, and builds column lists from them for
 * queries against that table. FULL_PROJECTION holds table-qualified names and feeds
 * aliasColumnList, which turns each one into an aliased SELECT term. ALL_COLUMNS holds the bare
 * names that hasColumns checks a projection against. getColumnsExcluding and getColumns give
 * bare-name lists, the form NhlMatchContentValues matches when it writes chosen columns.
 * FULL_PROJECTION, ALL_COLUMNS and getColumnsExcluding each spell out the constants separately, so
 * a new column has to be added to all three by hand.
 */
package nl.jalrezo.data.db.model.nhlmatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the table nhl_match.
 */
public class NhlMatchColumns implements BaseColumns {
    public static final String TABLE_NAME = "nhl_match";
    /**
     * Built from the provider authority and TABLE_NAME; NhlMatchContentValues returns this URI as
     * the target of its writes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    /**
     * Bare column names as stored in the table; ID is a column of its own, separate from the _ID
     * primary key.
     */
    public static final String LEAGUE__ID = "league__id";
    public static final String ID ="id";
    public static final String TEAM_HOME_LOGO ="team_home_logo";
    public static final String TEAM_HOME_NAME ="team_home_name";
    public static final String TEAM_AWAY_LOGO ="team_away_logo";
    public static final String TEAM_AWAY_NAME ="team_away_name";
    public static final String DATE ="date";
    public static final String LEAGUE_NAME ="league_name";
    public static final String TOTAL_HOME ="total_home";
    public static final String TOTAL_AWAY ="total_away";
    public static final String PERIODS ="periods";
    public static final String IS_FAVOURITE ="is_favourite";
    public static final String STREAM_CAPTURE ="stream_capture";
    public static final String STREAM_START ="stream_start";
    public static final String STREAM_END ="stream_end";
    public static final String STREAM_RIGHTS ="stream_rights";
    public static final String DIVA_VIDEO_ID ="diva_video_id";
    public static final String DIVA_VIDEO_ID_ENHANCED ="diva_video_id_enhanced";
    public static final String DIVA_DEFAULT ="diva_default";
    public static final String DIVA_ENHANCED ="diva_enhanced";
    public static final String STREAM_AVAILABLE ="stream_available";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        // Each entry is qualified as nhl_match.<column> so that names such as _id stay unambiguous
        // when the table shares a query with another. The anonymous ArrayList is filled in its
        // initializer and then copied to an array. The order here sets the order of the terms that
        // aliasColumnList builds.
        add(TABLE_NAME + "." + _ID);
        add(TABLE_NAME + "." + LEAGUE__ID);
        add(TABLE_NAME + "." + ID);
        add(TABLE_NAME + "." + TEAM_HOME_LOGO);
        add(TABLE_NAME + "." + TEAM_HOME_NAME);
        add(TABLE_NAME + "." + TEAM_AWAY_LOGO);
        add(TABLE_NAME + "." + TEAM_AWAY_NAME);
        add(TABLE_NAME + "." + DATE);
        add(TABLE_NAME + "." + LEAGUE_NAME);
        add(TABLE_NAME + "." + TOTAL_HOME);
        add(TABLE_NAME + "." + TOTAL_AWAY);
        add(TABLE_NAME + "." + PERIODS);
        add(TABLE_NAME + "." + IS_FAVOURITE);
        add(TABLE_NAME + "." + STREAM_CAPTURE);
        add(TABLE_NAME + "." + STREAM_START);
        add(TABLE_NAME + "." + STREAM_END);
        add(TABLE_NAME + "." + STREAM_RIGHTS);
        add(TABLE_NAME + "." + DIVA_VIDEO_ID);
        add(TABLE_NAME + "." + DIVA_VIDEO_ID_ENHANCED);
        add(TABLE_NAME + "." + DIVA_DEFAULT);
        add(TABLE_NAME + "." + DIVA_ENHANCED);
        add(TABLE_NAME + "." + STREAM_AVAILABLE);
    }}.toArray(new String[0]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        // Only bare names go in this set, so a lookup must strip any prefix first, as hasColumns
        // does with the alias.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(LEAGUE__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(TEAM_HOME_LOGO);
        ALL_COLUMNS.add(TEAM_HOME_NAME);
        ALL_COLUMNS.add(TEAM_AWAY_LOGO);
        ALL_COLUMNS.add(TEAM_AWAY_NAME);
        ALL_COLUMNS.add(DATE);
        ALL_COLUMNS.add(LEAGUE_NAME);
        ALL_COLUMNS.add(TOTAL_HOME);
        ALL_COLUMNS.add(TOTAL_AWAY);
        ALL_COLUMNS.add(PERIODS);
        ALL_COLUMNS.add(IS_FAVOURITE);
        ALL_COLUMNS.add(STREAM_CAPTURE);
        ALL_COLUMNS.add(STREAM_START);
        ALL_COLUMNS.add(STREAM_END);
        ALL_COLUMNS.add(STREAM_RIGHTS);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVA_ENHANCED);
        ALL_COLUMNS.add(STREAM_AVAILABLE);
    }

    /**
     * Returns true as soon as one projection entry, with the alias removed, is an nhl_match
     * column; the other entries are not checked. The alias is passed to replaceFirst, so it is
     * read as a regular expression and only its first match is removed. For alias "m_" and entry
     * "m_date", the check sees "date" and returns true. An empty array returns false. An entry
     * such as "nhl_match.date" matches only if the alias strips that prefix.
     */
    public static boolean hasColumns(String[] projection, String alias) {
        // A null projection selects all columns
        if (projection == null) return true;
        for (String s : projection) {
            String columnName = s;
            columnName = columnName.replaceFirst(alias, "");
            if (ALL_COLUMNS.contains(columnName)) return true;
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Builds one term per FULL_PROJECTION entry in the form prefix + qualified name + " AS " +
     * alias + bare name. The split uses [.] because split takes a regex, and a bare dot would
     * match every character. With prefix "" and alias "m_", "nhl_match.date" becomes
     * "nhl_match.date AS m_date", so a cursor reads the value back under m_date.
     */
    public static ArrayList<String> aliasColumnList(String prefix, String alias) {
        ArrayList<String> columns = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = prefix + col + " AS " + alias + colParts[1];
            } else {
                fullColName = col + " AS " + alias + col;
            }

            columns.add(fullColName);
        }

        return columns;
    }

    /**
     * Returns bare names in a fixed order and drops each one that equals an argument. The match
     * uses String.equals, so a qualified or aliased name removes nothing. A null or empty argument
     * list makes every check pass without a lookup.
     */
    public static List<String> getColumnsExcluding(String... excluded) {
        List<String> columns = new ArrayList<String>();
        boolean getAll = (excluded == null || excluded.length == 0);
        List<String> excludedList = getAll ? new ArrayList<String>() : Arrays.asList(excluded);
        if (getAll || !excludedList.contains(_ID)) columns.add(_ID);
        if (getAll || !excludedList.contains(LEAGUE__ID)) columns.add(LEAGUE__ID);
        if (getAll || !excludedList.contains(ID)) columns.add(ID);
        if (getAll || !excludedList.contains(TEAM_HOME_LOGO)) columns.add(TEAM_HOME_LOGO);
        if (getAll || !excludedList.contains(TEAM_HOME_NAME)) columns.add(TEAM_HOME_NAME);
        if (getAll || !excludedList.contains(TEAM_AWAY_LOGO)) columns.add(TEAM_AWAY_LOGO);
        if (getAll || !excludedList.contains(TEAM_AWAY_NAME)) columns.add(TEAM_AWAY_NAME);
        if (getAll || !excludedList.contains(DATE)) columns.add(DATE);
        if (getAll || !excludedList.contains(LEAGUE_NAME)) columns.add(LEAGUE_NAME);
        if (getAll || !excludedList.contains(TOTAL_HOME)) columns.add(TOTAL_HOME);
        if (getAll || !excludedList.contains(TOTAL_AWAY)) columns.add(TOTAL_AWAY);
        if (getAll || !excludedList.contains(PERIODS)) columns.add(PERIODS);
        if (getAll || !excludedList.contains(STREAM_CAPTURE)) columns.add(STREAM_CAPTURE);
        if (getAll || !excludedList.contains(STREAM_START)) columns.add(STREAM_START);
        if (getAll || !excludedList.contains(STREAM_END)) columns.add(STREAM_END);
        if (getAll || !excludedList.contains(STREAM_RIGHTS)) columns.add(STREAM_RIGHTS);
        if (getAll || !excludedList.contains(DIVA_VIDEO_ID)) columns.add(DIVA_VIDEO_ID);
        if (getAll || !excludedList.contains(DIVA_VIDEO_ID_ENHANCED)) columns.add(DIVA_VIDEO_ID_ENHANCED);
        if (getAll || !excludedList.contains(DIVA_DEFAULT)) columns.add(DIVA_DEFAULT);
        if (getAll || !excludedList.contains(DIVA_ENHANCED)) columns.add(DIVA_ENHANCED);
        if (getAll || !excludedList.contains(STREAM_AVAILABLE)) columns.add(STREAM_AVAILABLE);
        return columns;
    }

    /**
     * Arrays.asList wraps the given array without copying it. The list is fixed-size: add or
     * remove throws UnsupportedOperationException, and later changes to a caller's array show
     * through the list.
     */
    public static List<String> getColumns(String... included) {
        return Arrays.asList(included);
    }
}
