/*
 * Wraps a query cursor over favorite rows and builds Favorite models from it. An optional prefix
 * is prepended to every column name, so rows read under aliased names still map. Each read uses
 * the wrapped cursor's current position, which get and getAll move.
 */
package nl.jalrezo.data.db.model.favorite;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the `favorite` table.
 */
public class FavoriteCursor extends AbstractCursor<Favorite> {

    private String prefix = "";

    private FavoriteSelection selection;

    public FavoriteCursor(Cursor wrappedCursor) {
        super(wrappedCursor);
    }

    public FavoriteCursor(Cursor wrappedCursor, String prefix) {
        super(wrappedCursor);
        this.prefix = prefix;
    }

    public FavoriteCursor(Cursor wrappedCursor, FavoriteSelection sel) {
        super(wrappedCursor);
        this.selection = sel;
    }

    /**
     * Get the value for 'item id'.
     */
    public long getItemIdVal() {
        String columnName = prefix + FavoriteColumns.ITEM_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Get the value for 'Type'.
     */
    public MatchType getTypeVal() {
        String columnName = prefix + FavoriteColumns.TYPE;
        String enumString = getStringOrNull(columnName);
        // The stored name is mapped back with valueOf; a name that is not a MatchType constant
        // throws IllegalArgumentException.
        return enumString == null ? null : MatchType.valueOf(enumString);
    }

    /**
     * get a single item without querying a new cursor
     *
     * @return the item
     */
    public Favorite get() {
        return get(null, getPosition(), false, 0);
    }

    public Favorite get(ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    public Favorite get(ContentResolver resolver, int position, int recursionLevel) {
        return get(resolver, position, false, recursionLevel);
    }

    /**
     * resolver and recursionLevel are not read here. Returns null when position is outside the
     * cursor or the row's _id is 0. When close is true, the wrapped cursor is closed and cannot be
     * read again.
     */
    public Favorite get(ContentResolver resolver, int position, boolean close, int recursionLevel) {
        Cursor cursor = getWrappedCursor();
        Favorite item = null;
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }
        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<Favorite> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<Favorite> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1);
    }

    /**
     * get all items from the cursor without caring what position the cursor is currently on
     *
     * @return the list of items
     */
    public ArrayList<Favorite> getAll(ContentResolver resolver, boolean close, int recursionLevel) {
        // Reads from the first row forward, leaving the cursor past the last row. A row whose _id
        // is 0 adds a null entry to the list.
        Cursor cursor = getWrappedCursor();
        ArrayList<Favorite> result = new ArrayList<Favorite>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                Favorite item = fromCursor();
                result.add(item);
            } while (cursor.moveToNext());
        }
        if (close) {
            cursor.close();
        }
        return result;
    }

    private Favorite fromCursor() {
        Favorite model = new Favorite();
        model._id = getLongOrNull(prefix + FavoriteColumns._ID);
        // The _id is read before any other column, so a row with _id 0 yields null and its other
        // columns are never read.
        if (model._id == 0) { // no item, don't try to load
            model = null;
        } else {
            model.itemId = getLongOrNull(prefix + FavoriteColumns.ITEM_ID);
            String tmpType = getStringOrNull(prefix + FavoriteColumns.TYPE);
            // A null type column leaves model.type as the model constructed it.
            if(tmpType!=null) {
                model.type = MatchType.valueOf(tmpType);
            }
        }
        return model;
    }

}
