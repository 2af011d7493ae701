/*
 * Names the soccer_lineup table, its content URI and its four columns, plus helpers that build
 * projections and column lists from them. FULL_PROJECTION qualifies each column with the table
 * name, ALL_COLUMNS holds the bare names that hasColumns checks against, and aliasColumnList turns
 * the full projection into "column AS alias" entries. getColumnsExcluding and getColumns produce
 * lists of the kind SoccerLineup and SoccerLineupContentValues take as saveColumns.
 */
package nl.jalrezo.data.db.model.soccerlineup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All columns
 */
public class SoccerLineupColumns implements BaseColumns {

    /**
     * Table name.
     */
    public static final String TABLE_NAME = "soccer_lineup";

    /**
     * Content provider URI for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/soccer_lineup");
    public static final String DEFAULT_ORDER = "";
    public static final String _ID = "_id";
    public static final String MATCH_ID = "match_id";
    public static final String FORMATION = "formation";
    public static final String RESERVE_PLAYERS = "reserve_players";

    /**
     * Each entry is qualified with the table name, so the columns stay unambiguous when the table
     * is joined.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + MATCH_ID,
            TABLE_NAME + "." + FORMATION,
            TABLE_NAME + "." + RESERVE_PLAYERS};

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(MATCH_ID);
        ALL_COLUMNS.add(FORMATION);
        ALL_COLUMNS.add(RESERVE_PLAYERS);
    }

    /**
     * Returns true as soon as one entry, after its first match of prefix is removed, is a bare
     * column name; for example, with prefix "lineup_", the entry "lineup_formation" becomes
     * "formation" and matches. replaceFirst treats prefix as a regular expression. An empty array
     * returns false.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String column : projection) {
                String c = column.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(c)) {
                    return true;
                }
            }
            return false;
        }
        // a null projection means all columns
        return true;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return SoccerLineupColumns.aliasColumnList("", prefix);
    }

    public static ArrayList<String> aliasColumnList(String parentTable, String prefix) {
        ArrayList<String> myNew = new ArrayList<>();
        for (String col : SoccerLineupColumns.FULL_PROJECTION) {
            // create column list
            String[] colParts = col.split("[.]");
            if (colParts.length == 2) {
                // parentTable is prepended unchanged, so with parentTable "" and prefix "lineup_",
                // "soccer_lineup.formation" becomes "soccer_lineup.formation AS lineup_formation".
                col = parentTable + col + " AS " + prefix + colParts[1];
            } else {
                col = col + " AS " + prefix + col;
            }
            myNew.add(col);
        }
        return myNew;
    }

    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> columns = new ArrayList<>();

        // A null or empty argument returns all four columns; the result always keeps the order
        // _id, match_id, formation, reserve_players.
        boolean excludeAll = exclude == null || exclude.length == 0;
        List<String> excludeList = excludeAll ? new ArrayList<String>() : Arrays.asList(exclude);

        if (excludeAll || !excludeList.contains(_ID))
            columns.add(_ID);
        if (excludeAll || !excludeList.contains(MATCH_ID))
            columns.add(MATCH_ID);
        if (excludeAll || !excludeList.contains(FORMATION))
            columns.add(FORMATION);
        if (excludeAll || !excludeList.contains(RESERVE_PLAYERS))
            columns.add(RESERVE_PLAYERS);

        return columns;
    }

    public static List<String> getColumns(String... colums) {
        // Arrays.asList returns a fixed-size list backed by the argument array, so adding to it
        // throws UnsupportedOperationException.
        return Arrays.asList(colums);
    }

}
