/*
 * Holds the table name, content URI and column names of the soccer standing table, plus helpers
 * that build projections and column lists from them. FULL_PROJECTION qualifies each of the twelve
 * columns with the table name, while ALL_COLUMNS holds the same twelve names bare for lookups by
 * hasColumns. aliasColumnList turns the projection into "AS" aliases so a joined query can expose
 * the columns under a prefix, and getColumnsExcluding and getColumns build lists of bare column
 * names.
 */
package nl.jalrezo.data.db.model.soccerstanding;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerStandingColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_standing";

    /**
     * Sorts by the position column, lowest first.
     */
    public static final String DEFAULT_ORDER = "position ASC";

    // @formatter:off
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    // @formatter:on

    public static final String _ID = BaseColumns._ID;
    public static final String WON = "won";
    public static final String LOST = "lost";
    public static final String PLAYED = "played";
    public static final String AGAINST = "against";
    public static final String POINTS = "points";
    public static final String POSITION = "position";
    public static final String POINTS_FOR = "points_for";
    public static final String DRAWN = "drawn";
    public static final String ID = "id";
    public static final String CLUB__ID = "club__id";
    public static final String GROUP__ID = "group__id";

    /**
     * Each entry is qualified with the table name so it stays unambiguous when joined with tables
     * that also have _id or id columns; getColumnsExcluding follows this same order.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + GROUP__ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + CLUB__ID,
            TABLE_NAME + "." + POSITION,
            TABLE_NAME + "." + LOST,
            TABLE_NAME + "." + POINTS_FOR,
            TABLE_NAME + "." + PLAYED,
            TABLE_NAME + "." + AGAINST,
            TABLE_NAME + "." + WON,
            TABLE_NAME + "." + POINTS,
            TABLE_NAME + "." + DRAWN,
    };

    /**
     * Bare names without the table qualifier, so lookups must strip any prefix first, as
     * hasColumns does.
     */
    private final static Set<String> ALL_COLUMNS = new HashSet<String>();

    // add all columns available for this table to a hashset so we can query it later
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(WON);
        ALL_COLUMNS.add(LOST);
        ALL_COLUMNS.add(PLAYED);
        ALL_COLUMNS.add(AGAINST);
        ALL_COLUMNS.add(POINTS);
        ALL_COLUMNS.add(POSITION);
        ALL_COLUMNS.add(POINTS_FOR);
        ALL_COLUMNS.add(DRAWN);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(CLUB__ID);
        ALL_COLUMNS.add(GROUP__ID);
    }

    /**
     * A null projection means all columns and gives true; otherwise true as soon as one entry,
     * after its first match of prefix is removed, is a column here, e.g. prefix "st_" turns
     * "st_points" into "points". The prefix is a regular expression for replaceFirst, so "." in it
     * matches any character, and a qualified entry such as "soccer_standing.won" matches only if
     * the prefix removes "soccer_standing.".
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) return true;

        for (String c : projection) {
            String col = c.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(col)) return true;
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Splitting on the dot keeps only the bare name for the alias: tablePrefix "a_" with prefix
     * "s_" turns "soccer_standing.won" into "a_soccer_standing.won AS s_won". An entry without
     * exactly one dot is aliased whole.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> columns = new ArrayList<String>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            }
            else {
                fullColName = col + " AS " + prefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Returns bare names in FULL_PROJECTION order; an empty exclude gives all twelve and names
     * that are not columns here are ignored, so getColumnsExcluding(ID, CLUB__ID) gives ten.
     */
    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> allColumns = new ArrayList<String>();
        boolean includeAll = exclude == null || exclude.length == 0;
        List<String> excludeAry = Arrays.asList(exclude);

        if (includeAll || !excludeAry.contains(_ID)) allColumns.add(_ID);
        if (includeAll || !excludeAry.contains(GROUP__ID)) allColumns.add(GROUP__ID);
        if (includeAll || !excludeAry.contains(ID)) allColumns.add(ID);
        if (includeAll || !excludeAry.contains(CLUB__ID)) allColumns.add(CLUB__ID);
        if (includeAll || !excludeAry.contains(POSITION)) allColumns.add(POSITION);
        if (includeAll || !excludeAry.contains(LOST)) allColumns.add(LOST);
        if (includeAll || !excludeAry.contains(POINTS_FOR)) allColumns.add(POINTS_FOR);
        if (includeAll || !excludeAry.contains(PLAYED)) allColumns.add(PLAYED);
        if (includeAll || !excludeAry.contains(AGAINST)) allColumns.add(AGAINST);
        if (includeAll || !excludeAry.contains(WON)) allColumns.add(WON);
        if (includeAll || !excludeAry.contains(POINTS)) allColumns.add(POINTS);
        if (includeAll || !excludeAry.contains(DRAWN)) allColumns.add(DRAWN);
        return allColumns;
    }

    /**
     * Returns a fixed-size list backed by the array.
     */
    public static List<String> getColumns(String... columns) {
        // Setting an element writes through to the array passed in.
        return Arrays.asList(columns);
    }
}
