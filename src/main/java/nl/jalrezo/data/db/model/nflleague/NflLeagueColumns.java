/*
 * Holds the table name, content URI and column names of the league table, with helpers that build
 * projections and column lists from them. FULL_PROJECTION holds table-qualified names, while
 * ALL_COLUMNS holds the bare names used to test projections.
 */
package nl.jalrezo.data.db.model.nflleague;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NflLeagueColumns implements BaseColumns {


    public static final String TABLE_NAME = "nfl_league";
    /**
     * Its authority is the one save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);
    /**
     * The default sort order for rows in this table
     */
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String _ID = BaseColumns._ID;
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ICON = "icon";

    // @formatter:on

    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + ICON
    };




    /**
     * Holds bare column names, so hasColumns can test projection entries once the prefix is
     * stripped.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();


    static {

        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(ICON);
    }


    /**
     * Returns true as soon as one entry, with its first prefix match removed, is a league column.
     * The prefix is a regular expression for replaceFirst. For example, {"league_name"} with
     * prefix "league_" becomes "name", which gives true.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String c : projection) {
                String k = c.replaceFirst(prefix, "");

                if (ALL_COLUMNS.contains(k)) {
                    return true;
                }
            }
        } else {
            // Null projection means all columns
            return true;
        }

        return false;
    }


    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * For example, ("", "league_") turns "nfl_league.name" into "nfl_league.name AS league_name",
     * and _id into "league__id".
     */
    public static ArrayList<String> aliasColumnList(String parameterPrefix, String fieldPrefix) {
        ArrayList<String> alias = new ArrayList<>();

        String columnNameWithoutTable;

        String newAlias;

        for (String col: FULL_PROJECTION) {
            columnNameWithoutTable = "";

            String[] parts = col.split("[.]");

            if (parts.length == 2) {
                columnNameWithoutTable = parts[1];
                newAlias = parameterPrefix + col + " AS " + fieldPrefix + columnNameWithoutTable;
            } else {
                newAlias = col + " AS " + fieldPrefix + col;
            }

            alias.add(newAlias);
        }

        return alias;
    }

    /**
     * Keeps the fixed column order and drops the names given. Excluding NAME gives [_id, id,
     * icon], and an empty call gives all four.
     */
    public static List<String> getColumnsExcluding(String... columns) {

        List<String> ret = new ArrayList<>();

        boolean all = columns == null || columns.length == 0;

        List<String> col = Arrays.asList(columns);

        if (all || !col.contains(_ID)) {
            ret.add(_ID);
        }

        if (all || !col.contains(ID)) {
            ret.add(ID);
        }

        if (all || !col.contains(NAME)) {
            ret.add(NAME);
        }

        if (all || !col.contains(ICON)) {
            ret.add(ICON);
        }

        return ret;
    }

    /**
     * Arrays.asList returns a fixed-size view of the array, so the result cannot grow.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }


}
