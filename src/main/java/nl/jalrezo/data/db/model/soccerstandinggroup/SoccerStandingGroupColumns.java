/*
 * Names the soccer_standing_group table, its content URI and its columns, and builds projections
 * and column lists from them. FULL_PROJECTION qualifies each column with the table name.
 * ALL_COLUMNS holds the bare names that hasColumns checks. aliasColumnList turns the projection
 * into aliased expressions for joined queries.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerStandingGroupColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_standing_group";
    /**
     * Its authority matches the one SoccerStandingGroup.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Reference to the parent table
     */
    public static final String COMPETITION_ID = "competition_id";
    /**
     * Reference to the parent table
     */
    public static final String SEASON_ID = "season_id";
    /**
     * Name of the group.
     *
     * null: no name is required for this group
     */
    public static final String NAME = "name";
    /**
     * Sort order of the groups
     *
     * null: sorting is not required
     */
    public static final String SORT_ORDER = "sort_order";
    /**
     * Type of this standing group
     *
     * null: type is not known
     */
    public static final String TYPE = "type";

    public static final String _ID = BaseColumns._ID;
    /**
     * Orders rows by sort_order, ascending.
     */
    public static final String DEFAULT_ORDER = SORT_ORDER + " ASC";


    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + COMPETITION_ID,
            TABLE_NAME + "." + SEASON_ID,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + SORT_ORDER,
            TABLE_NAME + "." + TYPE,
    };

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(BaseColumns._ID);
        ALL_COLUMNS.add(COMPETITION_ID);
        ALL_COLUMNS.add(SEASON_ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(TYPE);
    }

    /**
     * Returns true as soon as one projection entry, with the first match of prefix removed, is a
     * bare column name of this table. replaceFirst reads prefix as a regular expression. Example:
     * with prefix "g_", the entry "g_name" becomes "name" and matches.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String col : projection) {
                col = col.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(col)) {
                    return true;
                }
            }
            return false;
        }
        // A null projection selects all columns
        return true;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Example: leftPrefix "" and rightPrefix "g_" turn "soccer_standing_group.name" into
     * "soccer_standing_group.name AS g_name". SoccerStandingGroupCursor reads that alias when
     * built with prefix "g_". An entry without exactly one dot is aliased whole.
     */
    public static ArrayList<String> aliasColumnList(String leftPrefix, String rightPrefix) {
        ArrayList<String> columns = new ArrayList<String>();
        String[] fullProjection = FULL_PROJECTION;
        for (String col : fullProjection) {
            String[] split = col.split("[.]");
            if (split.length == 2) {
                col = leftPrefix + col + " AS " + rightPrefix + split[1];
            } else {
                col = col + " AS " + rightPrefix + col;
            }
            columns.add(col);
        }
        return columns;
    }

    /**
     * Returns the six columns in fixed order, dropping any named in excludedColumns. With no
     * arguments, all six are kept.
     */
    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> columns = new ArrayList<>();
        boolean allColumns = excludedColumns == null || excludedColumns.length == 0;
        List<String> excluded = Arrays.asList(excludedColumns);

        if (allColumns || !excluded.contains(_ID)) {
            columns.add(_ID);
        }
        if (allColumns || !excluded.contains(COMPETITION_ID)) {
            columns.add(COMPETITION_ID);
        }
        if (allColumns || !excluded.contains(SEASON_ID)) {
            columns.add(SEASON_ID);
        }
        if (allColumns || !excluded.contains(NAME)) {
            columns.add(NAME);
        }
        if (allColumns || !excluded.contains(SORT_ORDER)) {
            columns.add(SORT_ORDER);
        }
        if (allColumns || !excluded.contains(TYPE)) {
            columns.add(TYPE);
        }

        return columns;
    }

    /**
     * The returned list is a fixed-size view of the arguments, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<String> getColumns(String... includedColumns) {
        return Arrays.asList(includedColumns);
    }

}
