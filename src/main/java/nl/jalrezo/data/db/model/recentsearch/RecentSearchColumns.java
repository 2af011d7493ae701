/*
 * Names the recent search table, its content URI and its three columns, and derives projections
 * and column lists from them. Two static blocks fill ALL_COLUMNS with bare names for hasColumns
 * and FULL_PROJECTION with table-qualified names. FULL_PROJECTION is used for full queries and by
 * aliasColumnList.
 */
package nl.jalrezo.data.db.model.recentsearch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentSearchColumns implements BaseColumns {

	public static final String TABLE_NAME = "recent_searches_v2";
    public static final Uri CONTENT_URI = Uri.parse(
            "content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String[] FULL_PROJECTION;

    public static final String DEFAULT_ORDER = "";

    private static final Set<String > ALL_COLUMNS;

    /**
     * Returns true as soon as one projection entry, with the first match of tablePrefix removed,
     * is a known column; a null projection counts as all columns. replaceFirst reads tablePrefix
     * as a regular expression.
     */
    public static boolean hasColumns(String[ ] projection, String tablePrefix) {
        if (projection == null) return true;

        for (String c : projection) {
            c = c.replaceFirst(tablePrefix, "");

            if (ALL_COLUMNS.contains(c)) {
                return true;
            }
        }
        return false;
    }

    public static final String _ID = "_id";

    public static final String TIMESTAMP = "timestamp";

    public static final String QUERY = "query";

    static {
        ALL_COLUMNS = new HashSet<>();
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(TIMESTAMP);
        ALL_COLUMNS.add(QUERY);
    }

    static {
        List<String> projection = new ArrayList<String>();
        projection.add(TABLE_NAME + '.' + _ID);
        projection.add(TABLE_NAME + '.' + TIMESTAMP);
        projection.add(TABLE_NAME + '.' + QUERY);
        FULL_PROJECTION = projection.toArray(new String[ projection.size() ]);
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Each qualified entry keeps its qualifier and gets the prefix on the bare name: table "" and
     * prefix "rs_" turn "recent_searches_v2.query" into "recent_searches_v2.query AS rs_query".
     * Entries without a dot are aliased whole.
     */
    public static ArrayList<String> aliasColumnList(String table, String prefix) {
        ArrayList<String> columnList = new ArrayList<String>();
        for (String item : FULL_PROJECTION) {
            String[] projection = item.split("[.]");
            String column = null;
            if (projection.length == 2) {
                column = table + item + " AS " + prefix + projection[1];
            } else {
                column = item + " AS " + prefix + item;
            }

            columnList.add(column);
        }
        return columnList;
    }

    /**
     * Null or empty input returns all three columns; getColumnsExcluding("query") returns [_id,
     * timestamp].
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> columnList = new ArrayList<>();

        boolean isEmpty = columns == null || columns.length == 0;
        List<String> columnsList = isEmpty ? new ArrayList<String>() : Arrays.asList(columns);

        if (isEmpty || !columnsList.contains(_ID)) {
            columnList.add(_ID);
        }

        if (isEmpty || !columnsList.contains(TIMESTAMP)) {
            columnList.add(TIMESTAMP);
        }

        if (isEmpty || !columnsList.contains(QUERY)) {
            columnList.add(QUERY);
        }

        return columnList;
    }

    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }

}
