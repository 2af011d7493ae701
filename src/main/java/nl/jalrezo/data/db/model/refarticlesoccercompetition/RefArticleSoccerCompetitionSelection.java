package nl.jalrezo.data.db.model.refarticlesoccercompetition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code ref_article_soccer_competition} table.
 */
public class RefArticleSoccerCompetitionSelection extends AbstractSelection<RefArticleSoccerCompetitionSelection> {

    /**
     * Prepended to the default table name. It is ignored once setTableName has been called.
     */
    private String prefix = "";
    private String tableName;
    private Uri uri = RefArticleSoccerCompetitionColumns.CONTENT_URI;

    private ArticleSelection articleSelection;

    public RefArticleSoccerCompetitionSelection() {
    }

    public RefArticleSoccerCompetitionSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix, tableName and the filters held by the superclass, and deep-copies any article
     * selection. uri is not copied, so the copy queries CONTENT_URI until setUri is called on it.
     */
    public RefArticleSoccerCompetitionSelection(RefArticleSoccerCompetitionSelection copyFrom) {
        super(copyFrom);
        prefix = copyFrom.prefix;
        tableName = copyFrom.tableName;
        if(copyFrom.articleSelection != null) {
            articleSelection = new ArticleSelection(copyFrom.articleSelection);
        }
    }

    /**
     * Sets a table name
     * @param tableName The name of the table to select from.
     * @return The selection
     */
    public RefArticleSoccerCompetitionSelection setTableName(String tableName) {
        // The dot is appended here so callers pass a bare name. For example, setTableName("r")
        // makes _id(5) filter on "r._id".
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Gets the table name to use for the selection
     * @return The table name to use, or the table name with prefix
     */
    private String getTableName() {
        // Falls back to the prefixed default. For example, prefix "a_" gives
        // "a_ref_article_soccer_competition." and therefore
        // "a_ref_article_soccer_competition._id".
        if(tableName == null) {
            return prefix + "ref_article_soccer_competition.";
        } else {
            return tableName;
        }
    }

    /**
     * Sets a content URI.
     * @param uri The URI to use.
     * @return The selection
     */
    public RefArticleSoccerCompetitionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        discouraged to prevent reading data from storage that isn't going to be used.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                        itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@link nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionCursor} object, which is positioned before the first entry, or null
     * @see android.database.Cursor
     */
    public RefArticleSoccerCompetitionCursor query(ContentResolver contentResolver, String[] projection,
                                                   String sortOrder) {
        // The selection string and arguments come from the filters added so far, and are sent to
        // whatever URI is set at call time.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            // A provider may return no cursor. Callers must handle null instead of an empty
            // cursor.
            return null;
        } else {
            return new RefArticleSoccerCompetitionCursor(cursor, this);
        }
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        discouraged to prevent reading data from storage that isn't going to be used.
     * @return A {@link nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionCursor} object, which is positioned before the first entry, or null
     * @see android.database.Cursor
     */
    public RefArticleSoccerCompetitionCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionCursor} object, which is positioned before the first entry, or null
     * @see android.database.Cursor
     */
    public RefArticleSoccerCompetitionCursor query(ContentResolver contentResolver) {
        // Passes FULL_PROJECTION rather than null, so this projection contains only this table's
        // columns.
        return query(contentResolver, RefArticleSoccerCompetitionColumns.FULL_PROJECTION, null);
    }

    public RefArticleSoccerCompetitionSelection _id(long... value) {
        // The column name is resolved when the filter is added. setTableName or a prefix must
        // therefore be set before any filter method is called, or earlier filters keep the old
        // qualifier.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection article(long... value) {
        // The column name is "article__id", with a double underscore.
        addEquals(getTableName() + "article__id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection articleNot(long... value) {
        addNotEquals(getTableName() + "article__id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection soccerCompetitionId(long... value) {
        addEquals(getTableName() + "soccer_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection soccerCompetitionIdNot(long... value) {
        addNotEquals(getTableName() + "soccer_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection tennisCompetitionId(long... value) {
        addEquals(getTableName() + "tennis_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection tennisCompetitionIdNot(long... value) {
        addNotEquals(getTableName() + "tennis_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection seasonId(long... value) {
        addEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection seasonIdNot(long... value) {
        addNotEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection featured(boolean... value) {
        addEquals(getTableName() + "featured", toObjectArray(value));
        return this;
    }

    public RefArticleSoccerCompetitionSelection featuredNot(boolean... value) {
        addNotEquals(getTableName() + "featured", toObjectArray(value));
        return this;
    }
}
