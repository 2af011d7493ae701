/*
 * Defines the soccer_competition table's column names, its content URI, and the projection and
 * column lists that queries and saves build on. FULL_PROJECTION holds each column qualified with
 * the table name and is what aliasColumnList turns into aliased entries. ALL_COLUMNS holds the
 * bare names that hasColumns checks a projection against. getColumnsExcluding and getColumns
 * return lists of bare names that can be handed to SoccerCompetition.save as save columns.
 */
package nl.jalrezo.data.db.model.soccercompetition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the {@code soccer_competition} table.
 */
public class SoccerCompetitionColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_competition";
    /**
     * The authority here is the same string SoccerCompetition.save passes to applyBatch, so
     * queries and batched saves reach the same provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String ID = "id";

    public static final String SEASON_ID = "season_id";

    public static final String CURRENT_ROUND = "current_round";

    public static final String TOTAL_ROUNDS = "total_rounds";

    public static final String COUNTRY = "country";

    public static final String NAME = "name";

    public static final String ICON = "icon";

    public static final String PUSH_ENABLED = "push_enabled";

    public static final String SORT_ORDER = "sort_order";

    public static final String FAVOURITE = "favourite";

    public static final String BACKGROUND_IMAGE = "background_image";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {
        {
            // Each entry is table-qualified, as in soccer_competition.name, and aliasColumnList
            // splits on that single dot to get back the bare name.
            add(TABLE_NAME + "." + _ID);
            add(TABLE_NAME + "." + ID);
            add(TABLE_NAME + "." + SEASON_ID);
            add(TABLE_NAME + "." + CURRENT_ROUND);
            add(TABLE_NAME + "." + TOTAL_ROUNDS);
            add(TABLE_NAME + "." + COUNTRY);
            add(TABLE_NAME + "." + NAME);
            add(TABLE_NAME + "." + ICON);
            add(TABLE_NAME + "." + PUSH_ENABLED);
            add(TABLE_NAME + "." + SORT_ORDER);
            add(TABLE_NAME + "." + FAVOURITE);
            add(TABLE_NAME + "." + BACKGROUND_IMAGE);
        }
    }.toArray(new String[0]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(SEASON_ID);
        ALL_COLUMNS.add(CURRENT_ROUND);
        ALL_COLUMNS.add(TOTAL_ROUNDS);
        ALL_COLUMNS.add(COUNTRY);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(ICON);
        ALL_COLUMNS.add(PUSH_ENABLED);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(FAVOURITE);
        ALL_COLUMNS.add(BACKGROUND_IMAGE);
    }

    /**
     * A null projection counts as asking for every column and returns true; otherwise the result
     * is true as soon as one entry, with tablePrefix removed, names a column of this table, and
     * false for an empty array. replaceFirst reads tablePrefix as a regular expression and removes
     * its first match anywhere in the entry, so a '.' in the prefix matches any character.
     */
    public static boolean hasColumns(String[] projection, String tablePrefix) {
        if (projection != null) {
            for (String col : projection) {
                col = col.replaceFirst(tablePrefix, "");
                if (ALL_COLUMNS.contains(col)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    /**
     * With tablePrefix "" and aliasPrefix "sc_", the entry soccer_competition.name becomes
     * "soccer_competition.name AS sc_name"; tablePrefix is put in front of the qualified name as
     * it is, so "x." yields "x.soccer_competition.name AS sc_name".
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String aliasPrefix) {
        ArrayList<String> columns = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            // Split out the original column name
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + aliasPrefix + colParts[1];
            } else {
                fullColName = col + " AS " + aliasPrefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * A null or empty argument excludes nothing, and each named column is dropped only on an exact
     * string match. The result never holds push_enabled, sort_order or favourite, so
     * getColumnsExcluding(NAME) returns eight columns and a save limited to it writes none of
     * those three.
     */
    public static List<String> getColumnsExcluding(String... excluded) {
        List<String> retCols = new ArrayList<String>();
        boolean includeAll = excluded == null || excluded.length == 0;
        List<String> remCols = includeAll ? new ArrayList<String>() : Arrays.asList(excluded);
        if (includeAll || !remCols.contains(_ID)) {
            retCols.add(_ID);
        }
        if (includeAll || !remCols.contains(ID)) {
            retCols.add(ID);
        }
        if (includeAll || !remCols.contains(SEASON_ID)) {
            retCols.add(SEASON_ID);
        }
        if (includeAll || !remCols.contains(CURRENT_ROUND)) {
            retCols.add(CURRENT_ROUND);
        }
        if (includeAll || !remCols.contains(TOTAL_ROUNDS)) {
            retCols.add(TOTAL_ROUNDS);
        }
        if (includeAll || !remCols.contains(COUNTRY)) {
            retCols.add(COUNTRY);
        }
        if (includeAll || !remCols.contains(NAME)) {
            retCols.add(NAME);
        }
        if (includeAll || !remCols.contains(ICON)) {
            retCols.add(ICON);
        }
        if (includeAll || !remCols.contains(BACKGROUND_IMAGE)) {
            retCols.add(BACKGROUND_IMAGE);
        }
        return retCols;
    }

    /**
     * The list is fixed-size and backed by the arguments.
     */
    public static List<String> getColumns(String... supplied) {
        return Arrays.asList(supplied);
    }
}
