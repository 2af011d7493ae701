/*
 * Names the soccer_ranking table, its content uri and its seven columns, and builds column lists
 * from them for projections, aliased joins and partial saves. FULL_PROJECTION qualifies each
 * column with the table name, while ALL_COLUMNS holds the bare names for lookups.
 */
package nl.jalrezo.data.db.model.soccerranking;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerRankingColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_ranking";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String AMOUNT = "amount";

    public static final String RANK = "rank";

    public static final String COMPETITION_ID = "competition_id";

    public static final String SEASON_ID = "season_id";

    public static final String PLAYER_NAME = "player_name";

    public static final String TEAM_LOGO = "team_logo";

    public static final String DEFAULT_ORDER = "";

    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + AMOUNT,
            TABLE_NAME + "." + RANK,
            TABLE_NAME + "." + COMPETITION_ID,
            TABLE_NAME + "." + SEASON_ID,
            TABLE_NAME + "." + PLAYER_NAME,
            TABLE_NAME + "." + TEAM_LOGO
    };

    /**
     * Bare column names, filled once by the static block and read only by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(AMOUNT);
        ALL_COLUMNS.add(RANK);
        ALL_COLUMNS.add(COMPETITION_ID);
        ALL_COLUMNS.add(SEASON_ID);
        ALL_COLUMNS.add(PLAYER_NAME);
        ALL_COLUMNS.add(TEAM_LOGO);
    }

    /**
     * True when the projection is null, or when at least one entry, after its first tablePrefix
     * match is removed, is a column of this table. For example, "soccer_ranking.rank" with prefix
     * "soccer_ranking." becomes "rank" and returns true. replaceFirst treats tablePrefix as a
     * regular expression, so a dot in it matches any character.
     */
    public static boolean hasColumns(String[] projection, String tablePrefix) {
        if (null == projection) {
            return true;
        }

        for (String c : projection) {
            String column = c.replaceFirst(tablePrefix, "");
            if (ALL_COLUMNS.contains(column)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String startWith) {
        return aliasColumnList("", startWith);
    }

    /**
     * Turns each full projection entry into an alias clause. With prefix "" and startWith "sr_",
     * "soccer_ranking.amount" becomes "soccer_ranking.amount AS sr_amount", which is the name
     * SoccerRankingCursor reads when built with prefix "sr_".
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String startWith) {
        ArrayList<String> columns = new ArrayList<>();
        for (String fullColName : FULL_PROJECTION) {
            String[] colParts = fullColName.split("[.]");
            if (colParts.length == 2) {
                fullColName = tablePrefix + fullColName +
                        " AS " + startWith + colParts[1];
            } else {
                // Reached only for an entry without exactly one dot, which is then aliased by its
                // whole name.
                fullColName = fullColName +
                        " AS " + startWith + fullColName;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Returns the seven columns in declaration order, minus any listed. Null or no arguments give
     * all seven; for example, excluding "rank" leaves six.
     */
    public static List<String> getColumnsExcluding(String... excludes) {
        List<String> columns = new ArrayList<>();

        boolean includeAll = false;
        if (null == excludes || excludes.length == 0) {
            includeAll = true;
        }

        List<String> excludeList = includeAll ? new ArrayList<String>() : Arrays.asList(excludes);

        if (includeAll || !excludeList.contains(_ID)) {
            columns.add(_ID);
        }

        if (includeAll || !excludeList.contains(AMOUNT)) {
            columns.add(AMOUNT);
        }

        if (includeAll || !excludeList.contains(RANK)) {
            columns.add(RANK);
        }

        if (includeAll || !excludeList.contains(COMPETITION_ID)) {
            columns.add(COMPETITION_ID);
        }

        if (includeAll || !excludeList.contains(SEASON_ID)) {
            columns.add(SEASON_ID);
        }

        if (includeAll || !excludeList.contains(PLAYER_NAME)) {
            columns.add(PLAYER_NAME);
        }

        if (includeAll || !excludeList.contains(TEAM_LOGO)) {
            columns.add(TEAM_LOGO);
        }

        return columns;
    }

    public static List<String> getColumns(String... columns) {
        // Arrays.asList gives a fixed-size view over the arguments, so adding to the returned list
        // throws UnsupportedOperationException.
        return Arrays.asList(columns);
    }
}
