package nl.fenralix.debug.skeleton;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table and column names for call_history, plus helpers that build projections and column lists.
 */
public class CallHistoryColumns implements BaseColumns {

    public static final String DEFAULT_ORDER = "";

    public static final String TABLE_NAME = "call_history";

    // URI reference to this table's data
    public static final Uri CONTENT_URI = Uri.parse("content://nl.fenralix.debug.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String METHOD = "method";
    public static final String URL = "url";
    public static final String HEADERS = "headers";
    public static final String SUCCESS = "success";
    public static final String NETWORK_ERROR = "network_error";
    public static final String RESPONSE_CODE = "response_code";
    public static final String BODY = "body";
    public static final String REQUEST_BODY = "request_body";
    public static final String TIMESTAMP = "timestamp";
    public static final String CURL = "curl";


    // All columns of the table, qualified with the table name
    public static final String[] FULL_PROJECTION = new String[]{
            CallHistoryColumns.TABLE_NAME + "." + _ID,
            CallHistoryColumns.TABLE_NAME + "." + METHOD,
            CallHistoryColumns.TABLE_NAME + "." + URL,
            CallHistoryColumns.TABLE_NAME + "." + HEADERS,
            CallHistoryColumns.TABLE_NAME + "." + SUCCESS,
            CallHistoryColumns.TABLE_NAME + "." + NETWORK_ERROR,
            CallHistoryColumns.TABLE_NAME + "." + RESPONSE_CODE,
            CallHistoryColumns.TABLE_NAME + "." + BODY,
            CallHistoryColumns.TABLE_NAME + "." + REQUEST_BODY,
            CallHistoryColumns.TABLE_NAME + "." + TIMESTAMP,
            CallHistoryColumns.TABLE_NAME + "." + CURL
    };

    /**
     * Unqualified names, used by hasColumns after a prefix has been stripped.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(METHOD);
        ALL_COLUMNS.add(URL);
        ALL_COLUMNS.add(HEADERS);
        ALL_COLUMNS.add(SUCCESS);
        ALL_COLUMNS.add(NETWORK_ERROR);
        ALL_COLUMNS.add(RESPONSE_CODE);
        ALL_COLUMNS.add(BODY);
        ALL_COLUMNS.add(REQUEST_BODY);
        ALL_COLUMNS.add(TIMESTAMP);
        ALL_COLUMNS.add(CURL);
    }

    // True when the projection is null or contains at least one column of this table
    public static boolean hasColumns(final String[] projection, final String prefix) {
        if (projection != null) {
            for (final String column : projection) {
                // replaceFirst treats the prefix as a regular expression. With prefix
                // "call_history." the entry "call_history.url" becomes "url", and the dot matches
                // any character.
                String columnName = column.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(columnName)) {
                    return true;
                }
            }
            return false;
        }

        // A null projection selects every column, so the table is always involved.
        return true;
    }

    /**
     * Creates a new ArrayList<String> object containing the columns of this DatabaseSkeletonModel's table
     * all prefixed with the given prefix and 'AS {prefix}column_name'. This makes it so that the returned columns
     * are namespaced from the result of a default query to *.
     *
     * @param prefix The prefix to prepend to the columns
     * @return An ArrayList<String> containing all the columns of the table, prefixed with {prefix} and 'AS {prefix}column_name'
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return CallHistoryColumns.aliasColumnList("", prefix);
    }

    /**
     * Creates a new ArrayList<String> object containing the columns of this DatabaseSkeletonModel's table
     * all prefixed with the given prefix and 'AS {prefix}column_name'. This makes it so that the returned columns
     * are namespaced from the result of a default query to *.
     *
     * @param tablePrefix The prefix to prepend to the columns
     * @param prefix      The prefix to use in the 'AS' clause
     * @return An ArrayList<String> containing all the columns of the table, prefixed with {prefix} and 'AS {prefix}column_name'
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        final ArrayList<String> columns = new ArrayList<>();

        for (final String col : CallHistoryColumns.FULL_PROJECTION) {
            // Splits on a literal dot. Every FULL_PROJECTION entry has exactly one dot, so the
            // first branch is the one taken: tablePrefix "" and prefix "ch_" give
            // "call_history.url AS ch_url".
            final String[] columnNameParts = col.split("[.]");
            String fullColName;

            if (columnNameParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + columnNameParts[1];
            } else {
                // Reached only for an entry without exactly one dot; it is aliased whole.
                fullColName = col + " AS " + prefix + col;
            }

            columns.add(fullColName);
        }

        return columns;
    }

    /**
     * Get all columns for the table that are not explicitly excluded
     *
     * @param excludeColumns Columns to exclude
     * @return Columns of the table, excluding any given
     */
    public static List<String> getColumnsExcluding(String... excludeColumns) {
        // Columns come back in table order. A null or empty exclusion list returns all of them,
        // and exclusions must match the column names exactly.
        final List<String> columns = new ArrayList<>();
        final boolean excludeNone = excludeColumns == null || excludeColumns.length == 0;
        final List<String> excludeList = excludeNone ? new ArrayList<String>() : Arrays.asList(excludeColumns);

        if (excludeNone || !excludeList.contains(CallHistoryColumns._ID)) {
            columns.add(CallHistoryColumns._ID);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.METHOD)) {
            columns.add(CallHistoryColumns.METHOD);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.URL)) {
            columns.add(CallHistoryColumns.URL);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.HEADERS)) {
            columns.add(CallHistoryColumns.HEADERS);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.SUCCESS)) {
            columns.add(CallHistoryColumns.SUCCESS);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.NETWORK_ERROR)) {
            columns.add(CallHistoryColumns.NETWORK_ERROR);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.RESPONSE_CODE)) {
            columns.add(CallHistoryColumns.RESPONSE_CODE);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.BODY)) {
            columns.add(CallHistoryColumns.BODY);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.REQUEST_BODY)) {
            columns.add(CallHistoryColumns.REQUEST_BODY);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.TIMESTAMP)) {
            columns.add(CallHistoryColumns.TIMESTAMP);
        }

        if (excludeNone || !excludeList.contains(CallHistoryColumns.CURL)) {
            columns.add(CallHistoryColumns.CURL);
        }

        return columns;
    }

    /**
     * Get only the specified columns for the table
     *
     * @param columns The columns to select
     * @return The requested columns out of the table
     */
    public static List<String> getColumns(String... columns) {
        // Arrays.asList gives a fixed-size list backed by the arguments, so adding or removing
        // throws UnsupportedOperationException. The names are not checked against the table.
        final List<String> newColumns = Arrays.asList(columns);
        return newColumns;
    }
}
