/*
 * Describes the tennis_competition table for content-provider queries: its column names, content
 * URI, a table-qualified projection, and helpers that build column lists from these. hasColumns
 * checks a projection against the set of unqualified names. aliasColumnList turns the qualified
 * projection into "X AS prefix+column" clauses, matching the names a TennisCompetitionCursor built
 * with that prefix reads. getColumnsExcluding and getColumns build plain name lists like those
 * TennisCompetitionContentValues accepts to limit which columns it writes.
 */
package nl.jalrezo.data.db.model.tenniscompetition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisCompetitionColumns implements BaseColumns {

    public static final String TABLE_NAME = "tennis_competition";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);
    public static final String DEFAULT_ORDER = "";


    /**
     * Same value as BaseColumns._ID. This is the row key that the cursor reads first, and the
     * content values write it only when it is nonzero.
     */
    public static final String _ID = "_id";


    public static final String ID = "id";


    public static final String NAME = "name";


    public static final String LOCATION = "location";


    public static final String ICON = "icon";


    public static final String START_DATE = "start_date";


    public static final String END_DATE = "end_date";


    public static final String DIVA_VIDEO_ID = "diva_video_id";


    public static final String STREAM_CAPTURE = "stream_capture";


    public static final String STREAM_START = "stream_start";


    public static final String STREAM_END = "stream_end";


    public static final String STREAM_RIGHTS = "stream_rights";


    public static final String DIVA_DEFAULT = "diva_default";


    public static final String DIVA_ENHANCED = "diva_enhanced";


    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";


    public static final String STREAM_AVAILABLE = "stream_available";


    public static final String IS_MENU_ITEM = "is_menu_item";


    /**
     * Each entry is qualified as "tennis_competition.<column>" so it stays unambiguous in joins.
     * aliasColumnList relies on the single dot in each entry to split the table from the column.
     */
    public static final String[] FULL_PROJECTION = {
        TABLE_NAME+"."+_ID,
        TABLE_NAME+"."+ID,
        TABLE_NAME+"."+NAME,
        TABLE_NAME+"."+LOCATION,
        TABLE_NAME+"."+ICON,
        TABLE_NAME+"."+START_DATE,
        TABLE_NAME+"."+END_DATE,
        TABLE_NAME+"."+DIVA_VIDEO_ID,
        TABLE_NAME+"."+STREAM_CAPTURE,
        TABLE_NAME+"."+STREAM_START,
        TABLE_NAME+"."+STREAM_END,
        TABLE_NAME+"."+STREAM_RIGHTS,
        TABLE_NAME+"."+DIVA_DEFAULT,
        TABLE_NAME+"."+DIVA_ENHANCED,
        TABLE_NAME+"."+DIVA_VIDEO_ID_ENHANCED,
        TABLE_NAME+"."+STREAM_AVAILABLE,
        TABLE_NAME+"."+IS_MENU_ITEM,
    };

    /**
     * Unqualified names used only by hasColumns for constant-time lookups; filled once in the
     * static block below.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(LOCATION);
        ALL_COLUMNS.add(ICON);
        ALL_COLUMNS.add(START_DATE);
        ALL_COLUMNS.add(END_DATE);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(STREAM_CAPTURE);
        ALL_COLUMNS.add(STREAM_START);
        ALL_COLUMNS.add(STREAM_END);
        ALL_COLUMNS.add(STREAM_RIGHTS);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVA_ENHANCED);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(STREAM_AVAILABLE);
        ALL_COLUMNS.add(IS_MENU_ITEM);
    }

    /**
     * Returns true as soon as one entry, after its first match of prefix is removed, is a known
     * column. For example, with prefix "c_" the entry "c_name" becomes "name" and matches. prefix
     * is a regular expression for replaceFirst, so characters such as "." or "$" keep their regex
     * meaning. An empty array returns false.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection stands for all columns
        if (projection == null) return true;
        for (String c : projection) {
            String strippedColumnName = c.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(strippedColumnName)) return true;
        }
        return false;
    }

    /**
     * Shortcut with no original-table prefix. For prefix "c_", an entry becomes
     * "tennis_competition.name AS c_name".
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Builds one "X AS Y" clause per FULL_PROJECTION entry, in the same order. For
     * originalTablePrefix "db." and newTablePrefix "c_", "tennis_competition._id" becomes
     * "db.tennis_competition._id AS c__id". A TennisCompetitionCursor with prefix "c_" then finds
     * its columns under those aliases.
     */
    public static ArrayList<String> aliasColumnList(String originalTablePrefix, String newTablePrefix) {
        ArrayList<String> columns = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            // split takes a regex, so the dot is bracketed to match literally. Each
            // FULL_PROJECTION entry has one dot, which gives two parts: table and column.
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = originalTablePrefix + col + " AS " + newTablePrefix + colParts[1];
            } else {
                fullColName = col + " AS " + newTablePrefix + col ;
            }
            columns.add(fullColName);
        }
        return columns;
    }

    /**
     * Returns unqualified names in declaration order, minus any that are passed in. Matching is
     * exact, so prefixed or table-qualified names exclude nothing. For example, passing "icon"
     * drops only "icon".
     */
    public static List<String> getColumnsExcluding(String... excludedColumnNames) {
        // Despite its name, true here means nothing is excluded: every check below then passes, so
        // an empty call returns each name checked.
        boolean excludeAll = excludedColumnNames == null || excludedColumnNames.length == 0;
        List<String> columnList = new ArrayList<>();
        List<String> excludedList = Arrays.asList(excludedColumnNames);

        if (excludeAll || !excludedList.contains(TennisCompetitionColumns._ID)) columnList.add(_ID);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.ID)) columnList.add(ID);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.NAME)) columnList.add(NAME);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.LOCATION)) columnList.add(LOCATION);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.ICON)) columnList.add(ICON);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.START_DATE)) columnList.add(START_DATE);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.END_DATE)) columnList.add(END_DATE);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.DIVA_VIDEO_ID)) columnList.add(DIVA_VIDEO_ID);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.STREAM_CAPTURE)) columnList.add(STREAM_CAPTURE);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.STREAM_START)) columnList.add(STREAM_START);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.STREAM_END)) columnList.add(STREAM_END);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.STREAM_RIGHTS)) columnList.add(STREAM_RIGHTS);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.DIVA_DEFAULT)) columnList.add(DIVA_DEFAULT);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.DIVA_ENHANCED)) columnList.add(DIVA_ENHANCED);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED)) columnList.add(DIVA_VIDEO_ID_ENHANCED);
        if (excludeAll || !excludedList.contains(TennisCompetitionColumns.STREAM_AVAILABLE)) columnList.add(STREAM_AVAILABLE);
        return columnList;
    }

    /**
     * Returns the given names as a fixed-size list backed by the argument array. The names are not
     * checked against the known columns.
     */
    public static List<String> getColumns(String... includedColumnNames) {
        return Arrays.asList(includedColumnNames);
    }

}
