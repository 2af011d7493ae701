/*
 * Names the columns of the nhl_standing_position table and builds projections from them. The
 * static block fills FULL_PROJECTION with table-qualified names and ALL_COLUMNS with bare names.
 * hasColumns checks a projection against the bare names, aliasColumnList rewrites each qualified
 * name as an aliased expression, and getColumnsExcluding returns the bare names minus the ones
 * given, in declaration order.
 */
package nl.jalrezo.data.db.model.nhlstandingposition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns of the nhl_standing_position table.
 */
public class NhlStandingPositionColumns implements BaseColumns {
    public static final String TABLE_NAME = "nhl_standing_position";
    /**
     * The authority in this uri is the same as the one NhlStandingPosition.save passes to
     * applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/nhl_standing_position");
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String _ID = "_id";
    public static final String DIVISION__ID = "division__id";
    public static final String POSITION = "position";
    public static final String PLAYED = "played";
    public static final String POINTS = "points";
    public static final String TEAM_NAME = "team_name";
    public static final String TEAM_ICON = "team_icon";
    public static final String COMPETITION_NAME = "competition_name";
    public static final String COMPETITION_ID = "competition_id";

    // @formatter:on
    public static final String[] FULL_PROJECTION;

    private static final Set<String> ALL_COLUMNS;
    static {
        ArrayList<String> list = new ArrayList<String>();
        // Qualified entries such as "nhl_standing_position._id" keep column names unambiguous when
        // more than one table appears in a query.
        list.add(TABLE_NAME + "." + _ID);
        list.add(TABLE_NAME + "." + DIVISION__ID);
        list.add(TABLE_NAME + "." + POSITION);
        list.add(TABLE_NAME + "." + PLAYED);
        list.add(TABLE_NAME + "." + POINTS);
        list.add(TABLE_NAME + "." + TEAM_NAME);
        list.add(TABLE_NAME + "." + TEAM_ICON);
        list.add(TABLE_NAME + "." + COMPETITION_NAME);
        list.add(TABLE_NAME + "." + COMPETITION_ID);

        FULL_PROJECTION = list.toArray(new String[list.size()]);

        // Holds bare names, so hasColumns can compare them after removing a prefix from each
        // projection entry.
        ALL_COLUMNS = new HashSet<String>();
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(DIVISION__ID);
        ALL_COLUMNS.add(POSITION);
        ALL_COLUMNS.add(PLAYED);
        ALL_COLUMNS.add(POINTS);
        ALL_COLUMNS.add(TEAM_NAME);
        ALL_COLUMNS.add(TEAM_ICON);
        ALL_COLUMNS.add(COMPETITION_NAME);
        ALL_COLUMNS.add(COMPETITION_ID);
    }

    public static boolean hasColumns(String[] projection, String cursorType) {
        if (projection != null) {
            for (String column : projection) {
                // replaceFirst treats cursorType as a regular expression: with
                // "nhl_standing_position." the entry "nhl_standing_position.points" becomes
                // "points", a match, so the method returns true. It returns true at the first
                // match and also when projection is null.
                column = column.replaceFirst(cursorType, "");
                if (ALL_COLUMNS.contains(column)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static ArrayList<String> aliasColumnList(String fullname) {
        return aliasColumnList("", fullname);
    }

    public static ArrayList<String> aliasColumnList(String prefix, String fullname) {
        ArrayList<String> list = new ArrayList<String>();
        for (String column : NhlStandingPositionColumns.FULL_PROJECTION) {
            // Splits on a literal dot. Every FULL_PROJECTION entry has two parts, so with prefix
            // "p_" and fullname "standing_" an entry becomes "p_nhl_standing_position.points AS
            // standing_points".
            String[] parts = column.split("[.]");
            String fullColumn;
            if (parts.length == 2) {
                fullColumn = prefix + column + " AS " + fullname + parts[1];
            } else {
                fullColumn = column + " AS " + fullname + column;
            }
            list.add(fullColumn);
        }
        return list;
    }

    public static List<String> getColumnsExcluding(String... columns) {
        List<String> selectedProjection = new ArrayList<>();
        // When no columns are given, every column is kept; otherwise a column is left out only if
        // its bare name matches exactly.
        boolean includeAll = columns == null || columns.length == 0;
        List<String> excludeList = Arrays.asList(columns);

        if (includeAll || !excludeList.contains(_ID)) {
            selectedProjection.add(_ID);
        }
        if (includeAll || !excludeList.contains(DIVISION__ID)) {
            selectedProjection.add(DIVISION__ID);
        }
        if (includeAll || !excludeList.contains(POSITION)) {
            selectedProjection.add(POSITION);
        }
        if (includeAll || !excludeList.contains(PLAYED)) {
            selectedProjection.add(PLAYED);
        }
        if (includeAll || !excludeList.contains(POINTS)) {
            selectedProjection.add(POINTS);
        }
        if (includeAll || !excludeList.contains(TEAM_NAME)) {
            selectedProjection.add(TEAM_NAME);
        }
        if (includeAll || !excludeList.contains(TEAM_ICON)) {
            selectedProjection.add(TEAM_ICON);
        }
        if (includeAll || !excludeList.contains(COMPETITION_NAME)) {
            selectedProjection.add(COMPETITION_NAME);
        }
        if (includeAll || !excludeList.contains(COMPETITION_ID)) {
            selectedProjection.add(COMPETITION_ID);
        }

        return selectedProjection;
    }

    public static List<String> getColumns(String... cols) {
        // Returns a fixed-size list backed by the argument array, so adding to or removing from it
        // fails.
        return Arrays.asList(cols);
    }
}
