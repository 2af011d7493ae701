/*
 * Builds the ContentValues for one ref_article_soccer_competition row, either for every column of
 * a record or only for a given list of column names. It also offers chained put methods for
 * setting single columns by hand. _id is written only when non-zero, so the insert for a new
 * record carries no _id. update applies the collected values to the rows a selection matches.
 */
package nl.jalrezo.data.db.model.refarticlesoccercompetition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code ref_article_soccer_competition} table.
 */
public class RefArticleSoccerCompetitionContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return RefArticleSoccerCompetitionColumns.CONTENT_URI;
    }

    public RefArticleSoccerCompetitionContentValues() {
    }

    public RefArticleSoccerCompetitionContentValues(final RefArticleSoccerCompetition item) {
        setValues(item);
    }

    /**
     * A null list behaves like the whole-record constructor. Otherwise only the listed bare names
     * are written, and any name that is not a column here is ignored; e.g. [sort_order, _id] on a
     * record with _id 0 yields only sort_order.
     */
    public RefArticleSoccerCompetitionContentValues(final RefArticleSoccerCompetition item,
                                                    final List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // Written only when the id is both requested and non-zero, so a new record's zero id
            // is not stored as a real value.
            if (item._id != 0L && columns.contains(RefArticleSoccerCompetitionColumns._ID)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns._ID, item._id);
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.ARTICLE__ID)) {
                // article__id is taken from the held article's _id, or else from articleDbId.
                // When neither is non-zero, the column is written as NULL.
                // addAllContentOperations then back-references it after the article is inserted.
                if (item.article != null && item.article._id != 0) {
                    mContentValues.put(RefArticleSoccerCompetitionColumns.ARTICLE__ID, item.article._id);
                } else if (item.articleDbId != 0) {
                    mContentValues.put(RefArticleSoccerCompetitionColumns.ARTICLE__ID, item.articleDbId);
                } else {
                    mContentValues.putNull(RefArticleSoccerCompetitionColumns.ARTICLE__ID);
                }
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID, item.soccerCompetitionId);
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID, item.tennisCompetitionId);
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.SORT_ORDER)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns.SORT_ORDER, item.sortOrder);
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.SEASON_ID)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns.SEASON_ID, item.seasonId);
            }
            if (columns.contains(RefArticleSoccerCompetitionColumns.FEATURED)) {
                mContentValues.put(RefArticleSoccerCompetitionColumns.FEATURED, item.featured);
            }
        }
    }

    /**
     * Writes every column. It follows the same rules as the filtered branch above, so both must
     * change together when a column is added.
     */
    private void setValues(final RefArticleSoccerCompetition item) {
        if (item._id != 0L) {
            mContentValues.put(RefArticleSoccerCompetitionColumns._ID, item._id);
        }
        if (item.article != null && item.article._id != 0) {
            mContentValues.put(RefArticleSoccerCompetitionColumns.ARTICLE__ID, item.article._id);
        } else if (item.articleDbId != 0) {
            mContentValues.put(RefArticleSoccerCompetitionColumns.ARTICLE__ID, item.articleDbId);
        } else {
            mContentValues.putNull(RefArticleSoccerCompetitionColumns.ARTICLE__ID);
        }
        mContentValues.put(RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID, item.soccerCompetitionId);
        mContentValues.put(RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID, item.tennisCompetitionId);
        mContentValues.put(RefArticleSoccerCompetitionColumns.SORT_ORDER, item.sortOrder);
        mContentValues.put(RefArticleSoccerCompetitionColumns.SEASON_ID, item.seasonId);
        mContentValues.put(RefArticleSoccerCompetitionColumns.FEATURED, item.featured);
    }

    /**
     * Writes the collected values to rows matched by where and returns the row count that the
     * resolver reports. A null where passes null selection and arguments.
     */
    public int update(ContentResolver contentResolver, RefArticleSoccerCompetitionSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Set a reference to an entry in the article table.
     */
    public RefArticleSoccerCompetitionContentValues putArticle(Article value) {
        // value must be non-null. The article's _id is stored as it is at this moment.
        mContentValues.put(RefArticleSoccerCompetitionColumns.ARTICLE__ID, value._id);
        return this;
    }

    /**
     * Set a null reference to an entry in the article table.
     */
    public RefArticleSoccerCompetitionContentValues putArticleNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.ARTICLE__ID);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putSoccerCompetitionId(long value) {
        mContentValues.put(RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID, value);
        return this;
    }

    /**
     * Each ...Null method stores SQL NULL for its column, which differs from leaving the column
     * out: a column that is left out stays untouched by an update.
     */
    public RefArticleSoccerCompetitionContentValues putSoccerCompetitionIdNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putTennisCompetitionId(long value) {
        mContentValues.put(RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID, value);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putTennisCompetitionIdNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putSortOrder(int value) {
        mContentValues.put(RefArticleSoccerCompetitionColumns.SORT_ORDER, value);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putSortOrderNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.SORT_ORDER);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putSeasonId(long value) {
        mContentValues.put(RefArticleSoccerCompetitionColumns.SEASON_ID, value);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putSeasonIdNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.SEASON_ID);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putFeatured(boolean value) {
        mContentValues.put(RefArticleSoccerCompetitionColumns.FEATURED, value);
        return this;
    }

    public RefArticleSoccerCompetitionContentValues putFeaturedNull() {
        mContentValues.putNull(RefArticleSoccerCompetitionColumns.FEATURED);
        return this;
    }
}
