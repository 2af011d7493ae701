/*
 * Describes the soccer_card table for the query and write helpers: its name, content URI, column
 * names, a table-qualified projection and a default sort by minute. The helpers turn these names
 * into aliased select lists, filtered column lists and a membership test. hasColumns checks
 * against ALL_COLUMNS. The static block fills that set with the same eight names that
 * FULL_PROJECTION qualifies and getColumnsExcluding walks, so a new column has to be added in all
 * three places.
 */
package nl.jalrezo.data.db.model.soccercard;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerCardColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_card";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String ID = "id";

    public static final String PLAYER_ID = "player_id";

    public static final String MINUTE = "minute";

    public static final String FORMATTED_MINUTE = "formatted_minute";

    public static final String CARD_TYPE = "card_type";

    public static final String TEAM_SIDE = "team_side";

    /**
     * Holds the local _id of the linked match row, as SoccerCardContentValues fills it from
     * item.match._id.
     */
    public static final String MATCH__ID = "match__id";

    /**
     * Each entry has the form "soccer_card.<column>", so the columns stay unambiguous when other
     * tables are joined; aliasColumnList splits these entries on the dot.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + PLAYER_ID,
            TABLE_NAME + "." + MINUTE,
            TABLE_NAME + "." + FORMATTED_MINUTE,
            TABLE_NAME + "." + CARD_TYPE,
            TABLE_NAME + "." + TEAM_SIDE,
            TABLE_NAME + "." + MATCH__ID,
    };

    /**
     * Returns true as soon as one entry, with the first match of prefix removed, is a known
     * column. For example, prefix "card_" turns "card_minute" into "minute", which matches. An
     * empty array gives false.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection stands for all columns.
        if (projection == null) {
            return true;
        }
        for (String s : projection) {
            // replaceFirst reads the prefix as a regular expression, so characters such as a dot
            // match more than themselves.
            String c = s.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(c)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Turns each projection entry into "tag + soccer_card.col AS prefix + col". For example, tag
     * "" and prefix "card_" give "soccer_card.minute AS card_minute". Every current entry has
     * exactly one dot, so the else branch is reached only by entries without one.
     */
    public static ArrayList<String> aliasColumnList(String tag, String prefix) {
        ArrayList<String> columns = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tag + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> columns = new ArrayList<>();
        // When ex is true nothing is excluded, so every check below passes without a search; a
        // null or empty argument both yield all eight columns in table order.
        boolean ex = excludedColumns == null || excludedColumns.length == 0;
        // contains compares with equals, so excluded names must be the bare, unqualified column
        // names.
        List<String> exCols = excludedColumns == null ? new ArrayList<String>() : Arrays.asList(excludedColumns);

        if (ex || !exCols.contains(_ID)) {
            columns.add(_ID);
        }
        if (ex || !exCols.contains(ID)) {
            columns.add(ID);
        }
        if (ex || !exCols.contains(PLAYER_ID)) {
            columns.add(PLAYER_ID);
        }
        if (ex || !exCols.contains(MINUTE)) {
            columns.add(MINUTE);
        }
        if (ex || !exCols.contains(FORMATTED_MINUTE)) {
            columns.add(FORMATTED_MINUTE);
        }
        if (ex || !exCols.contains(CARD_TYPE)) {
            columns.add(CARD_TYPE);
        }
        if (ex || !exCols.contains(TEAM_SIDE)) {
            columns.add(TEAM_SIDE);
        }
        if (ex || !exCols.contains(MATCH__ID)) {
            columns.add(MATCH__ID);
        }
        return columns;
    }

    /**
     * Returns a fixed-size list backed by the argument array.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }

    /**
     * Unqualified, so it sorts by whichever minute column the query exposes under that name.
     */
    public static final String DEFAULT_ORDER = MINUTE + " ASC";

    // @formatter:off
    private static final Set<String> ALL_COLUMNS = new HashSet<>();
    static {
        // Filled once at class load. hasColumns relies on it, and class initialisation finishes
        // before any outside call to a static method runs.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(PLAYER_ID);
        ALL_COLUMNS.add(MINUTE);
        ALL_COLUMNS.add(FORMATTED_MINUTE);
        ALL_COLUMNS.add(CARD_TYPE);
        ALL_COLUMNS.add(TEAM_SIDE);
        ALL_COLUMNS.add(MATCH__ID);
    }
    // @formatter:on
}
