package nl.jalrezo.data.db.model.soccersubstitution;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names and projection helpers for the soccer_substitution table.
 * SoccerSubstitutionJsonAdapter also uses these constants as JSON keys, so renaming one changes
 * that format too.
 */
public class SoccerSubstitutionColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_substitution";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    /**
     * Holds the match's local database _id, not its id field. SoccerSubstitutionContentValues
     * fills it from match._id.
     */
    public static final String MATCH__ID = "match__id";

    public static final String ID = "id";

    public static final String PLAYER_IN_ID = "player_in_id";

    public static final String PLAYER_OUT_ID = "player_out_id";

    public static final String MINUTE = "minute";

    public static final String FORMATTED_MINUTE = "formatted_minute";

    public static final String TEAM_ID = "team_id";

    public static final String DEFAULT_ORDER = "";

    /**
     * Every entry is table-qualified with exactly one dot. aliasColumnList relies on this to split
     * off the bare column name.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + MATCH__ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + PLAYER_IN_ID,
            TABLE_NAME + "." + PLAYER_OUT_ID,
            TABLE_NAME + "." + MINUTE,
            TABLE_NAME + "." + FORMATTED_MINUTE,
            TABLE_NAME + "." + TEAM_ID
    };

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(MATCH__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(PLAYER_IN_ID);
        ALL_COLUMNS.add(PLAYER_OUT_ID);
        ALL_COLUMNS.add(MINUTE);
        ALL_COLUMNS.add(FORMATTED_MINUTE);
        ALL_COLUMNS.add(TEAM_ID);
    }

    /**
     * Check if the projection given has columns of this database model (table)
     *
     * @param columns projection
     * @param prefix  prefix of projection's columns
     * @return true if one of the columns is found in this table, or if no projection is given
     */
    public static boolean hasColumns(String[] columns, String prefix) {
        // A null projection means all columns and counts as a hit. An empty array finds nothing
        // and returns false.
        boolean result = true;

        if (columns != null) {
            result = false;
            for (String column : columns) {
                // prefix is used as a regular expression, so a '.' in it matches any character,
                // and only its first match is removed. Example: prefix "sub_" turns "sub_minute"
                // into "minute".
                String col = column.replaceFirst(prefix, "");

                if (ALL_COLUMNS.contains(col)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * List of all columns, prefixed with {@link #TABLE_NAME}, and optionally aliases with
     * supplied prefix
     *
     * @param prefix prefix (like {@link #TABLE_NAME}.)
     * @return full projection with prefix aliases
     */
    public static ArrayList<String> aliasColumnList(final String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * List of all columns, optionally prefixed with table prefix, and optionally aliases with
     * supplied prefix
     *
     * @param tableName table name of column
     * @param prefix    prefix (like {@link #TABLE_NAME}.)
     * @return full projection with prefix aliases
     */
    public static ArrayList<String> aliasColumnList(final String tableName, final String prefix) {
        ArrayList<String> columns = new ArrayList<>(FULL_PROJECTION.length);

        String fullColName;
        // Example with prefix "sub_": "soccer_substitution.minute" becomes
        // "soccer_substitution.minute AS sub_minute". tableName, if given, is prepended unchanged.
        for (String c : FULL_PROJECTION) {
            String[] split = c.split("[.]");

            if (split.length == 2) {
                fullColName = tableName + c + " AS " + prefix + split[1];
            } else {
                // Only reached for an entry without a table qualifier. The whole entry is then
                // aliased.
                fullColName = c + " AS " + prefix + c;
            }

            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Returns list of all columns of this table, except the supplied except-columns
     *
     * @param exceptColumns exceptColumns
     * @return columns list
     */
    public static List<String> getColumnsExcluding(String... exceptColumns) {
        List<String> columnList = new ArrayList<>();

        // Null or no arguments return all eight columns. Names that are not columns of this table
        // are ignored, and the result keeps declaration order.
        boolean all = (exceptColumns == null || exceptColumns.length == 0);

        List<String> exceptColumnsList = all ? Collections.<String>emptyList() : Arrays.asList(exceptColumns);

        if (all || !exceptColumnsList.contains(_ID)) {
            columnList.add(_ID);
        }
        if (all || !exceptColumnsList.contains(MATCH__ID)) {
            columnList.add(MATCH__ID);
        }
        if (all || !exceptColumnsList.contains(ID)) {
            columnList.add(ID);
        }
        if (all || !exceptColumnsList.contains(PLAYER_IN_ID)) {
            columnList.add(PLAYER_IN_ID);
        }
        if (all || !exceptColumnsList.contains(PLAYER_OUT_ID)) {
            columnList.add(PLAYER_OUT_ID);
        }
        if (all || !exceptColumnsList.contains(MINUTE)) {
            columnList.add(MINUTE);
        }
        if (all || !exceptColumnsList.contains(FORMATTED_MINUTE)) {
            columnList.add(FORMATTED_MINUTE);
        }
        if (all || !exceptColumnsList.contains(TEAM_ID)) {
            columnList.add(TEAM_ID);
        }

        return columnList;
    }

    /**
     * Returns the supplied columns as a list
     *
     * @param columns columns
     * @return columns list
     */
    public static List<String> getColumns(String... columns) {
        // The list is backed by the array and fixed in size, so adding or removing throws
        // UnsupportedOperationException.
        return Arrays.asList(columns);
    }
}
