/*
 * Holds the poll table's name, content uri and column names, plus helpers that build projections
 * and column lists. The fully qualified projection serves full reads. The alias and exclusion
 * helpers produce prefixed projections and column lists for partial saves.
 */
package nl.jalrezo.data.db.model.poll;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PollColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/poll");

    public static final String TABLE_NAME = "poll";
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String TITLE = "title";
    public static final String ANSWERS = "answers";
    public static final String DEFAULT_ORDER = "";

    /**
     * Each entry is qualified as "poll.<column>", so it stays unambiguous in joined queries;
     * aliasColumnList splits on that dot.
     */
    public static final String[] FULL_PROJECTION = {
            "poll." + PollColumns._ID,
            "poll." + PollColumns.ID,
            "poll." + PollColumns.STATUS,
            "poll." + PollColumns.TITLE,
            "poll." + PollColumns.ANSWERS,
    };

    /**
     * Unqualified names, so hasColumns can compare them after stripping a prefix.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    static{
        ALL_COLUMNS.add(PollColumns._ID);
        ALL_COLUMNS.add(PollColumns.ID);
        ALL_COLUMNS.add(PollColumns.STATUS);
        ALL_COLUMNS.add(PollColumns.TITLE);
        ALL_COLUMNS.add(PollColumns.ANSWERS);
    }

    /**
     * Returns true when projection is null or when any entry, with its prefix removed, is a poll
     * column; it returns false only when none match. Example: {"p_title"} with prefix "p_" becomes
     * "title", so the result is true. replaceFirst treats prefix as a regular expression.
     */
    public static boolean hasColumns(String[] projection, String prefix){
        boolean result = true;
        if(projection != null){
            for(String col : projection){
                col = col.replaceFirst(prefix, "");
                if(ALL_COLUMNS.contains(col)) return result;
            }

            result = false;
        }

        return result;
    }

    public static ArrayList<String> aliasColumnList(String prefix){
        return aliasColumnList("", prefix);
    }

    /**
     * Example: poll "" and prefix "p_" turn "poll.title" into "poll.title AS p_title"; the poll
     * argument is placed before the already qualified name.
     */
    public static ArrayList<String> aliasColumnList(String poll, String prefix){
        ArrayList<String> colList = new ArrayList<String>();
        String colName;
        for(String col : FULL_PROJECTION){
            String[] colParts = col.split("[.]");

            if(colParts.length == 2)
                colName = (poll + col + " AS " + prefix + colParts[1]);
            else
                colName = (col + " AS " + prefix + col);

            colList.add(colName);
        }

        return colList;
    }

    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> columns = new ArrayList<String>();
        // Null or no arguments means nothing is excluded; the result always keeps the order _id,
        // id, status, title, answers.
        boolean allColumns = ((excludedColumns == null) || (excludedColumns.length==0));
        List<String> excluded = allColumns ? new ArrayList<String>() : Arrays.asList(excludedColumns);
        if (allColumns || !excluded.contains(_ID)) columns.add(_ID);
        if (allColumns || !excluded.contains(ID)) columns.add(ID);
        if (allColumns || !excluded.contains(STATUS)) columns.add(STATUS);
        if (allColumns || !excluded.contains(TITLE)) columns.add(TITLE);
        if (allColumns || !excluded.contains(ANSWERS)) columns.add(ANSWERS);

        return columns;
    }

    public static List<String> getColumns(String... includedColumns) {
        // Arrays.asList returns a fixed-size list backed by the argument array.
        return Arrays.asList(includedColumns);
    }

}
