/*
 * Describes a table that pairs parent ids with child ids, and offers helpers that test a
 * projection against its columns and build prefixed, aliased column expressions.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RefSoccerMatchArticlesColumns implements BaseColumns {
    public static final String TABLE_NAME = "ref_soccer_match_articles";
    public static final String DEFAULT_ORDER = "";

    public static final String PARENT_ID = "parent_id";
    public static final String CHILD_ID = "child_id";

    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String[] FULL_PROJECTION = {
        TABLE_NAME + "." + PARENT_ID,
        TABLE_NAME + "." + CHILD_ID,
    };

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(PARENT_ID);
        ALL_COLUMNS.add(CHILD_ID);
    }

    public static boolean hasColumns(String[] projection, String prefix) {
        // A null projection counts as matching.
        if (projection == null) return true;

        for (String column : projection) {
            // replaceFirst reads the prefix as a regular expression and strips only its first
            // match.
            String c = column.replaceFirst(prefix, "");
            // One recognised column is enough to return true.
            if (ALL_COLUMNS.contains(c)) return true;
        }
        return false;
    }

    public static ArrayList<String> columnList(String prefix){
        ArrayList<String> columns = new ArrayList<>();
        String fullColName;
        for(String col: FULL_PROJECTION){
            String[] colParts = col.split("[.]");
            if (colParts.length == 2){
                // With prefix "m_", "ref_soccer_match_articles.parent_id" becomes
                // "m_ref_soccer_match_articles.parent_id AS m_parent_id".
                fullColName = prefix + col + " AS " + prefix + colParts[1];
            } else {
                // An unqualified name is aliased to its prefixed self.
                fullColName = prefix + col + " AS " + prefix + col;
            }
            columns.add(fullColName);
        }
        return columns;
    }
}
