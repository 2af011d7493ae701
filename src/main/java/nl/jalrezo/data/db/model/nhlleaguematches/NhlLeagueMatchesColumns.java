package nl.jalrezo.data.db.model.nhlleaguematches;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NhlLeagueMatchesColumns implements BaseColumns {
    public static final String TABLE_NAME = "nhl_league_matches";

    /**
     * Queries and single-row saves use this URI; batch saves address the same provider by
     * authority name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * The default sort order for this table.
     */
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ICON = "icon";

    /**
     * Names are qualified with the table so they stay unambiguous when the query joins other
     * tables.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "._id",
            TABLE_NAME + ".id",
            TABLE_NAME + ".name",
            TABLE_NAME + ".icon"
    };

    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add("id");
        ALL_COLUMNS.add("name");
        ALL_COLUMNS.add("icon");
    }

    /**
     * A null projection means all columns and counts as a match. Otherwise a single known column
     * is enough. idColPrefix is removed with replaceFirst, so it is read as a regular expression.
     * For example, the prefix "league__" turns "league__name" into "name", which matches.
     */
    public static boolean hasColumns(String[] projection, String idColPrefix) {
        if (projection != null) {
            for (String col : projection) {
                String column = col.replaceFirst(idColPrefix, "");
                if (ALL_COLUMNS.contains(column)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns a list of aliased column names for all columns of the table. This
     * is for use when querying multiple tables where there could be overlap in
     * column names.
     *
     * @param prefix The prefix to be placed in front of the column name. This
     *               can be the table or alias name.
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Returns a list of aliased column names for all columns of the table. This
     * is for use when querying multiple tables where there could be overlap in
     * column names.
     *
     * @param tableName Table name to use if the column list does not contain it.
     *                  If this value is empty string, no table name is prepended.
     * @param prefix    The prefix to be placed in front of the column name. This
     *                  can be the table or alias name.
     */
    public static ArrayList<String> aliasColumnList(String tableName, String prefix) {
        // Example: with an empty tableName and the prefix "l_", the entry
        // "nhl_league_matches.name" becomes "nhl_league_matches.name AS l_name". An unqualified
        // entry would keep its full name before AS.
        ArrayList<String> retVal = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] parts = col.split("[.]");
            String colStr;
            if (parts.length == 2) {
                colStr = tableName + col + " AS " + prefix + parts[1];
            } else {
                colStr = col + " AS " + prefix + col;
            }
            retVal.add(colStr);
        }
        return retVal;
    }

    public static List<String> getColumnsExcluding(String... exclusions) {
        List<String> retVal = new ArrayList<>();
        // Passing no exclusions returns all four columns. Exclusions are compared with the plain
        // column names, not table-qualified ones.
        boolean includeAll = exclusions == null || exclusions.length == 0;
        List<String> exclusionList = includeAll ? new ArrayList<String>() : Arrays.asList(exclusions);
        if (includeAll || !exclusionList.contains(_ID)) {
            retVal.add(_ID);
        }
        if (includeAll || !exclusionList.contains("id")) {
            retVal.add(ID);
        }
        if (includeAll || !exclusionList.contains("name")) {
            retVal.add(NAME);
        }
        if (includeAll || !exclusionList.contains("icon")) {
            retVal.add(ICON);
        }
        return retVal;
    }

    public static List<String> getColumns(String... inclusions) {
        // The returned list is fixed-size and the names are not checked.
        return Arrays.asList(inclusions);
    }
}
