package nl.jalrezo.data.db.model.mlbstandinggroup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table name, content URI and column names for mlb_standing_group.
 */
public class MlbStandingGroupColumns implements BaseColumns {
    public static final String TABLE_NAME = "mlb_standing_group";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);
    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String LEAGUE__ID = "league__id";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String DEFAULT_ORDER = "";

    /**
     * Each entry is table-qualified, for example "mlb_standing_group.name".
     */
    public static final String[] FULL_PROJECTION;

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ArrayList<String> projection = new ArrayList<>();
        projection.add(TABLE_NAME + "." + _ID);
        projection.add(TABLE_NAME + "." + LEAGUE__ID);
        projection.add(TABLE_NAME + "." + ID);
        projection.add(TABLE_NAME + "." + NAME);
        FULL_PROJECTION = projection.toArray(new String[projection.size()]);

        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(LEAGUE__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
    }

    /**
     * A null projection means all columns, so it returns true. Otherwise it returns true if any
     * one column, after its first tablePrefix match is removed, belongs to this table. tablePrefix
     * is used as a regular expression.
     */
    public static boolean hasColumns(String[] projection, String tablePrefix) {
        if (projection == null)
            return true;
        for (String column : projection) {
            String withoutPrefix = column.replaceFirst(tablePrefix, "");
            if (ALL_COLUMNS.contains(withoutPrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a list of columns, with full table names and aliases for reference by other tables.
     *
     * @return list of formatted columns of format <table name>.<column name> AS <prefix><column name>
     */
    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    /**
     * Creates a list of columns, with full table names and aliases for reference by other tables.
     *
     * @param tablePrefix  optional, prepended to the qualified column name
     * @param aliasPrefix new name of the column in a query aliased with AS <prefix><column name>
     * @return list of formatted columns of format <tablePrefix><table name>.<column name> AS <aliasPrefix><column name>
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String aliasPrefix) {
        ArrayList<String> retVal = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // A qualified name is aliased by its column part only. For example, aliasPrefix "g_"
            // gives "mlb_standing_group.name AS g_name".
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + aliasPrefix + colParts[1];
            } else {
                fullColName = col + " AS " + aliasPrefix + col;
            }
            retVal.add(fullColName);
        }
        return retVal;
    }

    public static List<String> getColumnsExcluding(String... except) {
        List<String> retVal = new ArrayList<>();
        // With no exclusions, all four columns are returned.
        boolean all = except == null || except.length == 0;
        List<String> exceptList = all ? new ArrayList<String>() : Arrays.asList(except);
        if (all || !exceptList.contains(_ID)) {
            retVal.add(_ID);
        }
        if (all || !exceptList.contains(LEAGUE__ID)) {
            retVal.add(LEAGUE__ID);
        }
        if (all || !exceptList.contains(ID)) {
            retVal.add(ID);
        }
        if (all || !exceptList.contains(NAME)) {
            retVal.add(NAME);
        }
        return retVal;
    }

    /**
     * The returned list is fixed-size and backed by the argument array.
     */
    public static List<String> getColumns(String... retain) {
        return Arrays.asList(retain);
    }
}
