/*
 * Defines the column names, content URI and projections of the nfl_standing_group table, plus
 * helpers that build or filter column lists. FULL_PROJECTION holds table-qualified names, and
 * aliasColumnList turns them into "AS" clauses. ALL_COLUMNS holds bare names, which hasColumns
 * matches after stripping a prefix. getColumnsExcluding and getColumns return lists of bare names,
 * the same form NflStandingGroupContentValues checks a projection against.
 */
package nl.jalrezo.data.db.model.nflstandinggroup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of positions in the standings.
 */
public class NflStandingGroupColumns implements BaseColumns {
    public static final String TABLE_NAME = "nfl_standing_group";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String LEAGUE__ID = "league__id";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {
        {
            // Each entry is qualified with the table name, for example "nfl_standing_group.name",
            // so aliasColumnList can split it on the dot.
            add(TABLE_NAME + "." + _ID);
            add(TABLE_NAME + "." + LEAGUE__ID);
            add(TABLE_NAME + "." + ID);
            add(TABLE_NAME + "." + NAME);
        }
    }.toArray(new String[4]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet() {
        {
            // Bare names without a table qualifier, so hasColumns can only match a column once its
            // prefix has been removed.
            add(_ID);
            add(LEAGUE__ID);
            add(ID);
            add(NAME);
        }
    };

    /**
     * A null projection counts as all columns and returns true, while an empty array returns
     * false; one matching column is enough. For example, prefix "nfl_standing_group." turns
     * "nfl_standing_group.name" into "name", which matches.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) return true;
        // Handle prefix
        for (String col : projection) {
            // replaceFirst treats prefix as a regular expression and removes only its first match,
            // wherever it appears in the name.
            String columnName = col.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(columnName))
                return true;
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    public static ArrayList<String> aliasColumnList(String prefix, String aliasPrefix) {
        String alias;
        ArrayList<String> named = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            // split takes a regex, so the dot is written as a character class to split on a
            // literal dot.
            String[] tableColumn = col.split("[.]");
            if (tableColumn.length == 2) {
                // With prefix "" and aliasPrefix "g_", "nfl_standing_group.name" becomes
                // "nfl_standing_group.name AS g_name"; the prefix is prepended to the whole
                // qualified name.
                alias = prefix + col + " AS " + aliasPrefix + tableColumn[1];
            } else {
                alias = col + " AS " + aliasPrefix + col;
            }
            named.add(alias);
        }

        return named;
    }

    /**
     * Returns a list of columns minus the columns ignored
     *
     * @param ignoredColumns The columns to ignore
     * @return The new projection
     */
    public static List<String> getColumnsExcluding(String... ignoredColumns) {
        List<String> columns = new ArrayList<>();
        // A null array and an empty array both mean nothing is excluded.
        boolean nothingExcluded = ignoredColumns == null || ignoredColumns.length == 0;
        List<String> ignoreList = nothingExcluded ? new ArrayList<String>() : Arrays.asList(ignoredColumns);

        // The result keeps the order _id, league__id, id, name, and names are compared exactly, so
        // a qualified name such as "nfl_standing_group._id" excludes nothing.
        if (nothingExcluded || !ignoreList.contains(_ID))
            columns.add(_ID);
        if (nothingExcluded || !ignoreList.contains(LEAGUE__ID))
            columns.add(LEAGUE__ID);
        if (nothingExcluded || !ignoreList.contains(ID))
            columns.add(ID);
        if (nothingExcluded || !ignoreList.contains(NAME))
            columns.add(NAME);

        return columns;
    }

    /**
     * Returns the given columns as a list
     *
     * @param columns The columns to include
     * @return The new projection
     */
    public static List<String> getColumns(String... columns) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException.
        return Arrays.asList(columns);
    }
}
