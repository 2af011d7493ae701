/*
 * Wraps a query cursor over ref_article_soccer_competition and turns rows into
 * RefArticleSoccerCompetition records. An optional prefix is put before every column name, so the
 * same reader works on joined results whose columns were renamed, as aliasColumnList does. get
 * reads one position and getAll reads every row; when the child depth is above zero, each row's
 * article is loaded through Article.getByDbId with one level less depth. A row whose _id reads as
 * zero becomes null instead of a record.
 */
package nl.jalrezo.data.db.model.refarticlesoccercompetition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code ref_article_soccer_competition} table.
 */
public class RefArticleSoccerCompetitionCursor extends AbstractCursor<RefArticleSoccerCompetition> {
    private RefArticleSoccerCompetitionSelection selection;
    /**
     * Empty by default. It must equal the alias prefix used when the columns were renamed, e.g.
     * "ref_" for "... AS ref_featured".
     */
    private String prefix = "";

    public RefArticleSoccerCompetitionCursor(Cursor cursor) {
        super(cursor); }

    public RefArticleSoccerCompetitionCursor(Cursor cursor, RefArticleSoccerCompetitionSelection selection) {
        super(cursor); this.selection = selection; }

    public RefArticleSoccerCompetitionCursor(Cursor cursor, String prefix) {
        super(cursor); this.prefix = prefix; }

    /** The row ID of the joined {@code article} child (can be {@code 0}) */
    public long getArticleDbId() {
        return getLongOrNull(prefix + RefArticleSoccerCompetitionColumns.ARTICLE__ID);
    }

    public long getSoccerCompetitionIdVal() {
        final String s = prefix + RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID;
        return getLongOrNull(s);
    }

    public long getTennisCompetitionIdVal() {
        final String s = prefix + RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID;
        return getLongOrNull(s);
    }

    public int getSortOrderVal() {
        final String s = prefix + RefArticleSoccerCompetitionColumns.SORT_ORDER;
        return getIntOrNull(s);
    }

    public long getSeasonIdVal() {
        final String s = prefix + RefArticleSoccerCompetitionColumns.SEASON_ID;
        return getLongOrNull(s);
    }

    public boolean getFeaturedVal() {
        final String s = prefix + RefArticleSoccerCompetitionColumns.FEATURED;
        return getBooleanOrNull(s);
    }

    /**
     * Reads the current position with no resolver and depth 0, so the article is never loaded and
     * the cursor stays open.
     */
    public RefArticleSoccerCompetition get() {
        return get(null, getPosition(), false, 0); }

    public RefArticleSoccerCompetition get(ContentResolver resolver, int position) {
        return get(resolver, position, 1); }

    public RefArticleSoccerCompetition get(ContentResolver resolver, int position, int autoRetrieveChilds) {
        return get(resolver, position, false, autoRetrieveChilds); }

    /**
     * Returns null when the cursor cannot move to position, e.g. past the end or on an empty
     * result. The article is loaded only when the depth is above zero and articleDbId is positive,
     * e.g. depth 2 loads it with depth 1. With close set, the wrapped cursor is closed even when
     * no row was found.
     */
    public RefArticleSoccerCompetition get(ContentResolver resolver, int position, boolean close, int autoRetrieveChilds) {
        RefArticleSoccerCompetition item = null;
        final Cursor wrapped = getWrappedCursor();
        if (wrapped.moveToPosition(position)) {
            item = fromCursor();
            if (autoRetrieveChilds > 0 && item != null && item.articleDbId > 0) {
                item.article = Article.getByDbId(resolver, item.articleDbId, autoRetrieveChilds - 1);
            }
        }
        if (close) { wrapped.close(); }
        return item;
    }

    public ArrayList<RefArticleSoccerCompetition> getAll() {
        return getAll(null, false, 0); }

    public ArrayList<RefArticleSoccerCompetition> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1); }

    /**
     * Always starts from the first row, whatever the current position. Null items from zero-id
     * rows are still added, so the list size equals the row count and the list may hold nulls.
     */
    public ArrayList<RefArticleSoccerCompetition> getAll(ContentResolver resolver, boolean close, int autoRetrieveChilds) {
        final Cursor wrapped = getWrappedCursor();
        ArrayList<RefArticleSoccerCompetition> items = new ArrayList<>(wrapped.getCount());
        if (wrapped.moveToFirst()) {
            do {
                RefArticleSoccerCompetition item = fromCursor();
                if (autoRetrieveChilds > 0) {
                    if (item != null && item.articleDbId > 0) {
                        item.article = Article.getByDbId(resolver, item.articleDbId, autoRetrieveChilds - 1);
                    }
                }
                items.add(item);
            } while (wrapped.moveToNext());
        }
        if (close) { wrapped.close(); }
        return items;
    }

    /**
     * Reads the current row and checks _id first. A zero id gives null and no other column is
     * read. Only articleDbId is set from the article column; the article itself is left for the
     * callers to load.
     */
    private RefArticleSoccerCompetition fromCursor() {
        RefArticleSoccerCompetition item = new RefArticleSoccerCompetition();
        item._id = getLongOrNull(prefix + RefArticleSoccerCompetitionColumns._ID);
        if (item._id == 0) { item = null; } else {
            item.articleDbId = getLongOrNull(prefix + RefArticleSoccerCompetitionColumns.ARTICLE__ID);
            item.soccerCompetitionId = getLongOrNull(prefix + RefArticleSoccerCompetitionColumns.SOCCER_COMPETITION_ID);
            item.tennisCompetitionId = getLongOrNull(prefix + RefArticleSoccerCompetitionColumns.TENNIS_COMPETITION_ID);
            item.sortOrder = getIntOrNull(prefix + RefArticleSoccerCompetitionColumns.SORT_ORDER);
            item.seasonId = getLongOrNull(prefix + RefArticleSoccerCompetitionColumns.SEASON_ID);
            item.featured = getBooleanOrNull(prefix + RefArticleSoccerCompetitionColumns.FEATURED);
        }
        return item;
    }
}
