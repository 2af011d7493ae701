/*
 * Names the favorite table, its provider uri and its three columns (_id, item_id, type). It also
 * builds projections and column lists from them for queries, joins and partial saves.
 */
package nl.jalrezo.data.db.model.favorite;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the `favorite` table.
 */
public class FavoriteColumns implements BaseColumns {
    public static final String TABLE_NAME = "favorite";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String ITEM_ID = "item_id";

    public static final String TYPE = "type";

    public static final String DEFAULT_ORDER = "";

    /**
     * Each entry is qualified with the table name, e.g. "favorite.item_id", so it stays
     * unambiguous in a join.
     */
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        add(TABLE_NAME + "." + _ID);
        add(TABLE_NAME + "." + ITEM_ID);
        add(TABLE_NAME + "." + TYPE);
    }}.toArray(new String[3]);

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ITEM_ID);
        ALL_COLUMNS.add(TYPE);
    }

    /**
     * Returns true when at least one name is a column of this table after the first match of
     * prefix is removed. Example: prefix "f_" turns "f_type" into "type", which matches. The
     * prefix is applied as a regular expression by replaceFirst.
     */
    public static boolean hasColumns(String[] columns, String prefix) {
        // a null projection stands for all columns
        if (columns == null) {
            return true;
        }
        for (String column : columns) {
            String columnName = column.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(columnName)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Example: tablePrefix "x" and alias "fav_" turn "favorite.item_id" into "xfavorite.item_id AS
     * fav_item_id". The else branch handles unqualified entries.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String alias) {
        ArrayList<String> returnColumns = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            String[] parts = col.split("[.]");
            String fullColName;
            if (parts.length == 2) {
                fullColName = tablePrefix + col + " AS " + alias + parts[1];
            } else {
                fullColName = col + " AS " + alias + col;
            }
            returnColumns.add(fullColName);
        }
        return returnColumns;
    }

    /**
     * A null or empty argument returns all three columns. Otherwise each named column is left out,
     * and the rest keep the fixed order _id, item_id, type.
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> projection = new ArrayList<String>();
        boolean addAll = columns == null || columns.length == 0;
        List<String> blacklist = columns == null ? new ArrayList<String>() : Arrays.asList(columns);

        if (addAll || !blacklist.contains(_ID)) {
            projection.add(_ID);
        }
        if (addAll || !blacklist.contains(ITEM_ID)) {
            projection.add(ITEM_ID);
        }
        if (addAll || !blacklist.contains(TYPE)) {
            projection.add(TYPE);
        }
        return projection;
    }

    /**
     * The list is a fixed-size view backed by the argument array, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> getColumns(String... columns) {
        List<String> projection = Arrays.asList(columns);
        return projection;
    }
}
