/*
 * Describes the ref_article_related_articles table, whose rows hold a parent_id and a child_id,
 * with its content URI and a table-qualified full projection. hasColumns reports whether a
 * projection names either column, and columnList rewrites the full projection into prefixed "AS"
 * aliases.
 */
package nl.jalrezo.data.db.model.article;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * BaseColumns adds the standard _ID and _COUNT names, though neither appears in FULL_PROJECTION or
 * ALL_COLUMNS.
 */
public class RefArticleRelatedArticlesColumns implements BaseColumns {
    public static final String TABLE_NAME = "ref_article_related_articles";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String PARENT_ID = "parent_id";

    public static final String CHILD_ID = "child_id";

    public static final String DEFAULT_ORDER = "";

    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + PARENT_ID,
            TABLE_NAME + "." + CHILD_ID,
    };

    /**
     * Bare column names without the table qualifier; hasColumns checks entries against them.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(PARENT_ID);
        ALL_COLUMNS.add(CHILD_ID);
    }

    /**
     * A null projection counts as asking for everything and returns true, and an empty one returns
     * false. columnNamePrefix is a regular expression whose first match is removed, so a "." in it
     * matches any character; for example, "r_parent_id" with prefix "r_" becomes "parent_id" and
     * matches.
     */
    public static boolean hasColumns(final String[] projection, final String columnNamePrefix) {
        boolean result = true;
        if (projection != null) {
            result = false;
            for (final String prjn : projection) {
                final String colName = prjn.replaceFirst(columnNamePrefix, "");
                if (ALL_COLUMNS.contains(colName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * With prefix "r_", "ref_article_related_articles.child_id" becomes
     * "r_ref_article_related_articles.child_id AS r_child_id". An entry without exactly one dot
     * would be aliased to itself under the prefix.
     */
    public static ArrayList<String> columnList(String prefix) {
        ArrayList<String> projectionArray = new ArrayList<String>();
        for (String item : RefArticleRelatedArticlesColumns.FULL_PROJECTION) {
            String[] tokens = item.split("[.]");
            String columnDef;
            if (tokens.length == 2) {
                columnDef = prefix + item + " AS " + prefix + tokens[1];
            } else {
                columnDef = prefix + item + " AS " + prefix + item;
            }
            projectionArray.add(columnDef);
        }
        return projectionArray;
    }
}
