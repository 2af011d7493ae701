/*
 * Holds the channel_group table name, content URI and column names, and provides helpers that
 * build column lists from them: a projection check, table-qualified aliases, and include or
 * exclude lists for partial saves.
 */
package nl.jalrezo.data.db.model.channelgroup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelGroupColumns implements BaseColumns {

    public static final String TABLE_NAME = "channel_group";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/channel_group");

    public static final String _ID = BaseColumns._ID;
    public static final String DEFAULT_ORDER = "";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ICON_URL = "icon_url";
    public static final String SORT_ORDER = "sort_order";

    /**
     * Every entry has the form channel_group.column, which aliasColumnList relies on when it
     * splits at the dot.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + ICON_URL,
            TABLE_NAME + "." + SORT_ORDER
    };

    /**
     * Holds the unqualified names, which hasColumns compares after the prefix is stripped.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(ICON_URL);
        ALL_COLUMNS.add(SORT_ORDER);
    }

    /**
     * A null projection counts as all columns and returns true. Otherwise the method returns true
     * at the first entry that is a known column once the first match of prefix is removed.
     * replaceFirst treats prefix as a regular expression, so with "g_" the entry "g_name" becomes
     * "name" and matches.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String c : projection) {
                c = c.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(c)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    public static ArrayList<String> aliasColumnList(String prefix, String alias) {
        ArrayList<String> result = new ArrayList<String>();
        for (String col : ChannelGroupColumns.FULL_PROJECTION) {
            String[] tmp = col.split("[.]");
            String fullColName;
            if (tmp.length == 2) {
                // With prefix "p_" and alias "cg_", channel_group.name becomes
                // "p_channel_group.name AS cg_name".
                fullColName = prefix + col + " AS " + alias + tmp[1];
            } else {
                fullColName = col + " AS " + alias + col;
            }
            result.add(fullColName);
        }
        return result;
    }

    /**
     * Get columns excluding specific column(s)
     *
     * @param columns - Columns to exclude from list
     * @return list of columns
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> list = new ArrayList<String>();
        // A null or empty argument excludes nothing, giving all five columns in a fixed order. For
        // example, excluding "_id" leaves id, name, icon_url and sort_order.
        boolean empty = columns == null || columns.length == 0;
        List<String> exl = empty ? new ArrayList<String>() : Arrays.asList(columns);
        if (empty || !exl.contains(_ID)) list.add(_ID);
        if (empty || !exl.contains(ID)) list.add(ID);
        if (empty || !exl.contains(NAME)) list.add(NAME);
        if (empty || !exl.contains(ICON_URL)) list.add(ICON_URL);
        if (empty || !exl.contains(SORT_ORDER)) list.add(SORT_ORDER);
        return list;
    }

    /**
     * Get columns
     *
     * @param columns - Columns to include
     * @return list of columns
     */
    public static List<String> getColumns(String... columns) {
        // The list is fixed-size and backed by the argument array, so it cannot be added to
        // directly.
        return Arrays.asList(columns);
    }
}
