package nl.jalrezo.data.db.model.timelineitemsortorder;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table name, content uri and column names for timeline_item_sort_order, plus helpers that build
 * projections and column lists.
 */
public class TimelineItemSortOrderColumns implements BaseColumns {
    public static final String TABLE_NAME = "timeline_item_sort_order";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String TIMELINE_ITEM__ID = "timeline_item__id";
    public static final String SORT_ORDER = "sort_order";
    public static final String CHANNEL_ID = "channel_id";

    /**
     * Each column is qualified with the table name so it stays unambiguous in a join;
     * aliasColumnList splits on that dot.
     */
    public static final String[] FULL_PROJECTION = new String[] {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + TIMELINE_ITEM__ID,
            TABLE_NAME + "." + SORT_ORDER,
            TABLE_NAME + "." + CHANNEL_ID,
    };

    /**
     * A set containing all the names of the columns in this table
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(TIMELINE_ITEM__ID);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(CHANNEL_ID);
    }

    /**
     * Tests if any column in projection is in the table behind this model.
     *
     * @param projection map with columns to test
     * @param removePrefix optional prefix that has to be stripped from all the column names (e.g. "myTable.")
     * @return true if projection is null or one or more columns are in the table, false otherwise
     */
    public static boolean hasColumns(String[] projection, String removePrefix) {
        if (projection != null) {
            for (String column : projection) {
                // removePrefix is applied as a regular expression, so a "." in it matches any
                // character, and only the first match is removed.
                String test = column.replaceFirst(removePrefix, "");
                if (ALL_COLUMNS.contains(test)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Will return a list of the columns of this table, each aliased with the given prefix
     * before its column name.
     *
     * @param prefix prefix to prepend to all the columns that are in the table behind this model.
     * @return list of aliased column names
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Will return a list of the qualified columns of this table, each aliased with alias_prefix
     * before its column name.
     *
     * @param prefix  prefix to prepend before the qualified column name
     * @param alias_prefix prefix to prepend before the name of all the columns
     * @return list of aliased column names
     */
    public static ArrayList<String> aliasColumnList(String prefix, String alias_prefix) {
        ArrayList<String> aliasNames = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            // A qualified name such as "timeline_item_sort_order.sort_order" splits into two
            // parts; with alias_prefix "t_" the entry becomes "timeline_item_sort_order.sort_order
            // AS t_sort_order".
            String[] colSplit = col.split("[.]");
            String aliasName;
            if (colSplit.length == 2) {
                aliasName = prefix + col + " AS " + alias_prefix + colSplit[1];
            } else {
                aliasName = col + " AS " + alias_prefix + col;
            }
            aliasNames.add(aliasName);
        }
        return aliasNames;
    }

    /**
     * Will create a list of colom names of all the columns that are in the table behind this model as long as they are not in excludedColumns
     * @param excludedColumns columns that should not be in the list
     * @return a list with all columns in this table except excludedColumns
     */
    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> cols = new ArrayList<String>();
        // A null or empty exclusion list returns all four columns in table order.
        boolean all = excludedColumns == null || excludedColumns.length == 0;
        List<String> exclusions = all ? Collections.<String>emptyList() : Arrays.asList(excludedColumns);
        if (all || !exclusions.contains(_ID)) cols.add(_ID);
        if (all || !exclusions.contains(TIMELINE_ITEM__ID)) cols.add(TIMELINE_ITEM__ID);
        if (all || !exclusions.contains(SORT_ORDER)) cols.add(SORT_ORDER);
        if (all || !exclusions.contains(CHANNEL_ID)) cols.add(CHANNEL_ID);
        return cols;
    }

    /**
     * Will create a list of the given column names
     * @param columns columns that should be in the list
     * @return a list with the given columns
     */
    public static List<String> getColumns(String... columns) {
        // The list is backed by the given array and cannot grow.
        return Arrays.asList(columns);
    }

    /**
     * Sorts rows by sort_order, lowest first.
     */
    public static final String DEFAULT_ORDER = SORT_ORDER + " ASC";
}
