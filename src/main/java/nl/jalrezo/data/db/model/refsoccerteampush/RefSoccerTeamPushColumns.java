package nl.jalrezo.data.db.model.refsoccerteampush;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names and projections for the ref_soccer_team_push table. CONTENT_URI uses the same
 * authority that save() passes to applyBatch.
 */
public class RefSoccerTeamPushColumns implements BaseColumns {
    public static final String TABLE_NAME = "ref_soccer_team_push";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String SOCCER_COMPETITION_ID = "soccer_competition_id";
    public static final String SOCCER_TEAM_ID = "soccer_team_id";

    /**
     * Boolean to determine if the push switch is on or off
     */
    public static final String PUSH_ENABLED = "push_enabled";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
                add(TABLE_NAME + "." + _ID);
                add(TABLE_NAME + "." + SOCCER_COMPETITION_ID);
                add(TABLE_NAME + "." + SOCCER_TEAM_ID);
                add(TABLE_NAME + "." + PUSH_ENABLED);
            }}.toArray(new String[4]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(SOCCER_COMPETITION_ID);
        ALL_COLUMNS.add(SOCCER_TEAM_ID);
        ALL_COLUMNS.add(PUSH_ENABLED);
    }

    /**
     * Checks if the given table projection contains this table.
     * @param projection Can be null (in which case everything is projected.
     * @param prefix The prefix to check for in the projection.
     * @return True if the projection is null or contains any column of this table.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection means every column, so this table is always included.
        if (projection == null) return true;
        for (String field : projection) {
            // replaceFirst treats prefix as a regular expression and removes only its first match.
            // The method returns true on the first field that matches.
            if (ALL_COLUMNS.contains(field.replaceFirst(prefix, "")))
                return true;
        }
        return false;
    }

    /**
     * Gets a list of all columns, aliased with the given prefix
     * @param prefix The prefix to use for the returned column names
     * @return The list of all columns, aliased with the given prefix
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Gets a list of all columns, aliased with the given prefix
     * @param tablePrefix The prefix to use for specifying the table name
     * @param prefix The prefix to use for the returned column names
     * @return The list of all columns, aliased with the given prefix
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> cols = new ArrayList<String>();

        for (String column : FULL_PROJECTION) {
            // Can either be in the form of "table.column" or "column", check to see if we split into a 2-tuple or a 1-tuple
            String[] columnSplit = column.split("[.]");
            String alias;
            if (columnSplit.length == 2) {
                // Split, thus add the prefix to the column name after the table name
                alias = tablePrefix + column + " AS " + prefix + columnSplit[1];
            } else {
                // No split, thus alias the bare column name with the prefix
                alias = column + " AS " + prefix + column;
            }
            cols.add(alias);
        }

        return cols;
    }

    /**
     * Gets the column names of this table with the given ones excluded.
     * @param excludeColumns An array of added column names to exclude.
     * @return The column names of this table with the given ones excluded.
     */
    public static List<String> getColumnsExcluding(String... excludeColumns) {
        List<String> columns = new ArrayList<String>();

        // With no arguments, every listed column is included.
        boolean includeAll = excludeColumns == null || excludeColumns.length == 0;
        List<String> excludesList = Arrays.asList(excludeColumns);
        if (includeAll || !excludesList.contains(_ID)) {
            columns.add(_ID);
        }
        if (includeAll || !excludesList.contains(SOCCER_COMPETITION_ID)) {
            columns.add(SOCCER_COMPETITION_ID);
        }
        if (includeAll || !excludesList.contains(SOCCER_TEAM_ID)) {
            columns.add(SOCCER_TEAM_ID);
        }
        return columns;
    }

    /**
     * Gets the column names of this table with the given ones included.
     * @param columns An array of added column names to explicitly include.
     * @return The column names of this table with the given ones included.
     */
    public static List<String> getColumns(String... columns) {
        // The returned list is fixed-size and backed by the argument array.
        return Arrays.asList(columns);
    }
}
