/*
 * Names the table, the content URI and the columns of standing position rows, and builds column
 * lists for queries from them. FULL_PROJECTION holds the column names qualified with the table
 * name, and ALL_COLUMNS holds the unqualified names used for membership checks. hasColumns,
 * aliasColumnList and getColumnsExcluding all derive their results from these two lists.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MlbStandingPositionColumns implements BaseColumns {
    public static final String TABLE_NAME = "mlb_standing_position";
    /**
     * Built from the same authority that MlbStandingPosition passes to applyBatch, followed by the
     * table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";
    /**
     * Holds the _id of the linked standing group; MlbStandingPosition may fill it through a back
     * reference while a batch is applied.
     */
    public static final String STANDING_GROUP__ID = "standing_group__id";
    public static final String WON = "won";
    public static final String LOST = "lost";
    public static final String TEAM_NAME = "team_name";
    public static final String TEAM_ICON = "team_icon";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        add(TABLE_NAME + "." + _ID);
        add(TABLE_NAME + "." + STANDING_GROUP__ID);
        add(TABLE_NAME + "." + WON);
        add(TABLE_NAME + "." + LOST);
        add(TABLE_NAME + "." + TEAM_NAME);
        add(TABLE_NAME + "." + TEAM_ICON);
    }}.toArray(new String[0]);
    /**
     * Unqualified names, compared against projection entries once the table name has been removed.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>() {{
        add(_ID);
        add(STANDING_GROUP__ID);
        add(WON);
        add(LOST);
        add(TEAM_NAME);
        add(TEAM_ICON);
    }};
    // @formatter:on

    public static boolean hasColumns(String[] columns, String tableName) {
        // A null array yields true; an empty array, or one where no entry matches, yields false.
        boolean result = true;
        if (columns != null) {
            for (String col : columns) {
                // The first occurrence of tableName is removed, so with tableName
                // "mlb_standing_position." the entry "mlb_standing_position.won" becomes "won" and
                // matches, and the method returns true at that first match.
                String c = col.replaceFirst(tableName, "");
                if (ALL_COLUMNS.contains(c)) {
                    return true;
                }
            }
            result = false;
        }
        return result;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Aliases every projection column with the prefix; with tableName "" and prefix "pos_", the
     * entry "mlb_standing_position.won" becomes "mlb_standing_position.won AS pos_won".
     */
    public static ArrayList<String> aliasColumnList(String tableName, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // The character class makes the dot a literal, so a qualified name splits into its
            // table part and its column part.
            String[] split = col.split("[.]");
            String columnName;
            if (split.length == 2) {
                columnName = tableName + col + " AS " + prefix + split[1];
            } else {
                columnName = col + " AS " + prefix + col;
            }
            list.add(columnName);
        }
        return list;
    }

    /**
     * A null or empty argument returns all six columns; otherwise only the named ones are dropped,
     * so excluding TEAM_ICON leaves five, and the declared order is kept.
     */
    public static List<String> getColumnsExcluding(String... columnsToExclude) {
        List<String> newList = new ArrayList<>();
        boolean isEmpty = columnsToExclude == null || columnsToExclude.length == 0;
        List<String> excludeList = isEmpty ? new ArrayList<String>() : Arrays.asList(columnsToExclude);
        if (isEmpty || !excludeList.contains(_ID)) {
            newList.add(_ID);
        }
        if (isEmpty || !excludeList.contains(STANDING_GROUP__ID)) {
            newList.add(STANDING_GROUP__ID);
        }
        if (isEmpty || !excludeList.contains(WON)) {
            newList.add(WON);
        }
        if (isEmpty || !excludeList.contains(LOST)) {
            newList.add(LOST);
        }
        if (isEmpty || !excludeList.contains(TEAM_NAME)) {
            newList.add(TEAM_NAME);
        }
        if (isEmpty || !excludeList.contains(TEAM_ICON)) {
            newList.add(TEAM_ICON);
        }
        return newList;
    }

    public static List<String> getColumns(String... columns) {
        // The returned list is fixed-size and backed by the given array.
        return Arrays.asList(columns);
    }
}
