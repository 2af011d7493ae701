package nl.jalrezo.data.db.model.nflstandingposition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  Contains the columns for the table nfl_standing_position
 */
public class NflStandingPositionColumns implements BaseColumns {
    // All fields
    /**
     * The name of the table.
     */
    public static final String TABLE_NAME = "nfl_standing_position";

    /**
     * The base CONTENT_URI used to query this table from the content provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Default Sort order for this table.
     */
    public static final String DEFAULT_ORDER = "";

    public static final String _ID = BaseColumns._ID;
    public static final String STANDING_GROUP__ID = "standing_group__id";

    public static final String POSITION = "position";

    public static final String WON = "won";

    public static final String LOST = "lost";

    public static final String TIES = "ties";

    public static final String TEAM_NAME = "team_name";

    public static final String TEAM_ICON = "team_icon";

    public static final String COMPETITION_NAME = "competition_name";

    public static final String COMPETITION_ID = "competition_id";


    /**
     * All fields, prefixed with the table name.
     * Useful when projection is not important, since projections may cause better performance.
     */
    public static final String[] FULL_PROJECTION = {
        TABLE_NAME + "." + _ID,
        TABLE_NAME + "." + STANDING_GROUP__ID,
        TABLE_NAME + "." + POSITION,
        TABLE_NAME + "." + WON,
        TABLE_NAME + "." + LOST,
        TABLE_NAME + "." + TIES,
        TABLE_NAME + "." + TEAM_NAME,
        TABLE_NAME + "." + TEAM_ICON,
        TABLE_NAME + "." + COMPETITION_NAME,
        TABLE_NAME + "." + COMPETITION_ID,
    };

    /**
     * Column names without table prefix, used by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(STANDING_GROUP__ID);
        ALL_COLUMNS.add(POSITION);
        ALL_COLUMNS.add(WON);
        ALL_COLUMNS.add(LOST);
        ALL_COLUMNS.add(TIES);
        ALL_COLUMNS.add(TEAM_NAME);
        ALL_COLUMNS.add(TEAM_ICON);
        ALL_COLUMNS.add(COMPETITION_NAME);
        ALL_COLUMNS.add(COMPETITION_ID);
    }


    /**
     * Returns true if any columns of this class are present in the projection.
     * If the projection is null, true is returned.
     * @param projection the projection to check
     * @param prefix table prefix like 'foo.' with foo the tablename and '.' the separator
     * @return True if any of the table columns are present in the projection
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection selects every column, so it always counts as a match.
        if (projection == null) return true;
        for (String s : projection) {
            // The prefix is used as a regular expression. For example, prefix
            // "nfl_standing_position." turns "nfl_standing_position.won" into "won".
            s = s.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(s)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String tablePrefix) {
        return aliasColumnList("", tablePrefix);
    }

    public static ArrayList<String> aliasColumnList(String dbTable, String tablePrefix) {
        ArrayList<String> list = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // Correct column name
            String[] s = col.split("[.]");
            String fullColName;
            if (s.length == 2) {
                // With tablePrefix "p_", "nfl_standing_position.won" becomes
                // "nfl_standing_position.won AS p_won". A NflStandingPositionCursor built with
                // prefix "p_" reads these aliases.
                fullColName = dbTable + col + " AS " + tablePrefix + s[1];
            } else {
                // Entries without a table prefix are aliased under their own name; every
                // FULL_PROJECTION entry currently has one.
                fullColName = col + " AS " + tablePrefix + col;
            }
            list.add(fullColName);
        }
        return list;
    }

    /**
     * Keeps FULL_PROJECTION order. Called with no arguments, it returns all ten columns.
     */
    public static List<String> getColumnsExcluding(String... columnsToExclude) {
        List<String> list = new ArrayList<>();
        // Nothing to exclude: every column is included
        boolean includeAll = columnsToExclude == null || columnsToExclude.length == 0;
        List<String> exclusion = includeAll ? new ArrayList<String>() : Arrays.asList(columnsToExclude);
        if (includeAll || !exclusion.contains(_ID)) {
            list.add(_ID);
        }
        if (includeAll || !exclusion.contains(STANDING_GROUP__ID)) {
            list.add(STANDING_GROUP__ID);
        }
        if (includeAll || !exclusion.contains(POSITION)) {
            list.add(POSITION);
        }
        if (includeAll || !exclusion.contains(WON)) {
            list.add(WON);
        }
        if (includeAll || !exclusion.contains(LOST)) {
            list.add(LOST);
        }
        if (includeAll || !exclusion.contains(TIES)) {
            list.add(TIES);
        }
        if (includeAll || !exclusion.contains(TEAM_NAME)) {
            list.add(TEAM_NAME);
        }
        if (includeAll || !exclusion.contains(TEAM_ICON)) {
            list.add(TEAM_ICON);
        }
        if (includeAll || !exclusion.contains(COMPETITION_NAME)) {
            list.add(COMPETITION_NAME);
        }
        if (includeAll || !exclusion.contains(COMPETITION_ID)) {
            list.add(COMPETITION_ID);
        }
        return list;
    }

    public static List<String> getColumns(String... columnsToInclude) {
        // The result is a fixed-size list backed by the arguments, so adding to it throws.
        return Arrays.asList(columnsToInclude);
    }
}
