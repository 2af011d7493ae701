package nl.jalrezo.data.db.model.soccerstadium;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the 'soccer_stadium' table.
 */
public class SoccerStadiumColumns implements BaseColumns{

    public static final String _ID = "_id";

    /**
     * Empty string, so no ordering is applied by default.
     */
    public static final String DEFAULT_ORDER = "";

    /** Create the ContentProvider URI */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database"
            + "/soccer_stadium");

    public static final String TABLE_NAME = "soccer_stadium";

    // Columns
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";

    /**
     * A list with all columns that could be used in the table SoccerStadium.
     */
    public static final String[] FULL_PROJECTION = {
            SoccerStadiumColumns.TABLE_NAME + "." + SoccerStadiumColumns._ID,
            SoccerStadiumColumns.TABLE_NAME + "." + SoccerStadiumColumns.ID,
            SoccerStadiumColumns.TABLE_NAME + "." + SoccerStadiumColumns.NAME,
            SoccerStadiumColumns.TABLE_NAME + "." + SoccerStadiumColumns.CITY,
            SoccerStadiumColumns.TABLE_NAME + "." + SoccerStadiumColumns.COUNTRY
    };

    /**
     * A HashSet with all column names as strings to quickly check whether a column exists.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(CITY);
        ALL_COLUMNS.add(COUNTRY);
    }

    /**
     * A check to see whether the given columns contain at least one of the columns that may occur
     * in this table.
     *
     * @param columns    The column names to check.
     * @param prefix    The prefix that may be expected in front of the column names.
     * @return True if at least one column in the given projection may occur in this table.
     */
    public static boolean hasColumns(String[] columns, String prefix) {
        if (columns != null) {
            for (String coll : columns) {
                // replaceFirst treats the prefix as a regular expression, so a '.' in it matches
                // any character. For example, "s_name" with prefix "s_" becomes "name", which
                // matches.
                String str = coll.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(str)) {
                    return true;
                }
            }
            return false;
        }
        // A null projection counts as selecting every column, so it returns true.
        return true;
    }

    /**
     * Create an ArrayList with all columns that should be retrieved, including a table prefix, and aliased to avoid column ambiguity in JOINs.
     * @return ArrayList of aliased columns.
     */
    public static ArrayList<String> aliasColumnList(String columnPrefix) {
        return aliasColumnList("", columnPrefix);
    }
    /**
     * Create an ArrayList with all columns that should be retrieved, including a table prefix, and aliased to avoid column ambiguity in JOINs.
     * @return ArrayList of aliased columns.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String columnPrefix) {
        ArrayList<String> retCols = new ArrayList<>();
        String fullName;
        for (String col : FULL_PROJECTION) {
            // For example, "soccer_stadium.name" with tablePrefix "x_" and columnPrefix "st_"
            // gives "x_soccer_stadium.name AS st_name".
            String[] colParts = col.split("[.]");
            if(colParts.length==2) {
                fullName = tablePrefix + col + " AS " + columnPrefix + colParts[1];
            } else {
                fullName = col + " AS " + columnPrefix + col;
            }
            retCols.add(fullName);
        }
        return retCols;
    }

    /**
     * Create a List with columns excluded from the given list.
     * @param columns    The columns to be excluded.
     * @return List with all other columns.
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> retList = new ArrayList<>();
        // A null or empty argument excludes nothing, so all five columns are returned.
        boolean all = (columns == null || columns.length == 0);
        List<String> colList = columns == null ? new ArrayList<String>() : Arrays.asList(columns);
        if (all || !colList.contains(_ID)) {
            retList.add(_ID);
        }
        if (all || !colList.contains(ID)) {
            retList.add(ID);
        }
        if (all || !colList.contains(NAME)) {
            retList.add(NAME);
        }
        if (all || !colList.contains(CITY)) {
            retList.add(CITY);
        }
        if (all || !colList.contains(COUNTRY)) {
            retList.add(COUNTRY);
        }
        return retList;
    }

    /**
     * Create a List with only the given columns. If this contains any non-existing columns, these
     * are silently added to the list.
     * @param columns    The columns to be added.
     * @return The given columns as a list.
     */
    public static List<String> getColumns(String... columns) {
        // Arrays.asList returns a fixed-size list backed by the arguments. add and addAll on it
        // throw UnsupportedOperationException.
        return Arrays.asList(columns);
    }


}
