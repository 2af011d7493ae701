package nl.jalrezo.data.db.model.answer;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the {@code answered_polls} table.
*/
public class AnswerColumns implements BaseColumns {
    public static final String TABLE_NAME = "answered_polls";
    /**
     * The authority in this uri must match the one passed to applyBatch in Answer.save.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    /**
     * _id of the poll that was answered
     */
    public static final String POLL_ID = "poll_id";

    /**
     * id that was answered
     */
    public static final String ID = "id";

    /**
     * Answer text
     */
    public static final String ANSWER = "answer";

    /**
     * Percentage
     */
    public static final String PERCENTAGE = "percentage";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        add(TABLE_NAME+"."+_ID);
        add(TABLE_NAME+"."+POLL_ID);
        add(TABLE_NAME+"."+ID);
        add(TABLE_NAME+"."+ANSWER);
        add(TABLE_NAME+"."+PERCENTAGE);
    }}.toArray(new String[0]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(POLL_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(ANSWER);
        ALL_COLUMNS.add(PERCENTAGE);
    }

    /**
     * Tests if the provided projection has any AnswerColumns columns.
     * @param projection the columns to test
     * @param prefix prefix to remove before testing the values
     * @return true if there are columns, false otherwise
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        boolean hasColumns = false;
        // A null projection selects all columns, so it counts as containing these.
        if (projection == null) {
            hasColumns = true;
        } else {
            String columnName;
            for (String projectedColumn : projection) {
                // remove prefixes
                columnName = projectedColumn.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(columnName)) {
                    hasColumns = true;
                    break;
                }
            }
        }

        return hasColumns;
    }

    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    public static ArrayList<String> aliasColumnList(String tableName, String aliasPrefix) {
        ArrayList<String> columns = new ArrayList<String>();
        String[] colParts;
        String fullColName;
        for (String col : FULL_PROJECTION) {
            // Splits on a literal dot, e.g. "answered_polls._id" becomes ["answered_polls",
            // "_id"].
            colParts = col.split("[.]");
            if (colParts.length == 2) {
                // E.g. tableName "" with aliasPrefix "a_" gives "answered_polls._id AS a__id".
                fullColName = tableName+col+" AS "+aliasPrefix+colParts[1];
            } else {
                fullColName = col+" AS "+aliasPrefix+col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Returns all columns and excludes the specified columns.
     * @return the remaining columns
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> outColumns = new ArrayList<String>();
        // A null or empty exclusion list returns all five columns.
        boolean emptyCheck = columns == null || columns.length == 0;
        List<String> cols = emptyCheck ? Collections.<String>emptyList() : Arrays.asList(columns);
        if (emptyCheck || !cols.contains(_ID)) {
            outColumns.add(_ID);
        }
        if (emptyCheck || !cols.contains(POLL_ID)) {
            outColumns.add(POLL_ID);
        }
        if (emptyCheck || !cols.contains(ID)) {
            outColumns.add(ID);
        }
        if (emptyCheck || !cols.contains(ANSWER)) {
            outColumns.add(ANSWER);
        }
        if (emptyCheck || !cols.contains(PERCENTAGE)) {
            outColumns.add(PERCENTAGE);
        }
        return outColumns;
    }

    /**
     * Converts varargs into a list of columns.
     * @return the columns as a list
     */
    public static List<String> getColumns(String... columns) {
        // The list is fixed-size and backed by the array, so add and addAll on it throw
        // UnsupportedOperationException.
        return Arrays.asList(columns);
    }
}
