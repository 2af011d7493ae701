/*
 * Describes the channel table for content-provider access: its content URI, bare column names, a
 * table-qualified full projection and a set of bare names used for lookups. hasColumns checks a
 * projection against that set. aliasColumnList turns the full projection into "table.col AS
 * prefixcol" entries for joins. The getColumns methods build bare-name lists, the kind of column
 * filter ChannelContentValues accepts. ALL_COLUMNS is filled once in the static block, so a new
 * column has to be added there as well as to FULL_PROJECTION.
 */
package nl.jalrezo.data.db.model.channel;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelColumns implements BaseColumns {

    public static final String TABLE_NAME = "channel";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String GROUP__ID = "group__id";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ICON_URL = "icon_url";
    public static final String TYPE = "type";
    public static final String CONTENT_ID = "content_id";
    public static final String LOCKED = "locked";
    public static final String SORT_ORDER = "sort_order";
    public static final String IS_FAVOURITE = "is_favourite";

    public static final String DEFAULT_ORDER = SORT_ORDER + " ASC";

    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + GROUP__ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + ICON_URL,
            TABLE_NAME + "." + TYPE,
            TABLE_NAME + "." + CONTENT_ID,
            TABLE_NAME + "." + LOCKED,
            TABLE_NAME + "." + SORT_ORDER,
            TABLE_NAME + "." + IS_FAVOURITE
    };

    /**
     * Holds bare, unqualified names only; hasColumns strips its prefix before looking a name up
     * here, so table-qualified entries would never match.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(GROUP__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(ICON_URL);
        ALL_COLUMNS.add(TYPE);
        ALL_COLUMNS.add(CONTENT_ID);
        ALL_COLUMNS.add(LOCKED);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(IS_FAVOURITE);
    }

    /**
     * Returns true for a null projection, which by content-resolver convention means all columns.
     * Otherwise it returns true as soon as one entry, with the first match of prefix removed, is a
     * known column, and false for an empty array. replaceFirst treats prefix as a regular
     * expression, so a dot in it matches any character; for example, prefix "c_" turns "c_name"
     * into "name", which is a hit.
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
     * Splits each qualified entry at the dot and rebuilds it as tablePrefix + entry + " AS " +
     * prefix + bare name. For example, tablePrefix "" and prefix "c_" turn "channel.name" into
     * "channel.name AS c_name". Every FULL_PROJECTION entry here has exactly one dot, so the else
     * branch is only reached by an entry without one.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> columns = new ArrayList<String>(FULL_PROJECTION.length);
        for (String col : FULL_PROJECTION) {
            String fullColName;
            String[] colParts = col.split("[.]");
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Adds bare names in table order and skips any that appear in exclude by exact match. A null
     * or empty exclude keeps every name this method checks.
     */
    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> columns = new ArrayList<String>();
        boolean noExclude = exclude == null || exclude.length == 0;
        List<String> excludeList = exclude == null ? new ArrayList<String>() : Arrays.asList(exclude);

        if (noExclude || !excludeList.contains(_ID)) {
            columns.add(_ID);
        }
        if (noExclude || !excludeList.contains(GROUP__ID)) {
            columns.add(GROUP__ID);
        }
        if (noExclude || !excludeList.contains(ID)) {
            columns.add(ID);
        }
        if (noExclude || !excludeList.contains(NAME)) {
            columns.add(NAME);
        }
        if (noExclude || !excludeList.contains(ICON_URL)) {
            columns.add(ICON_URL);
        }
        if (noExclude || !excludeList.contains(TYPE)) {
            columns.add(TYPE);
        }
        if (noExclude || !excludeList.contains(CONTENT_ID)) {
            columns.add(CONTENT_ID);
        }
        if (noExclude || !excludeList.contains(LOCKED)) {
            columns.add(LOCKED);
        }
        if (noExclude || !excludeList.contains(SORT_ORDER)) {
            columns.add(SORT_ORDER);
        }

        return columns;
    }

    /**
     * Wraps the given names with Arrays.asList, so the result is fixed-size and backed by the
     * argument array.
     */
    public static List<String> getColumns(String... include) {
        return Arrays.asList(include);
    }
}
