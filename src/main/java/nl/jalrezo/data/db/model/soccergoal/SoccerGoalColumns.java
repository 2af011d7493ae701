/*
 * Names the soccer_goal table, its content URI and its columns. It also offers helpers that build
 * projections, aliased column lists for joins, and column subsets that the other goal classes pass
 * when reading and writing.
 */
package nl.jalrezo.data.db.model.soccergoal;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerGoalColumns implements BaseColumns {

    public static final String TABLE_NAME = "soccer_goal";
    /**
     * Content URI used for every goal query, insert and update; its authority is the same one that
     * SoccerGoal.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    /**
     * The internal id (remote id)
     */
    public static final String ID = "id";

    /**
     * The minutes value of the goal (rough)
     */
    public static final String MINUTE = "minute";

    /**
     * formatted minutes of the goal (with plus minutes)
     */
    public static final String FORMATTED_MINUTE = "formatted_minute";

    /**
     * Goal from player id
     */
    public static final String PLAYER_ID = "player_id";

    /**
     * Team id this goal belongs to
     */
    public static final String TEAM_ID = "team_id";

    /**
     * Holds the linked match's local _id, not its remote id.
     */
    public static final String MATCH__ID = "match__id";

    public static final String DEFAULT_ORDER = MINUTE+" ASC";

    // @formatter:off
    public static final String[] FULL_PROJECTION = {
        TABLE_NAME+"."+_ID,
        TABLE_NAME+"."+ID,
        TABLE_NAME+"."+MINUTE,
        TABLE_NAME+"."+FORMATTED_MINUTE,
        TABLE_NAME+"."+PLAYER_ID,
        TABLE_NAME+"."+TEAM_ID,
        TABLE_NAME+"."+MATCH__ID
    };
    // @formatter:on

    // @formatter:off
    private static final Set<String> ALL_COLUMNS = new HashSet<>();
    static {
        // Bare column names without a table prefix, which hasColumns uses to test membership.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(MINUTE);
        ALL_COLUMNS.add(FORMATTED_MINUTE);
        ALL_COLUMNS.add(PLAYER_ID);
        ALL_COLUMNS.add(TEAM_ID);
        ALL_COLUMNS.add(MATCH__ID);
    }
    // @formatter:on

    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection stands for all columns, so it counts as containing goal columns;
        // otherwise one matching column is enough to return true.
        if (projection != null) {
            for (String column : projection) {
                // replaceFirst treats prefix as a regular expression; for example, prefix "goal_"
                // turns "goal_minute" into "minute", which is in the set.
                String name = column.replaceFirst(prefix,"");
                if (ALL_COLUMNS.contains(name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Builds "table.column AS prefixcolumn" entries for joins; for example, tablePrefix "" and
     * prefix "g_" turn "soccer_goal.minute" into "soccer_goal.minute AS g_minute".
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> columns = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    public static List<String> getColumnsExcluding(String... columns) {
        List<String> retVal = new ArrayList<>();
        // Null or no arguments means nothing is excluded, so all seven columns are returned in
        // declaration order.
        boolean all = columns == null || columns.length == 0;

        List<String> cols = columns == null ? new ArrayList<String>() : Arrays.asList(columns);
        if (all || !cols.contains(_ID)) {
            retVal.add(_ID);
        }
        if (all || !cols.contains(ID)) {
            retVal.add(ID);
        }
        if (all || !cols.contains(MINUTE)) {
            retVal.add(MINUTE);
        }
        if (all || !cols.contains(FORMATTED_MINUTE)) {
            retVal.add(FORMATTED_MINUTE);
        }
        if (all || !cols.contains(PLAYER_ID)) {
            retVal.add(PLAYER_ID);
        }
        if (all || !cols.contains(TEAM_ID)) {
            retVal.add(TEAM_ID);
        }
        if (all || !cols.contains(MATCH__ID)) {
            retVal.add(MATCH__ID);
        }
        return retVal;
    }

    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
