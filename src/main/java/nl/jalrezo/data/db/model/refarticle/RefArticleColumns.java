/*
 * Names the ref_article table, its content URI and its columns, and builds projections and column
 * lists from them. FULL_PROJECTION holds table-qualified names for queries, while ALL_COLUMNS
 * holds the bare names that hasColumns matches against. aliasColumnList turns the qualified names
 * into "AS" aliases for joined queries, and getColumnsExcluding or getColumns give bare-name lists
 * of the kind RefArticle.save and RefArticleContentValues accept for writing only some fields.
 */
package nl.jalrezo.data.db.model.refarticle;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the ref_article table
 */
public class RefArticleColumns implements BaseColumns {
    public static final String TABLE_NAME = "ref_article";
    /**
     * The authority in this URI is the same string RefArticle.save passes to applyBatch, so the
     * batch operations built on this URI go to that provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/ref_article");

    public static final String _ID = "_id";

    /**
     * Holds the _id of the linked Article row, which RefArticleContentValues fills from
     * item.article.
     */
    public static final String ARTICLE__ID = "article__id";

    public static final String VIDEO_TYPE = "video_type";

    public static final String VIDEO_COMPETITION_ID = "video_competition_id";

    public static final String VIDEO_SORT_ORDER = "video_sort_order";

    public static final String SPORT_TYPE = "sport_type";

    public static final String SPORT_SORT_ORDER = "sport_sort_order";

    public static final String IS_SPORT_NEWS_FEATURED = "is_sport_news_featured";

    public static final String NEWS_SORT_ORDER = "news_sort_order";

    public static final String NEWS_FEATURED_SORT_ORDER = "news_featured_sort_order";

    public static final String CATEGORY_ID = "category_id";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new String[] {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ARTICLE__ID,
            TABLE_NAME + "." + VIDEO_TYPE,
            TABLE_NAME + "." + VIDEO_COMPETITION_ID,
            TABLE_NAME + "." + VIDEO_SORT_ORDER,
            TABLE_NAME + "." + SPORT_TYPE,
            TABLE_NAME + "." + SPORT_SORT_ORDER,
            TABLE_NAME + "." + IS_SPORT_NEWS_FEATURED,
            TABLE_NAME + "." + NEWS_SORT_ORDER,
            TABLE_NAME + "." + NEWS_FEATURED_SORT_ORDER,
            TABLE_NAME + "." + CATEGORY_ID
    };
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>(Arrays.asList(
            _ID,
            ARTICLE__ID,
            VIDEO_TYPE,
            VIDEO_COMPETITION_ID,
            VIDEO_SORT_ORDER,
            SPORT_TYPE,
            SPORT_SORT_ORDER,
            IS_SPORT_NEWS_FEATURED,
            NEWS_SORT_ORDER,
            NEWS_FEATURED_SORT_ORDER,
            CATEGORY_ID));

    /**
     * Returns true as soon as one projection entry, after removing the first match of alias, is a
     * bare ref_article column; e.g. alias "ra_" turns "ra_category_id" into "category_id", which
     * matches. replaceFirst treats alias as a regular expression, and a qualified entry such as
     * "ref_article._id" left unchanged does not match, because ALL_COLUMNS holds bare names only.
     */
    public static boolean hasColumns(String[] projection, String alias) {
        if (projection != null) {
            for (String c : projection) {
                c = c.replaceFirst(alias, "");
                if (ALL_COLUMNS.contains(c)) return true;
            }
            return false;
        }
        // The projection is null, which means all columns are returned, including these.
        return true;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * dbName is put in front of the qualified column exactly as given, so it must carry its own
     * trailing dot; e.g. dbName "main." and alias "ra_" give "main.ref_article.video_type AS
     * ra_video_type". Every FULL_PROJECTION entry has exactly one dot, so each one is built by the
     * first branch, in projection order.
     */
    public static ArrayList<String> aliasColumnList(String dbName, String alias) {
        ArrayList<String> columnList = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] splitCol = col.split("[.]");
            String addColumn;
            if (splitCol.length == 2) {
                addColumn = dbName + col + " AS " + alias + splitCol[1];
            } else {
                addColumn = col + " AS " + alias + col;
            }
            columnList.add(addColumn);
        }
        return columnList;
    }

    /**
     * Returns the bare column names in declaration order, leaving out those named in
     * exceptColumns; with no arguments every column is returned. Names that are not ref_article
     * columns are ignored, so getColumnsExcluding(VIDEO_TYPE) gives the ten other columns.
     */
    public static List<String> getColumnsExcluding( String... exceptColumns ) {
        List<String> selectionColumns = new ArrayList<>();
        boolean selectAll = exceptColumns == null || exceptColumns.length == 0;
        List<String> exceptionList = Arrays.asList(exceptColumns);
    
        if (selectAll || !exceptionList.contains(RefArticleColumns._ID)) {
            selectionColumns.add(RefArticleColumns._ID);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.ARTICLE__ID)) {
            selectionColumns.add(RefArticleColumns.ARTICLE__ID);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.VIDEO_TYPE)) {
            selectionColumns.add(RefArticleColumns.VIDEO_TYPE);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.VIDEO_COMPETITION_ID)) {
            selectionColumns.add(RefArticleColumns.VIDEO_COMPETITION_ID);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.VIDEO_SORT_ORDER)) {
            selectionColumns.add(RefArticleColumns.VIDEO_SORT_ORDER);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.SPORT_TYPE)) {
            selectionColumns.add(RefArticleColumns.SPORT_TYPE);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.SPORT_SORT_ORDER)) {
            selectionColumns.add(RefArticleColumns.SPORT_SORT_ORDER);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.IS_SPORT_NEWS_FEATURED)) {
            selectionColumns.add(RefArticleColumns.IS_SPORT_NEWS_FEATURED);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.NEWS_SORT_ORDER)) {
            selectionColumns.add(RefArticleColumns.NEWS_SORT_ORDER);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.NEWS_FEATURED_SORT_ORDER)) {
            selectionColumns.add(RefArticleColumns.NEWS_FEATURED_SORT_ORDER);
        }
        if (selectAll || !exceptionList.contains(RefArticleColumns.CATEGORY_ID)) {
            selectionColumns.add(RefArticleColumns.CATEGORY_ID);
        }
        return selectionColumns;
    }

    /**
     * Wraps the arguments in a fixed-size list backed by the array, without checking that they are
     * ref_article columns; adding to or removing from the result throws
     * UnsupportedOperationException.
     */
    public static List<String> getColumns( String... columns ) {
        return Arrays.asList(columns);
    }

}
