/*
 * Builds WHERE conditions for favorite queries through fluent methods. Each method qualifies its
 * column with a table name and passes the values to the base class's addEquals, addNotEquals or
 * addLike. query then runs the condition against the uri, which defaults to CONTENT_URI, and wraps
 * the resulting cursor.
 */
package nl.jalrezo.data.db.model.favorite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the `favorite` table.
 */
public class FavoriteSelection extends AbstractSelection<FavoriteSelection> {

    private String prefix = "";

    private Uri uri = FavoriteColumns.CONTENT_URI;

    public FavoriteSelection() {
        super();
    }

    public FavoriteSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * The copy takes prefix and tableName but not uri, so it starts again at CONTENT_URI.
     */
    public FavoriteSelection(FavoriteSelection copy) {
        super(copy);
        this.prefix = copy.prefix;
        this.tableName = copy.tableName;
    }

    private String tableName;

    /**
     * Pass a bare name, since the dot is appended; e.g. "f" yields "f._id". Call this before
     * adding conditions, because each condition reads the table name when it is added.
     */
    public FavoriteSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without setTableName, the qualifier is prefix plus "favorite."; e.g. an empty prefix
        // gives "favorite.item_id".
        return tableName == null ? prefix + FavoriteColumns.TABLE_NAME + "." : tableName;
    }

    public FavoriteSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public FavoriteCursor query(ContentResolver contentResolver, String[] projection, String sortBy) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortBy);
        // Returns null when the resolver returns no cursor.
        return cursor == null ? null : new FavoriteCursor(cursor, this);
    }

    public FavoriteCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public FavoriteCursor query(ContentResolver contentResolver) {
        return query(contentResolver, FavoriteColumns.FULL_PROJECTION, null);
    }


    @Override
    public FavoriteSelection _id(long... value) {
        addEquals(getTableName() + FavoriteColumns._ID, toObjectArray(value));
        return this;
    }

    public FavoriteSelection itemId(long... value) {
        addEquals(getTableName() + FavoriteColumns.ITEM_ID, toObjectArray(value));
        return this;
    }

    public FavoriteSelection itemIdNot(long... value) {
        addNotEquals(getTableName() + FavoriteColumns.ITEM_ID, toObjectArray(value));
        return this;
    }

    /**
     * Each constant becomes its name, matching how FavoriteContentValues stores type; a null
     * element throws NullPointerException.
     */
    public FavoriteSelection type(MatchType... values) {
        String[] enumStrings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            enumStrings[i] = values[i].name();
        }
        addEquals(getTableName() + FavoriteColumns.TYPE, enumStrings);
        return this;
    }

    public FavoriteSelection typeNot(MatchType... values) {
        String[] enumStrings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            enumStrings[i] = values[i].name();
        }
        addNotEquals(getTableName() + FavoriteColumns.TYPE, enumStrings);
        return this;
    }

    public FavoriteSelection typeLike(MatchType... values) {
        String[] enumStrings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            enumStrings[i] = values[i].name();
        }
        addLike(getTableName() + FavoriteColumns.TYPE, enumStrings);
        return this;
    }

}
