/*
 * Builds the WHERE clause and its arguments for queries against the article content URI, with one
 * fluent filter method per column, and runs the query through a ContentResolver. Each filter
 * method qualifies its column with getTableName(), hands the column and values to the inherited
 * addEquals, addNotEquals or addLike, and returns this for chaining. It can also own three nested
 * selections: related articles, ccast videos, and a SoccerMatchSelection kept as
 * articlesSelection. Each has its own projection and sort order, and query hands this object to
 * the ArticleCursor it builds, so the cursor can reach them.
 */
package nl.jalrezo.data.db.model.article;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.ccastvideo.CcastVideoColumns;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.type.ArticleType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class ArticleSelection extends AbstractSelection<ArticleSelection> {
    /**
     * Joined in front of "article." when no explicit table name is set, so that columns read as
     * prefix + "article." + column.
     */
    private String prefix = "";
    /**
     * Null until setTableName is called; once set it already ends in a dot and takes precedence
     * over prefix.
     */
    private String tableName;
    /**
     * Each nested selection starts null and is filled only by its matching create method; its sort
     * order defaults to an empty string and its projection to null.
     */
    private ArticleSelection relatedArticlesSelection;
    private String relatedArticlesSortOrder = "";
    private String[] relatedArticlesProjection;
    private CcastVideoSelection ccastVideosSelection;
    private String ccastVideosSortOrder = "";
    private String[] ccastVideosProjection;
    private SoccerMatchSelection articlesSelection;
    private String articlesSortOrder = "";
    private String[] articlesProjection;
    /**
     * Target URI of query; defaults to the article content URI and can be replaced with setUri.
     */
    private Uri uri = ArticleColumns.CONTENT_URI;

    public ArticleSelection() {
        super();
    }

    /**
     * A prefix of "rel_" makes every filter target columns such as "rel_article.title" instead of
     * "article.title".
     */
    public ArticleSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * Passes the source to the base constructor, then deep-copies each nested selection through
     * its own copy constructor, so filters later added to the copy's children leave the source's
     * children alone. Projection arrays are assigned by reference and stay shared with the source.
     * A sort order or projection is copied only when its nested selection is non-null; otherwise
     * the copy keeps the defaults.
     */
    public ArticleSelection(ArticleSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        this.uri = selection.uri;
        if (selection.relatedArticlesSelection != null) {
            this.relatedArticlesSelection = new ArticleSelection(selection.relatedArticlesSelection);
            this.relatedArticlesSortOrder = selection.relatedArticlesSortOrder;
            this.relatedArticlesProjection = selection.relatedArticlesProjection;
        }
        if (selection.ccastVideosSelection != null) {
            this.ccastVideosSelection = new CcastVideoSelection(selection.ccastVideosSelection);
            this.ccastVideosSortOrder = selection.ccastVideosSortOrder;
            this.ccastVideosProjection = selection.ccastVideosProjection;
        }
        if (selection.articlesSelection != null) {
            this.articlesSelection = new SoccerMatchSelection(selection.articlesSelection);
            this.articlesSortOrder = selection.articlesSortOrder;
            this.articlesProjection = selection.articlesProjection;
        }
    }

    /**
     * Appends the dot itself, so passing "article" yields columns such as "article.id".
     */
    public ArticleSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * The shorter overloads default to every article column and an empty sort order.
     */
    public ArticleSelection createRelatedArticlesSelection() {
        return createRelatedArticlesSelection(ArticleColumns.FULL_PROJECTION, "");
    }

    public ArticleSelection createRelatedArticlesSelection(String sortOrder) {
        return createRelatedArticlesSelection(ArticleColumns.FULL_PROJECTION, sortOrder);
    }

    public ArticleSelection createRelatedArticlesSelection(String[] projection) {
        return createRelatedArticlesSelection(projection, "");
    }

    /**
     * Replaces any related selection created earlier and returns the new child rather than this,
     * so further chained filter calls apply to the related articles instead of the parent. The
     * child has no prefix, so its columns are qualified as "article." unless a table name is set
     * on it.
     */
    public ArticleSelection createRelatedArticlesSelection(String[] projection, String sortOrder) {
        this.relatedArticlesSelection = new ArticleSelection();
        this.relatedArticlesSortOrder = sortOrder;
        this.relatedArticlesProjection = projection;
        return this.relatedArticlesSelection;
    }

    public ArticleSelection getRelatedArticlesSelection() {
        return relatedArticlesSelection;
    }

    public String getRelatedArticlesSortOrder() {
        return this.relatedArticlesSortOrder;
    }

    public String[] getRelatedArticlesProjection() {
        return this.relatedArticlesProjection;
    }

    /**
     * Follows the same pattern as the related-article methods, defaulting to the full ccast video
     * projection and an empty sort order.
     */
    public CcastVideoSelection createCcastVideosSelection() {
        return createCcastVideosSelection(CcastVideoColumns.FULL_PROJECTION, "");
    }

    public CcastVideoSelection createCcastVideosSelection(String sortOrder) {
        return createCcastVideosSelection(CcastVideoColumns.FULL_PROJECTION, sortOrder);
    }

    public CcastVideoSelection createCcastVideosSelection(String[] projection) {
        return createCcastVideosSelection(projection, "");
    }

    /**
     * Discards any earlier ccast video selection; the returned child is where video filters are
     * added.
     */
    public CcastVideoSelection createCcastVideosSelection(String[] projection, String sortOrder) {
        this.ccastVideosSelection = new CcastVideoSelection();
        this.ccastVideosSortOrder = sortOrder;
        this.ccastVideosProjection = projection;
        return this.ccastVideosSelection;
    }

    public CcastVideoSelection getCcastVideosSelection() {
        return ccastVideosSelection;
    }

    public String getCcastVideosSortOrder() {
        return this.ccastVideosSortOrder;
    }

    public String[] getCcastVideosProjection() {
        return this.ccastVideosProjection;
    }

    /**
     * This nested selection holds soccer-match filters and defaults to the full soccer-match
     * projection.
     */
    public SoccerMatchSelection createArticlesSelection() {
        return createArticlesSelection(SoccerMatchColumns.FULL_PROJECTION, "");
    }

    public SoccerMatchSelection createArticlesSelection(String sortOrder) {
        return createArticlesSelection(SoccerMatchColumns.FULL_PROJECTION, sortOrder);
    }

    public SoccerMatchSelection createArticlesSelection(String[] projection) {
        return createArticlesSelection(projection, "");
    }

    /**
     * Replaces any earlier match selection and returns it, so chained calls then filter matches.
     */
    public SoccerMatchSelection createArticlesSelection(String[] projection, String sortOrder) {
        this.articlesSelection = new SoccerMatchSelection();
        this.articlesSortOrder = sortOrder;
        this.articlesProjection = projection;
        return this.articlesSelection;
    }

    public SoccerMatchSelection getArticlesSelection() {
        return articlesSelection;
    }

    public String getArticlesSortOrder() {
        return this.articlesSortOrder;
    }

    public String[] getArticlesProjection() {
        return this.articlesProjection;
    }

    /**
     * An explicit table name wins; otherwise the prefix is joined to "article.", which gives plain
     * "article." for the default constructor.
     */
    private String getTableName() {
        return tableName == null ? this.prefix + "article." : tableName;
    }

    public ArticleSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return this.uri;
    }

    /**
     * Uses the clause and arguments gathered so far from sel() and args(). A null cursor from the
     * resolver is returned as null rather than wrapped, so callers must check for it.
     */
    public ArticleCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new ArticleCursor(cursor, this);
    }

    /**
     * A null sort order leaves ordering to the content provider.
     */
    public ArticleCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Defaults to every article column.
     */
    public ArticleCursor query(ContentResolver contentResolver) {
        return query(contentResolver, ArticleColumns.FULL_PROJECTION);
    }

    /**
     * Filters on the "_id" column, which is separate from the "id" column used by id and idNot.
     */
    @Override
    public ArticleSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }


    /**
     * Primitive values go through toObjectArray before being passed on, as in every long and int
     * filter here, while String filters pass their array unchanged.
     */
    public ArticleSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public ArticleSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public ArticleSelection date(long... value) {
        addEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public ArticleSelection dateNot(long... value) {
        addNotEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public ArticleSelection sociallink(String... value) {
        addEquals(getTableName() + "sociallink", value);
        return this;
    }

    public ArticleSelection sociallinkNot(String... value) {
        addNotEquals(getTableName() + "sociallink", value);
        return this;
    }

    /**
     * This method adds no wildcards to the values; any pattern characters must already be in the
     * strings given.
     */
    public ArticleSelection sociallinkLike(String... value) {
        addLike(getTableName() + "sociallink", value);
        return this;
    }

    public ArticleSelection title(String... value) {
        addEquals(getTableName() + "title", value);
        return this;
    }

    public ArticleSelection titleNot(String... value) {
        addNotEquals(getTableName() + "title", value);
        return this;
    }

    public ArticleSelection titleLike(String... value) {
        addLike(getTableName() + "title", value);
        return this;
    }

    public ArticleSelection summary(String... value) {
        addEquals(getTableName() + "summary", value);
        return this;
    }

    public ArticleSelection summaryNot(String... value) {
        addNotEquals(getTableName() + "summary", value);
        return this;
    }

    public ArticleSelection summaryLike(String... value) {
        addLike(getTableName() + "summary", value);
        return this;
    }

    public ArticleSelection body(String... value) {
        addEquals(getTableName() + "body", value);
        return this;
    }

    public ArticleSelection bodyNot(String... value) {
        addNotEquals(getTableName() + "body", value);
        return this;
    }

    public ArticleSelection bodyLike(String... value) {
        addLike(getTableName() + "body", value);
        return this;
    }

    public ArticleSelection image(String... value) {
        addEquals(getTableName() + "image", value);
        return this;
    }

    public ArticleSelection imageNot(final String... value) {
        addNotEquals(getTableName() + "image", value);
        return this;
    }

    public ArticleSelection imageLike(final String... value) {
        addLike(getTableName() + "image", value);
        return this;
    }

    /**
     * Enum constants are matched by name(), so a row matches when its article_type text equals the
     * constant's name, and renaming a constant changes which rows match. A null element throws
     * NullPointerException in the loop.
     */
    public ArticleSelection articleType(final ArticleType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + "article_type", enumStrings);
        return this;
    }

    public ArticleSelection articleTypeNot(final ArticleType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + "article_type", enumStrings);
        return this;
    }

    /**
     * Uses the constants' names as the like patterns; no wildcards are added here.
     */
    public ArticleSelection articleTypeLike(final ArticleType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + "article_type", enumStrings);
        return this;
    }

    /**
     * These "match_" columns are qualified with the article table, so they filter the article rows
     * themselves, not the nested match selection.
     */
    public ArticleSelection matchId(long... value) {
        addEquals(getTableName() + "match_id", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchIdNot(long... value) {
        addNotEquals(getTableName() + "match_id", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchHomeShortName(String... value) {
        addEquals(getTableName() + "match_home_short_name", value);
        return this;
    }

    public ArticleSelection matchHomeShortNameNot(String... value) {
        addNotEquals(getTableName() + "match_home_short_name", value);
        return this;
    }

    public ArticleSelection matchHomeShortNameLike(String... value) {
        addLike(getTableName() + "match_home_short_name", value);
        return this;
    }

    public ArticleSelection matchHomeLogo(String... value) {
        addEquals(getTableName() + "match_home_logo", value);
        return this;
    }

    public ArticleSelection matchHomeLogoNot(String... value) {
        addNotEquals(getTableName() + "match_home_logo", value);
        return this;
    }

    public ArticleSelection matchHomeLogoLike(String... value) {
        addLike(getTableName() + "match_home_logo", value);
        return this;
    }

    /**
     * Scores are int values, unlike the long id and date columns, so they go through the int form
     * of toObjectArray.
     */
    public ArticleSelection matchHomeScore(int... value) {
        addEquals(getTableName() + "match_home_score", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchHomeScoreNot(int... value) {
        addNotEquals(getTableName() + "match_home_score", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchAwayShortName(String... value) {
        addEquals(getTableName() + "match_away_short_name", value);
        return this;
    }

    public ArticleSelection matchAwayShortNameNot(String... value) {
        addNotEquals(getTableName() + "match_away_short_name", value);
        return this;
    }

    public ArticleSelection matchAwayShortNameLike(String... value) {
        addLike(getTableName() + "match_away_short_name", value);
        return this;
    }

    public ArticleSelection matchAwayLogo(String... value) {
        addEquals(getTableName() + "match_away_logo", value);
        return this;
    }

    public ArticleSelection matchAwayLogoNot(String... value) {
        addNotEquals(getTableName() + "match_away_logo", value);
        return this;
    }

    public ArticleSelection matchAwayLogoLike(String... value) {
        addLike(getTableName() + "match_away_logo", value);
        return this;
    }

    public ArticleSelection matchAwayScore(int... value) {
        addEquals(getTableName() + "match_away_score", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchAwayScoreNot(int... value) {
        addNotEquals(getTableName() + "match_away_score", toObjectArray(value));
        return this;
    }

    /**
     * Compares exact long values in the same way as date; no range filter is offered.
     */
    public ArticleSelection matchDate(long... value) {
        addEquals(getTableName() + "match_date", toObjectArray(value));
        return this;
    }

    public ArticleSelection matchDateNot(long... value) {
        addNotEquals(getTableName() + "match_date", toObjectArray(value));
        return this;
    }
}
