/*
 * Names the lineup positions table, its content URI and its six columns, and builds column lists
 * from them for queries. FULL_PROJECTION holds table-qualified names, while ALL_COLUMNS and
 * getColumnsExcluding work with bare names. aliasColumnList rewrites the qualified projection into
 * "name AS alias" entries, so that rows from a join can later be read back with a column prefix.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerLineupPositionsColumns implements BaseColumns {

    /** Table name */
    public static final String TABLE_NAME = "soccer_lineup_positions";
    /** Uri of the table */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/soccer_lineup_positions");

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    /**
     * Player's index number (in the backline, midfield etc.)
     *
     * Type: INTEGER
     */
    public static final String GRID_INDEX = "grid_index";

    /**
     * Connected player
     */
    public static final String PLAYER__ID = "player__id";

    /**
     * Last name of player
     *
     * Type: TEXT
     */
    public static final String PLAYER_LAST_NAME = "player_last_name";

    /**
     * Player's jersey number
     *
     * Type: INTEGER
     */
    public static final String JERSEY_NUMBER = "jersey_number";

    /**
     * Connected lineup
     */
    public static final String LINEUP__ID = "lineup__id";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new String[] {
            TABLE_NAME +"."+ _ID,
            TABLE_NAME +"."+ GRID_INDEX,
            TABLE_NAME +"."+ PLAYER__ID,
            TABLE_NAME +"."+ PLAYER_LAST_NAME,
            TABLE_NAME +"."+ JERSEY_NUMBER,
            TABLE_NAME +"."+ LINEUP__ID,
    };

    /**
     * Bare column names without the table qualifier, filled once by the static block below; only
     * hasColumns reads it.
     */
    private static final Set<String> ALL_COLUMNS;

    static {
        ALL_COLUMNS = new HashSet<String>();
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(GRID_INDEX);
        ALL_COLUMNS.add(PLAYER__ID);
        ALL_COLUMNS.add(PLAYER_LAST_NAME);
        ALL_COLUMNS.add(JERSEY_NUMBER);
        ALL_COLUMNS.add(LINEUP__ID);
    }

    /**
     * A null projection counts as a match, as ContentResolver treats null as all columns; an empty
     * array returns false. The prefix is stripped from each entry before lookup, e.g. prefix
     * "soccer_lineup_positions." turns "soccer_lineup_positions.grid_index" into "grid_index",
     * which is found, so the method returns true at that entry.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) return true;

        for (String c: projection) {
            // replaceFirst treats prefix as a regular expression, so characters such as "." match
            // any character rather than only themselves.
            String tmpColumn = c.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(tmpColumn)) return true;
        }

        return false;
    }
    // @formatter:on

    public static ArrayList<String> aliasColumnList(String aliasNamePrefix) {
        // Same as the two-argument form with nothing placed before the qualified name.
        return aliasColumnList("", aliasNamePrefix);
    }

    /**
     * Each qualified entry becomes tablePrefix + entry + " AS " + columnPrefix + bare name; with
     * tablePrefix "" and columnPrefix "pos_" the grid index entry becomes
     * "soccer_lineup_positions.grid_index AS pos_grid_index".
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String columnPrefix) {
        ArrayList<String> columns = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // The split is on a literal dot; every FULL_PROJECTION entry has exactly one, so the
            // two-part branch is the one taken.
            String[] colParts = col.split("[.]");

            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + columnPrefix + colParts[1];
            } else {
                fullColName = col + " AS " + columnPrefix + col;
            }

            columns.add(fullColName);
        }

        return columns;
    }

    /**
     * Returns the bare columns that are not among the arguments, in a fixed order; a null or empty
     * argument list gives all six. For example, getColumnsExcluding(_ID, LINEUP__ID) returns
     * grid_index, player__id, player_last_name and jersey_number.
     */
    public static List<String> getColumnsExcluding(String... includeColumns) {
        List<String> columns = new ArrayList<>();
        boolean matchAll = (includeColumns == null || includeColumns.length == 0);
        List<String> includeColumnList = matchAll ? Collections.<String>emptyList() : Arrays.asList(includeColumns);

        if (matchAll || !includeColumnList.contains(_ID)) {
            columns.add(_ID);
        }
        if (matchAll || !includeColumnList.contains(GRID_INDEX)) {
            columns.add(GRID_INDEX);
        }
        if (matchAll || !includeColumnList.contains(PLAYER__ID)) {
            columns.add(PLAYER__ID);
        }
        if (matchAll || !includeColumnList.contains(PLAYER_LAST_NAME)) {
            columns.add(PLAYER_LAST_NAME);
        }
        if (matchAll || !includeColumnList.contains(JERSEY_NUMBER)) {
            columns.add(JERSEY_NUMBER);
        }
        if (matchAll || !includeColumnList.contains(LINEUP__ID)) {
            columns.add(LINEUP__ID);
        }

        return columns;
    }

    public static List<String> getColumns(String... includeColumns) {
        // Arrays.asList gives a fixed-size view of the argument array, so adding or removing
        // entries throws UnsupportedOperationException.
        return Arrays.asList(includeColumns);
    }

}
