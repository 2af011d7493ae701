/*
 * Holds the menu_info table name, its content URI and its column names. Its helpers test
 * projections, build aliased column lists for joins and make column lists that limit which columns
 * are saved.
 */
package nl.jalrezo.data.db.model.menuinfo;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MenuInfoColumns implements BaseColumns {

    public static final String TABLE_NAME = "menu_info";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/menu_info");
    public static final String DEFAULT_ORDER = "";

    public static final String _ID = "_id";

    public static final String SINGLE_COLUMN = "single_column";
    public static final String HOME_IMAGE = "home_image";
    public static final String LIVE_MATCH_COUNT = "live_match_count";
    public static final String MATCH_MAPPING = "match_mapping";

    /**
     * Each entry is qualified with the table, e.g. menu_info.home_image.
     */
    public static final String[] FULL_PROJECTION = {
        TABLE_NAME + "." + _ID,
        TABLE_NAME + "." + SINGLE_COLUMN,
        TABLE_NAME + "." + HOME_IMAGE,
        TABLE_NAME + "." + LIVE_MATCH_COUNT,
        TABLE_NAME + "." + MATCH_MAPPING,
    };

    /**
     * Unqualified names, checked by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(SINGLE_COLUMN);
        ALL_COLUMNS.add(HOME_IMAGE);
        ALL_COLUMNS.add(LIVE_MATCH_COUNT);
        ALL_COLUMNS.add(MATCH_MAPPING);
    }

    /**
     * A null projection counts as all columns and returns true. Otherwise each entry has its first
     * match of tableName removed, read as a regular expression, and the method returns true as
     * soon as one result is a known column; e.g. menu_info.home_image with tableName menu_info.
     * gives home_image.
     */
    public static boolean hasColumns(String[] projection, String tableName) {
        if (projection != null) {
            for (String c : projection) {
                String column = c.replaceFirst(tableName, "");
                if (ALL_COLUMNS.contains(column)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static ArrayList<String> aliasColumnList(String prefixlessTableName) {
        return aliasColumnList("", prefixlessTableName);
    }

    /**
     * Builds one alias per projection entry from the part after the dot; e.g. tablePrefix x_ and
     * prefixlessTableName mi_ turn menu_info._id into x_menu_info._id AS mi__id. MenuInfoCursor
     * reads such aliases through its prefix.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefixlessTableName) {
        ArrayList<String> cols = new ArrayList<>();
        for (String col : MenuInfoColumns.FULL_PROJECTION) {
            String fullColumn;
            String[] arr = col.split("[.]");
            if (arr.length == 2) {
                fullColumn = tablePrefix + col + " AS " + prefixlessTableName + arr[1];
            } else {
                fullColumn =  col + " AS " + prefixlessTableName + col;
            }
            cols.add(fullColumn);
        }
        return cols;
    }

    /**
     * Returns the five column names in fixed order, minus those named. Null or no arguments gives
     * all five; e.g. excluding home_image leaves _id, single_column, live_match_count and
     * match_mapping.
     */
    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> columns = new ArrayList<>();

        boolean returnAll = excludedColumns == null || excludedColumns.length == 0;
        List<String> excludedList = excludedColumns == null ? new ArrayList<String>() : Arrays.asList(excludedColumns);

        if (returnAll || !excludedList.contains(_ID))
            columns.add(_ID);

        if (returnAll || !excludedList.contains(SINGLE_COLUMN))
            columns.add(SINGLE_COLUMN);

        if (returnAll || !excludedList.contains(HOME_IMAGE))
            columns.add(HOME_IMAGE);

        if (returnAll || !excludedList.contains(LIVE_MATCH_COUNT))
            columns.add(LIVE_MATCH_COUNT);

        if (returnAll || !excludedList.contains(MATCH_MAPPING))
            columns.add(MATCH_MAPPING);

        return columns;
    }

    /**
     * The list is a fixed-size view of the arguments, so it cannot be added to.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
