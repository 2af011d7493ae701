/*
 * Holds the table name, content URI and four column names of the timeline_item_soccer_motm table,
 * and builds column lists from them. FULL_PROJECTION qualifies each column with the table name,
 * while ALL_COLUMNS holds the bare names that hasColumns checks against.
 */
package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimelineItemSoccerMotmColumns implements BaseColumns {

    public static final String TABLE_NAME = "timeline_item_soccer_motm";
    /**
     * The authority is the same one that TimelineItemSoccerMotm.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;
    public static final String ID = "id";
    public static final String IS_RESULT = "is_result";
    public static final String MATCH__ID = "match__id";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME+"."+_ID
            , TABLE_NAME+"."+ID
            , TABLE_NAME+"."+IS_RESULT
            , TABLE_NAME+"."+MATCH__ID
    };
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    public static boolean hasColumns(String[] projection, String aPrefix) {
        //noinspection SimplifiableIfStatement
        if (projection == null) return true;
        for (String column : projection) {
            // aPrefix is read as a regular expression, and only its first match is removed before
            // the lookup.
            column = column.replaceFirst(aPrefix, "");
            if (ALL_COLUMNS.contains(column)) return true;
        }
        // Returns true as soon as one projected column belongs to this table.
        return false;
    }

    public static ArrayList<String> aliasColumnList(String aAlias) {
        return aliasColumnList("", aAlias);
    }

    public static ArrayList<String> aliasColumnList(String aPrefix, String aAlias) {
        ArrayList<String> list = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] subParts = col.split("[.]");
            String fullColName;
            if (subParts.length == 2) {
                // For example, aAlias "m_" and an empty prefix turn "timeline_item_soccer_motm.id"
                // into "timeline_item_soccer_motm.id AS m_id".
                fullColName = aPrefix + col + " AS " + aAlias + subParts[1];
            } else {
                fullColName = col + " AS " + aAlias + col;
            }
            list.add(fullColName);
        }
        return list;
    }

    public static List<String> getColumnsExcluding(String... aColumns) {
        List<String> resultList = new ArrayList<>();
        // An empty exclusion list keeps all four columns.
        boolean notExclude = aColumns == null || aColumns.length == 0;
        List<String> exclude = Arrays.asList(aColumns);

        // Columns are added in this fixed order, whatever order aColumns has.
        if (notExclude || !exclude.contains(_ID)) resultList.add(_ID);
        if (notExclude || !exclude.contains(ID)) resultList.add(ID);
        if (notExclude || !exclude.contains(IS_RESULT)) resultList.add(IS_RESULT);
        if (notExclude || !exclude.contains(MATCH__ID)) resultList.add(MATCH__ID);

        return resultList;
    }

    public static List<String> getColumns(String... aColumns) {
        return Arrays.asList(aColumns);
    }

    static {
        // Stores bare names without the table prefix, so hasColumns must strip the prefix before
        // comparing.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(IS_RESULT);
        ALL_COLUMNS.add(MATCH__ID);
    }
}
