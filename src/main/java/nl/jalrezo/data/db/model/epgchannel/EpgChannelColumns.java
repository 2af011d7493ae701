/*
 * Defines the epg_channel table's name, content URI and column names, and builds projections and
 * column lists from them for queries and partial saves. FULL_PROJECTION holds table-qualified
 * names for queries, while ALL_COLUMNS holds bare names used to test projections.
 */
package nl.jalrezo.data.db.model.epgchannel;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EpgChannelColumns implements BaseColumns {
    public static final String TABLE_NAME = "epg_channel";
    /**
     * Its authority is the one EpgChannel.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String STREAM__ID = "stream__id";
    public static final String STREAM_LOGO = "stream_logo";
    public static final String STREAM_NAME = "stream_name";
    public static final String STREAM_CAPTURE = "stream_capture";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
			// Each entry is qualified with the table name, as in epg_channel._id, so a column
			// keeps a single meaning when the table is joined.
			add(EpgChannelColumns.TABLE_NAME + "." + _ID);
			add(EpgChannelColumns.TABLE_NAME + "." + ID);
			add(EpgChannelColumns.TABLE_NAME + "." + STREAM__ID);
			add(EpgChannelColumns.TABLE_NAME + "." + STREAM_LOGO);
			add(EpgChannelColumns.TABLE_NAME + "." + STREAM_NAME);
			add(EpgChannelColumns.TABLE_NAME + "." + STREAM_CAPTURE);
			}}.toArray(new String[6]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        // Bare names without a table prefix, compared by hasColumns after the prefix has been
        // stripped.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(STREAM__ID);
        ALL_COLUMNS.add(STREAM_LOGO);
        ALL_COLUMNS.add(STREAM_NAME);
        ALL_COLUMNS.add(STREAM_CAPTURE);
    }

    /**
     * Returns true when any projection entry, after the first match of prefix is removed, is a
     * bare column of this table, or when projection is null. Example: prefix "epg_channel." turns
     * "epg_channel.stream_name" into "stream_name", which matches.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String column : projection) {
                String colName = column.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(colName)) {
                    return true;
                }
            }
        }
        // A missing projection selects all columns
        return projection == null;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Builds an aliased entry for every projection column, with tablePrefix put before the
     * qualified name and prefix put before the bare name. Example: tablePrefix "t_" and prefix
     * "c_" give "t_epg_channel.id AS c_id". The else branch covers entries that do not split into
     * exactly two parts.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> list = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            list.add(fullColName);
        }
        return list;
    }

    /**
     * Returns all column names except the excluded ones.
     */
    public static List<String> getColumnsExcluding(String... excluding) {
        List<String> result = new ArrayList<>();
        // A null or empty argument list keeps all six columns; otherwise each listed name is left
        // out, so excluding "stream_logo" leaves five.
        boolean all = excluding == null || excluding.length == 0;
        List<String> excludeList = all ? new ArrayList<String>() : Arrays.asList(excluding);

        // @formatter:off
		if (all || !excludeList.contains(_ID)) {result.add(EpgChannelColumns._ID);}
		if (all || !excludeList.contains(ID)) {result.add(EpgChannelColumns.ID);}
		if (all || !excludeList.contains(STREAM__ID)) {result.add(EpgChannelColumns.STREAM__ID);}
		if (all || !excludeList.contains(STREAM_LOGO)) {result.add(EpgChannelColumns.STREAM_LOGO);}
		if (all || !excludeList.contains(STREAM_NAME)) {result.add(EpgChannelColumns.STREAM_NAME);}
		if (all || !excludeList.contains(STREAM_CAPTURE)) {result.add(EpgChannelColumns.STREAM_CAPTURE);}

		// @formatter:on
        return result;
    }

    /**
     * Returns the given names as a fixed-size list backed by the argument array.
     */
    public static List<String> getColumns(String... including) {
        return Arrays.asList(including);
    }
}
