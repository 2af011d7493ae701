/*
 * Reads rows of the ref_article table from an Android Cursor into RefArticle objects, either one
 * column at a time through the typed getters or whole rows through get and getAll. Every column
 * name is built as prefix plus the column name, so columns stored under a prefixed name can be
 * read with the same code. get and getAll both rebuild rows with fromCursor at the wrapped
 * cursor's position. When depth is above zero they also attach the referenced Article, loaded with
 * one level less depth. Enum columns hold constant names and are turned back into enums with
 * valueOf.
 */
package nl.jalrezo.data.db.model.refarticle;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code ref_article} table.
 */
public class RefArticleCursor extends AbstractCursor<RefArticle> {
    /**
     * Prepended to each column name that is read, so with prefix "a_" the article id comes from
     * column "a_article__id"; it is empty when the constructor gives no prefix.
     */
    private String prefix = "";
    private RefArticleSelection selection;

    public RefArticleCursor(Cursor cursor) {
        super(cursor);
    }

    public RefArticleCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public RefArticleCursor(Cursor cursor, RefArticleSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Get the {@code article__id} value.
     */
    public long getArticleDbId() {
        String colName = prefix + "article__id";
        return getLongOrNull(colName);
    }

    /**
     * Get the {@code video_type} value.
     * Can be {@code null}.
     */

    public VideoType getVideoTypeVal() {
        String colName = prefix + "video_type";
        // The column stores the enum constant's name; valueOf throws IllegalArgumentException if
        // the text names no VideoType constant.
        final String s = getStringOrNull(colName);
        return s == null ? null : VideoType.valueOf(s);
    }

    /**
     * Get the {@code video_competition_id} value.
     */

    public long getVideoCompetitionIdVal() {
        String colName = prefix + "video_competition_id";
        return getLongOrNull(colName);
    }

    /**
     * Get the {@code video_sort_order} value.
     */

    public long getVideoSortOrderVal() {
        String colName = prefix + "video_sort_order";
        return getLongOrNull(colName);
    }

    /**
     * Get the {@code sport_type} value.
     * Can be {@code null}.
     */

    public SportType getSportTypeVal() {
        String colName = prefix + "sport_type";
        final String s = getStringOrNull(colName);
        // Like video_type, the text must be a SportType constant name or valueOf throws.
        return s == null ? null : SportType.valueOf(s);
    }

    /**
     * Get the {@code sport_sort_order} value.
     */

    public int getSportSortOrderVal() {
        String colName = prefix + "sport_sort_order";
        return getIntOrNull(colName);
    }

    /**
     * Get the {@code is_sport_news_featured} value.
     */

    public boolean getIsSportNewsFeaturedVal() {
        String colName = prefix + "is_sport_news_featured";
        return getBooleanOrNull(colName);
    }

    /**
     * Get the {@code news_sort_order} value.
     */

    public int getNewsSortOrderVal() {
        String colName = prefix + "news_sort_order";
        return getIntOrNull(colName);
    }

    /**
     * Get the {@code news_featured_sort_order} value.
     */

    public int getNewsFeaturedSortOrderVal() {
        String colName = prefix + "news_featured_sort_order";
        return getIntOrNull(colName);
    }

    /**
     * Get the {@code category_id} value.
     */

    public long getCategoryIdVal() {
        String colName = prefix + "category_id";
        return getLongOrNull(colName);
    }

    /**
     * Reads the row at the current position with depth 0, so no Article is loaded and no resolver
     * is needed; the cursor stays open.
     */
    public RefArticle get() {
        return get(null, getPosition(), false, 0);
    }

    /**
     * Defaults to depth 1: the referenced Article is loaded, and its own references are then
     * loaded with depth 0.
     */
    public RefArticle get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public RefArticle get(ContentResolver contentResolver, int position, int depth) {
        return get(contentResolver, position, false, depth);
    }

    /**
     * The result is null if moveToPosition fails, for example when position is out of range, or if
     * the row's _id reads as 0. Each level passes depth - 1 to Article.getByDbId, so depth 2 loads
     * the Article and lets it follow its references one more level. An articleDbId of 0 or less
     * means no article is loaded.
     */
    public RefArticle get(ContentResolver contentResolver, int position, boolean closeCursor, int depth) {
        final Cursor cursor = getWrappedCursor();
        RefArticle item = null;
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            if (item != null && depth > 0 && item.articleDbId > 0) {
                item.article = Article.getByDbId(contentResolver, item.articleDbId, depth - 1);
            }
        }
        // Closed whether or not a row was found, so after a call with closeCursor true this
        // wrapper cannot be read again.
        if (closeCursor) {
            cursor.close();
        }
        return item;
    }

    /**
     * Reads every row with depth 0 and leaves the cursor open.
     */
    public ArrayList<RefArticle> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<RefArticle> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    public ArrayList<RefArticle> getAll(ContentResolver contentResolver, boolean closeCursor, int depth) {
        final Cursor cursor = getWrappedCursor();
        // Capacity equals the row count because each row adds exactly one entry. A row whose _id
        // reads as 0 adds null, so list index i still matches row i.
        ArrayList<RefArticle> items = new ArrayList<>(cursor.getCount());
        // moveToFirst returns false on an empty cursor, which gives an empty list; after the loop
        // the cursor sits past the last row.
        if (cursor.moveToFirst()) {
            do {
                final RefArticle entity = fromCursor();
                if (entity != null && depth > 0 && entity.articleDbId > 0) {
                    entity.article = Article.getByDbId(contentResolver, entity.articleDbId, depth - 1);
                }
                items.add(entity);
            } while (cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return items;
    }

    /**
     * Reads the row at the cursor's current position, so callers must position the cursor first.
     */
    private RefArticle fromCursor() {
        RefArticle item = new RefArticle();
        item._id = getLongOrNull(prefix + "_id");
        // An _id of 0 is treated as no row: no other column is read and null is returned.
        if(item._id == 0)
            item = null;
        else {
            item.articleDbId = getLongOrNull(prefix + "article__id");
            String videoType = getStringOrNull(prefix + "video_type");
            // A null video_type leaves the field at its default instead of reaching valueOf.
            if (videoType != null) {
                item.videoType = VideoType.valueOf(videoType);
            }
            item.videoCompetitionId = getLongOrNull(prefix + "video_competition_id");
            item.videoSortOrder = getLongOrNull(prefix + "video_sort_order");
            String sportType = getStringOrNull(prefix + "sport_type");
            if (sportType != null) {
                item.sportType = SportType.valueOf(sportType);
            }
            item.sportSortOrder = getIntOrNull(prefix + "sport_sort_order");
            item.isSportNewsFeatured = getBooleanOrNull(prefix + "is_sport_news_featured");
            item.newsSortOrder = getIntOrNull(prefix + "news_sort_order");
            item.newsFeaturedSortOrder = getIntOrNull(prefix + "news_featured_sort_order");
            item.categoryId = getLongOrNull(prefix + "category_id");
        }
        return item;
    }
}
