/*
 * Turns a RefArticle into the ContentValues written to the ref_article table, either for every
 * column or only for a chosen list, and offers chained setters for building values by hand. Values
 * are collected in mContentValues inherited from AbstractContentValues, and values() hands them to
 * inserts, updates and batch operations such as those built in RefArticle.addAllContentOperations.
 * Enum fields are stored by their name(), and the linked Article is stored only as its _id.
 */
package nl.jalrezo.data.db.model.refarticle;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

import static nl.jalrezo.data.db.model.refarticle.RefArticleColumns.*;

/**
 * Content values for the ref_article table
 */
public class RefArticleContentValues extends AbstractContentValues {
    /**
     * ContentValues for the ref_article table <br>
     */
    public RefArticleContentValues() {
    }

    /**
     * ContentValues for the ref_article table<br>
     * Automatically sets all fields of the {@link RefArticle} item in the ContentValues
     *
     * @param item The {@link RefArticle} item
     */
    public RefArticleContentValues(RefArticle item) {
        // Writes every column; this gives the same result as passing a null column list to the
        // other constructor.
        setValues(item);
    }

    /**
     * ContentValues for the ref_article table<br>
     * Automatically sets the given col names of the {@link RefArticle} item in the ContentValues
     *
     * @param item The {@link RefArticle} item
     * @param cols The col list of names. Only these will be stored into the ContentValues
     */
    public RefArticleContentValues(RefArticle item, List<String> cols) {
        // A null list means all columns, which is what RefArticle.addAllContentOperations passes
        // when neither its caller nor mSaveColumns names any.
        if (null == cols) {
            setValues(item);
        }

        else {
            // The id is written only when the item already has one and _ID is listed, so a listed
            // _ID on a new item (id 0) is left out and the database assigns the key.
            if (item._id != 0 && cols.contains(RefArticleColumns._ID)) {
                mContentValues.put(_ID, item._id);
            }
            // An article with id 0 has not been inserted yet, so an explicit null is stored;
            // RefArticle.addAllContentOperations then adds a follow-up update that fills this
            // column by back reference once the article's insert has run in the same batch.
            if (cols.contains(ARTICLE__ID)) {
                if (item.article != null && item.article._id != 0) {
                    mContentValues.put(ARTICLE__ID, item.article._id);
                } else {
                    mContentValues.putNull(ARTICLE__ID);
                }
            }
            // Only listed columns are touched, and names outside the table never match. A null
            // enum writes an explicit null rather than leaving the column out.
            if (cols.contains(VIDEO_TYPE)) {
                if (item.videoType != null) {
                    mContentValues.put(VIDEO_TYPE, item.videoType.name());
                } else {
                    mContentValues.putNull(VIDEO_TYPE);
                }
            }
            if (cols.contains(VIDEO_COMPETITION_ID)) {
                mContentValues.put(VIDEO_COMPETITION_ID, item.videoCompetitionId);
            }
            if (cols.contains(VIDEO_SORT_ORDER)) {
                mContentValues.put(VIDEO_SORT_ORDER, item.videoSortOrder);
            }
            if (cols.contains(SPORT_TYPE)) {
                if (item.sportType != null) {
                    mContentValues.put(SPORT_TYPE, item.sportType.name());
                } else {
                    mContentValues.putNull(SPORT_TYPE);
                }
            }
            if (cols.contains(SPORT_SORT_ORDER)) {
                mContentValues.put(SPORT_SORT_ORDER, item.sportSortOrder);
            }
            if (cols.contains(IS_SPORT_NEWS_FEATURED)) {
                mContentValues.put(IS_SPORT_NEWS_FEATURED, item.isSportNewsFeatured);
            }
            if (cols.contains(NEWS_SORT_ORDER)) {
                mContentValues.put(NEWS_SORT_ORDER, item.newsSortOrder);
            }
            if (cols.contains(NEWS_FEATURED_SORT_ORDER)) {
                mContentValues.put(NEWS_FEATURED_SORT_ORDER, item.newsFeaturedSortOrder);
            }
            if (cols.contains(CATEGORY_ID)) {
                mContentValues.put(CATEGORY_ID, item.categoryId);
            }
        }
    }

    /**
     * Always writes the ten non-key columns; _ID is added only for a nonzero id, so inserting a
     * new item lets the database assign its key. Primitive fields carry no null state, so on
     * update a zero sort order or a false flag overwrites whatever the row held.
     */
    private void setValues(RefArticle item) {
        if (item._id != 0) {
            mContentValues.put(_ID, item._id);
        }
        if (item.article != null && item.article._id != 0) {
            mContentValues.put(ARTICLE__ID, item.article._id);
        } else {
            mContentValues.putNull(ARTICLE__ID);
        }
        if (item.videoType != null) {
            mContentValues.put(VIDEO_TYPE, item.videoType.name());
        } else {
            mContentValues.putNull(VIDEO_TYPE);
        }
        mContentValues.put(VIDEO_COMPETITION_ID, item.videoCompetitionId);
        mContentValues.put(VIDEO_SORT_ORDER, item.videoSortOrder);
        if (item.sportType != null) {
            mContentValues.put(SPORT_TYPE, item.sportType.name());
        } else {
            mContentValues.putNull(SPORT_TYPE);
        }
        mContentValues.put(SPORT_SORT_ORDER, item.sportSortOrder);
        mContentValues.put(IS_SPORT_NEWS_FEATURED, item.isSportNewsFeatured);
        mContentValues.put(NEWS_SORT_ORDER, item.newsSortOrder);
        mContentValues.put(NEWS_FEATURED_SORT_ORDER, item.newsFeaturedSortOrder);
        mContentValues.put(CATEGORY_ID, item.categoryId);
    }

    @Override
    public Uri uri() {
        return RefArticleColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.<br>
     * @param contentResolver The content resolver to use.
     * @param where The selection to use.
     */
    public int update(ContentResolver contentResolver, @Nullable RefArticleSelection where) {
        // Updates the rows matching where with the values gathered so far and returns the row
        // count reported by the resolver; a null where passes null as both the selection and its
        // arguments.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Stores value._id as it is, even 0 for an unsaved article, whereas the constructors write
     * null in that case; value must not be null.
     */
    public RefArticleContentValues putArticle(Article value) {
        mContentValues.put(ARTICLE__ID, value._id);
        return this;
    }

    public RefArticleContentValues putArticleNull() {
        mContentValues.putNull(ARTICLE__ID);
        return this;
    }

    /**
     * A null value clears the column, the same as putVideoTypeNull; otherwise the enum's name() is
     * stored, matching what the constructors write.
     */
    public RefArticleContentValues putVideoType(@Nullable VideoType value) {
        if (value == null) {  
            mContentValues.putNull(VIDEO_TYPE);
        } else {
            mContentValues.put(VIDEO_TYPE, value.name());
        }
        return this;
    }

    public RefArticleContentValues putVideoTypeNull() {
        mContentValues.putNull(VIDEO_TYPE);
        return this;
    }

    /**
     * Each setter returns this so that calls can be chained, and a later put of the same column
     * replaces the earlier value in the ContentValues.
     */
    public RefArticleContentValues putVideoCompetitionId(long value) {
        mContentValues.put(VIDEO_COMPETITION_ID, value);
        return this;
    }

    public RefArticleContentValues putVideoCompetitionIdNull() {
        mContentValues.putNull(VIDEO_COMPETITION_ID);
        return this;
    }

    public RefArticleContentValues putVideoSortOrder(long value) {
        mContentValues.put(VIDEO_SORT_ORDER, value);
        return this;
    }

    public RefArticleContentValues putVideoSortOrderNull() {
        mContentValues.putNull(VIDEO_SORT_ORDER);
        return this;
    }

    public RefArticleContentValues putSportType(@Nullable SportType value) {
        if (value == null) {  
            mContentValues.putNull(SPORT_TYPE);
        } else {
            mContentValues.put(SPORT_TYPE, value.name());
        }
        return this;
    }

    public RefArticleContentValues putSportTypeNull() {
        mContentValues.putNull(SPORT_TYPE);
        return this;
    }

    public RefArticleContentValues putSportSortOrder(int value) {
        mContentValues.put(SPORT_SORT_ORDER, value);
        return this;
    }

    public RefArticleContentValues putSportSortOrderNull() {
        mContentValues.putNull(SPORT_SORT_ORDER);
        return this;
    }

    /**
     * A primitive boolean can only set true or false; putIsSportNewsFeaturedNull is the way to
     * store null.
     */
    public RefArticleContentValues putIsSportNewsFeatured(boolean value) {
        mContentValues.put(IS_SPORT_NEWS_FEATURED, value);
        return this;
    }

    public RefArticleContentValues putIsSportNewsFeaturedNull() {
        mContentValues.putNull(IS_SPORT_NEWS_FEATURED);
        return this;
    }

    public RefArticleContentValues putNewsSortOrder(int value) {
        mContentValues.put(NEWS_SORT_ORDER, value);
        return this;
    }

    public RefArticleContentValues putNewsSortOrderNull() {
        mContentValues.putNull(NEWS_SORT_ORDER);
        return this;
    }

    public RefArticleContentValues putNewsFeaturedSortOrder(int value) {
        mContentValues.put(NEWS_FEATURED_SORT_ORDER, value);
        return this;
    }

    public RefArticleContentValues putNewsFeaturedSortOrderNull() {
        mContentValues.putNull(NEWS_FEATURED_SORT_ORDER);
        return this;
    }

    /**
     * Stores any long, including 0; putCategoryIdNull is needed to clear the column.
     */
    public RefArticleContentValues putCategoryId(long value) {
        mContentValues.put(CATEGORY_ID, value);
        return this;
    }

    public RefArticleContentValues putCategoryIdNull() {
        mContentValues.putNull(CATEGORY_ID);
        return this;
    }

}
