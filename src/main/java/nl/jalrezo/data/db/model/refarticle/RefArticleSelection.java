/*
 * Builds the WHERE clause and its arguments for queries on the ref_article table and runs them
 * through a ContentResolver. Each filter method qualifies its column with a table name, hands the
 * values to the inherited addEquals, addNotEquals or addLike, and returns this so calls can be
 * chained. query then passes the accumulated sel() and args() to the resolver and wraps the result
 * in a RefArticleCursor. Enum filters compare by the constant's name, which is the same text
 * RefArticleCursor reads back with valueOf. The target uri defaults to
 * RefArticleColumns.CONTENT_URI and can be replaced with setUri.
 */
package nl.jalrezo.data.db.model.refarticle;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code ref_article} table.
 */
public class RefArticleSelection extends AbstractSelection<RefArticleSelection> {
    /**
     * Used only while no table name is set: prefix "x_" qualifies columns as "x_ref_article.".
     */
    private String prefix = "";
    /**
     * Holds the name with the trailing dot already appended by setTableName; null means the name
     * is built from prefix instead.
     */
    private String tableName;
    private Uri uri = RefArticleColumns.CONTENT_URI;
    private ArticleSelection articleSelection;

    public RefArticleSelection(){

    }

    public RefArticleSelection(String s){
        prefix = s;
    }

    /**
     * Passes other to the base copy constructor and copies prefix and table name. The copy gets
     * its own ArticleSelection instance, built with ArticleSelection's copy constructor. uri is
     * left at its default, so the copy starts with CONTENT_URI.
     */
    public RefArticleSelection(RefArticleSelection other){
        super(other);
        prefix = other.prefix;
        tableName = other.tableName;
        if(other.articleSelection != null)
            articleSelection = new ArticleSelection(other.articleSelection);
    }

    /**
     * Appends the dot itself, so pass a bare name or alias: "r" yields columns such as "r._id". It
     * applies to filters added afterwards; filters already added keep the column names they were
     * built with.
     */
    public RefArticleSelection setTableName(String newTableName){
        this.tableName = newTableName + ".";
        return this;
    }

    /**
     * Example: with no table name and prefix "" this returns "ref_article.", so _id(5) filters on
     * "ref_article._id".
     */
    private String getTableName(){
        if(tableName == null){
            return prefix + "ref_article" + ".";
        }
        return tableName;
    }

    public RefArticleSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * A null cursor from the resolver is returned as null, so callers must check before reading.
     */
    public RefArticleCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        final Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new RefArticleCursor(cursor, this);
    }

    public RefArticleCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Requests every column in FULL_PROJECTION; the null sort order leaves ordering to the
     * provider.
     */
    public RefArticleCursor query(ContentResolver contentResolver) {
        return query(contentResolver, RefArticleColumns.FULL_PROJECTION);
    }

    @Override
    public RefArticleSelection _id(long... value) {
        // The table name is written into the condition, as in "ref_article._id", instead of a bare
        // column name.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection article(long... value) {
        // Matches the article__id column, which holds the id of the referenced Article.
        addEquals(getTableName() + "article__id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection articleNot(long... value) {
        addNotEquals(getTableName() + "article__id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection videoType(VideoType... value) {
        // Values are matched by name(), the same text the cursor turns back with valueOf; a null
        // element throws NullPointerException here.
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addEquals(getTableName() + "video_type", v);
        return this;
    }

    public RefArticleSelection videoTypeNot(VideoType... value) {
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addNotEquals(getTableName() + "video_type", v);
        return this;
    }

    /**
     * addLike receives the constant names, not free text.
     */
    public RefArticleSelection videoTypeLike(VideoType... value) {
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addLike(getTableName() + "video_type", v);
        return this;
    }

    public RefArticleSelection videoCompetitionId(long... value) {
        addEquals(getTableName() + "video_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection videoCompetitionIdNot(long... value) {
        addNotEquals(getTableName() + "video_competition_id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection videoSortOrder(long... value) {
        addEquals(getTableName() + "video_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection videoSortOrderNot(long... value) {
        addNotEquals(getTableName() + "video_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection sportType(SportType... value) {
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addEquals(getTableName() + "sport_type", v);
        return this;
    }

    public RefArticleSelection sportTypeNot(SportType... value) {
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addNotEquals(getTableName() + "sport_type", v);
        return this;
    }

    public RefArticleSelection sportTypeLike(SportType... value) {
        String[] v = new String[value.length];
        for(int i = 0; i < value.length; i++) {
            v[i] = value[i].name();
        }
        addLike(getTableName() + "sport_type", v);
        return this;
    }

    /**
     * Takes int values, matching the int getters in RefArticleCursor, while the video id and sort
     * filters take long.
     */
    public RefArticleSelection sportSortOrder(int... value) {
        addEquals(getTableName() + "sport_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection sportSortOrderNot(int... value) {
        addNotEquals(getTableName() + "sport_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection isSportNewsFeatured(boolean... value) {
        addEquals(getTableName() + "is_sport_news_featured", toObjectArray(value));
        return this;
    }

    public RefArticleSelection isSportNewsFeaturedNot(boolean... value) {
        addNotEquals(getTableName() + "is_sport_news_featured", toObjectArray(value));
        return this;
    }

    public RefArticleSelection newsSortOrder(int... value) {
        addEquals(getTableName() + "news_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection newsSortOrderNot(int... value) {
        addNotEquals(getTableName() + "news_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection newsFeaturedSortOrder(int... value) {
        addEquals(getTableName() + "news_featured_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection newsFeaturedSortOrderNot(int... value) {
        addNotEquals(getTableName() + "news_featured_sort_order", toObjectArray(value));
        return this;
    }

    public RefArticleSelection categoryId(long... value) {
        addEquals(getTableName() + "category_id", toObjectArray(value));
        return this;
    }

    public RefArticleSelection categoryIdNot(long... value) {
        addNotEquals(getTableName() + "category_id", toObjectArray(value));
        return this;
    }

}
