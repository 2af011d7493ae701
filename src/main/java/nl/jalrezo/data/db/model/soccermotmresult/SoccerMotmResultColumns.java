/*
 * Defines the soccer_motm_result table for the content provider: its uri, column names, a
 * table-qualified projection, and helpers that build column lists. The projection feeds queries
 * and the aliasing helper, while the unqualified name set answers whether a projection touches
 * this table. getColumnsExcluding and getColumns produce plain name lists of the kind
 * SoccerMotmResult and SoccerMotmResultContentValues accept as save columns.
 */
package nl.jalrezo.data.db.model.soccermotmresult;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerMotmResultColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_motm_result";
    /**
     * Its authority is the same string SoccerMotmResult passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Matches the value of BaseColumns._ID.
     */
    public static final String _ID = "_id";
    public static final String MOTM_ITEM_ID = "motm_item_id";
    public static final String MOTM_RESULT_ID = "motm_result_id";
    /**
     * The column SoccerMotmResult uses to pick out a unique row.
     */
    public static final String MATCH_ID = "match_id";
    public static final String SELECTED_PLAYER_ID = "selected_player_id";
    public static final String SELECTED_PLAYER_NAME = "selected_player_name";
    public static final String SELECTED_PLAYER_ICON = "selected_player_icon";
    public static final String SELECTED_PLAYER_TEAM_ICON = "selected_player_team_icon";
    public static final String TOP_PLAYER_ID = "top_player_id";
    public static final String TOP_PLAYER_NAME = "top_player_name";
    public static final String TOP_PLAYER_ICON = "top_player_icon";
    public static final String TOP_PLAYER_TEAM_ICON = "top_player_team_icon";
    public static final String TOP_PERCENT_VOTES = "top_percent_votes";

    /**
     * An empty order string leaves row order to the query.
     */
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + MOTM_ITEM_ID,
            TABLE_NAME + "." + MOTM_RESULT_ID,
            TABLE_NAME + "." + MATCH_ID,
            TABLE_NAME + "." + SELECTED_PLAYER_ID,
            TABLE_NAME + "." + SELECTED_PLAYER_NAME,
            TABLE_NAME + "." + SELECTED_PLAYER_ICON,
            TABLE_NAME + "." + SELECTED_PLAYER_TEAM_ICON,
            TABLE_NAME + "." + TOP_PLAYER_ID,
            TABLE_NAME + "." + TOP_PLAYER_NAME,
            TABLE_NAME + "." + TOP_PLAYER_ICON,
            TABLE_NAME + "." + TOP_PLAYER_TEAM_ICON,
            TABLE_NAME + "." + TOP_PERCENT_VOTES,
    };
    // @formatter:on

    // @formatter:off
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        // The set holds bare column names without the table prefix, so hasColumns must strip that
        // prefix before a lookup.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(MOTM_ITEM_ID);
        ALL_COLUMNS.add(MOTM_RESULT_ID);
        ALL_COLUMNS.add(MATCH_ID);
        ALL_COLUMNS.add(SELECTED_PLAYER_ID);
        ALL_COLUMNS.add(SELECTED_PLAYER_NAME);
        ALL_COLUMNS.add(SELECTED_PLAYER_ICON);
        ALL_COLUMNS.add(SELECTED_PLAYER_TEAM_ICON);
        ALL_COLUMNS.add(TOP_PLAYER_ID);
        ALL_COLUMNS.add(TOP_PLAYER_NAME);
        ALL_COLUMNS.add(TOP_PLAYER_ICON);
        ALL_COLUMNS.add(TOP_PLAYER_TEAM_ICON);
        ALL_COLUMNS.add(TOP_PERCENT_VOTES);
    }
    // @formatter:on

    public static boolean hasColumns(String[] projection, String tablePrefix) {
        // a null projection stands for all columns
        if (projection == null) return true;
        // One known column is enough for a true result; an empty array gives false.
        for (String s : projection) {
            // replaceFirst treats tablePrefix as a regular expression, so a "." in it matches any
            // character. For example, "soccer_motm_result.match_id" with prefix
            // "soccer_motm_result." becomes "match_id", which is in the set.
            if (ALL_COLUMNS.contains(s.replaceFirst(tablePrefix, "")))
                return true;
        }
        return false;
    }

    /**
     * With no table prefix, the names come out as in FULL_PROJECTION.
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Renames every projection column so its result name carries the given prefix.
     */
    public static ArrayList<String> aliasColumnList(String prefixTable, String prefix) {
        ArrayList<String> columns = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // Every FULL_PROJECTION entry holds one dot, so the split gives the table and the bare
            // column.
            String[] colParts = col.split("[.]");
            String aliasedColumn;

            // For example, with an empty prefixTable and prefix "smr_",
            // "soccer_motm_result.match_id" becomes "soccer_motm_result.match_id AS smr_match_id".
            if (colParts.length == 2)
                aliasedColumn = prefixTable + col + " AS " + prefix + colParts[1];
            else
                aliasedColumn = col + " AS " + prefix + col;
            columns.add(aliasedColumn);
        }
        return columns;
    }

    /**
     * Builds a list of bare names in declaration order, leaving out those passed. Names that are
     * not columns of this table are ignored.
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> retVal = new ArrayList<>();
        // A null or empty argument keeps all thirteen columns.
        boolean allowAll = columns == null || columns.length == 0;
        List<String> exclude = columns == null ? new ArrayList<String>() : Arrays.asList(columns);

        // Matching is by exact bare name, so a table-qualified name such as
        // "soccer_motm_result._id" excludes nothing.
        if (allowAll || !exclude.contains(_ID))
            retVal.add(_ID);
        if (allowAll || !exclude.contains(MOTM_ITEM_ID))
            retVal.add(MOTM_ITEM_ID);
        if (allowAll || !exclude.contains(MOTM_RESULT_ID))
            retVal.add(MOTM_RESULT_ID);
        if (allowAll || !exclude.contains(MATCH_ID))
            retVal.add(MATCH_ID);
        if (allowAll || !exclude.contains(SELECTED_PLAYER_ID))
            retVal.add(SELECTED_PLAYER_ID);
        if (allowAll || !exclude.contains(SELECTED_PLAYER_NAME))
            retVal.add(SELECTED_PLAYER_NAME);
        if (allowAll || !exclude.contains(SELECTED_PLAYER_ICON))
            retVal.add(SELECTED_PLAYER_ICON);
        if (allowAll || !exclude.contains(SELECTED_PLAYER_TEAM_ICON))
            retVal.add(SELECTED_PLAYER_TEAM_ICON);
        if (allowAll || !exclude.contains(TOP_PLAYER_ID))
            retVal.add(TOP_PLAYER_ID);
        if (allowAll || !exclude.contains(TOP_PLAYER_NAME))
            retVal.add(TOP_PLAYER_NAME);
        if (allowAll || !exclude.contains(TOP_PLAYER_ICON))
            retVal.add(TOP_PLAYER_ICON);
        if (allowAll || !exclude.contains(TOP_PLAYER_TEAM_ICON))
            retVal.add(TOP_PLAYER_TEAM_ICON);
        if (allowAll || !exclude.contains(TOP_PERCENT_VOTES))
            retVal.add(TOP_PERCENT_VOTES);


        // A new list on each call, so the caller may change it.
        return retVal;
    }

    /**
     * The list is fixed-size and backed by the arguments. Adding to it throws
     * UnsupportedOperationException.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
