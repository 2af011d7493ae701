package nl.jalrezo.data.db.model.searchresult;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the {@code search_result} table.
 */
public class SearchResultColumns implements BaseColumns {

    public static final String TABLE_NAME = "search_result";
    /**
     * Its authority must equal the one passed to applyBatch in SearchResult.save.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;
    public static final String TYPE = "type";
    public static final String SORT_ORDER = "sort_order";
    public static final String EXTERNAL_ID = "external_id";

    /**
     * An empty string means no explicit ordering.
     */
    public static final String DEFAULT_ORDER = "";

    /**
     * Columns are table-qualified so joins stay unambiguous. aliasColumnList depends on this
     * "table.column" form.
     */
    public static final String[] FULL_PROJECTION = new String[] {
            TABLE_NAME+"."+_ID,
            TABLE_NAME+"."+TYPE,
            TABLE_NAME+"."+SORT_ORDER,
            TABLE_NAME+"."+EXTERNAL_ID,
    };

    /**
     * Holds unqualified names; hasColumns compares against them once the prefix is stripped.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(TYPE);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(EXTERNAL_ID);
    }

    /**
     * Checks whether or not the given projection contains any columns for the search_result table.
     *
     * @param projection The projection to look in.
     * @param prefix The prefix used for the columns in the given projection.
     * @return true if any of the columns were in the projection, or if the projection is null.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection means all columns, so the table counts as present.
        if (projection == null) return true;
        for (String column : projection) {
            // replaceFirst treats the prefix as a regular expression and removes its first match,
            // e.g. prefix "s_" turns "s_type" into "type".
            String c = column.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(c)) return true;
        }
        return false;
    }

    /**
     * Return a list of all columns.
     * All columns will have an {@code " AS prefixColumnName"} after them as an easy way
     * for cursors to prevent column name conflicts.
     *
     * @param prefix A prefix to put in front of the column name.
     * @return A list of column names.
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Return a list of all columns.
     * All columns will have an {@code " AS prefixColumnName"} after them as an easy way
     * for cursors to prevent column name conflicts.
     *
     * @param tableName A prefix to put in front of the qualified column name.
     * @param prefix    A prefix to append in front of the column name. This can be a table alias.
     * @return A list of column names.
     */
    public static ArrayList<String> aliasColumnList(String tableName, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // Splits on a literal dot, e.g. "search_result._id" becomes ["search_result", "_id"].
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                // e.g. tableName "" and prefix "sr_" give "search_result.type AS sr_type".
                fullColName = tableName + col  + " AS " + prefix + colParts[1];
            } else {
                // A column without a table qualifier keeps its own name after the prefix.
                fullColName = col  + " AS " + prefix + col;
            }
            list.add(fullColName);
        }
        return list;
    }

    /**
     * Return a list with all columns of this table, except the excluded columns.
     * @param excludeColumns The columns to exclude from this list. If no columns are given, all columns are returned.
     * @return a {@link List} with all columns without the excluded columns.
     */
    public static List<String> getColumnsExcluding(String... excludeColumns) {
        List<String> list = new ArrayList<>();
        // A null or empty argument means all four columns are returned.
        boolean nothingExcluded = excludeColumns == null || excludeColumns.length == 0;
        List<String> exclude = nothingExcluded ? new ArrayList<String>() : Arrays.asList(excludeColumns);
        // The result keeps the table's column order, whatever order the exclusions are given in.
        if(nothingExcluded || !exclude.contains(_ID))
            list.add(_ID);
        if(nothingExcluded || !exclude.contains(TYPE))
            list.add(TYPE);
        if(nothingExcluded || !exclude.contains(SORT_ORDER))
            list.add(SORT_ORDER);
        if(nothingExcluded || !exclude.contains(EXTERNAL_ID))
            list.add(EXTERNAL_ID);
        return list;
    }
    /**
     * Return a list of the given columns.
     * @param includeColumns The columns to put in this list.
     * @return a {@link List} with the given columns.
     */
    public static List<String> getColumns(String... includeColumns) {
        // The list is fixed-size and backed by the given array.
        return Arrays.asList(includeColumns);
    }
}
