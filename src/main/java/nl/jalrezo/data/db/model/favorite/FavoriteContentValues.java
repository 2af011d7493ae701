/*
 * Fills a ContentValues map for the favorite table, either from a whole Favorite or limited to a
 * list of column names. It also offers fluent setters and an update through a ContentResolver. The
 * type column always holds the MatchType constant's name, or SQL NULL.
 */
package nl.jalrezo.data.db.model.favorite;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the `favorite` table.
 */
public class FavoriteContentValues extends AbstractContentValues {
    public FavoriteContentValues() {
        super();
    }

    public FavoriteContentValues(Favorite model) {
        super();
        setValues(model);
    }

    /**
     * A null list writes every column, as setValues does. Otherwise only listed columns are
     * written, and _id only when it is nonzero. Example: a list of just item_id yields one value,
     * so an update leaves type untouched.
     */
    public FavoriteContentValues(Favorite model, List<String> saveColumns) {
        super();
        if (saveColumns == null) {
            setValues(model);
        } else {
            if (model._id != 0 && saveColumns.contains(FavoriteColumns._ID)) {
                mContentValues.put(FavoriteColumns._ID, model._id);
            }
            if (saveColumns.contains(FavoriteColumns.ITEM_ID)) {
                mContentValues.put(FavoriteColumns.ITEM_ID, model.itemId);
            }
            if (saveColumns.contains(FavoriteColumns.TYPE)) {
                if (model.type != null) {
                    mContentValues.put(FavoriteColumns.TYPE, model.type.name());
                } else {
                    mContentValues.putNull(FavoriteColumns.TYPE);
                }
            }
        }
    }

    private void setValues(Favorite model) {
        // An unsaved model (_id 0) omits _id, so an insert lets the database assign the id.
        if (model._id != 0) {
            mContentValues.put(FavoriteColumns._ID, model._id);
        }
        mContentValues.put(FavoriteColumns.ITEM_ID, model.itemId);
        // A null type is stored as SQL NULL, since name() cannot be called on null.
        if (model.type != null) {
            mContentValues.put(FavoriteColumns.TYPE, model.type.name());
        } else {
            mContentValues.putNull(FavoriteColumns.TYPE);
        }
    }

    @Override
    public Uri uri() {
        return FavoriteColumns.CONTENT_URI;
    }

    /**
     * A null selection passes a null where clause and null args, so every row under the uri is
     * updated. Returns the row count reported by ContentResolver.update.
     */
    public int update(ContentResolver contentResolver, FavoriteSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }


    public FavoriteContentValues putItemId(long value) {
        mContentValues.put(FavoriteColumns.ITEM_ID, value);
        return this;
    }

    public FavoriteContentValues putItemIdNull() {
        mContentValues.putNull(FavoriteColumns.ITEM_ID);
        return this;
    }

    public FavoriteContentValues putType(MatchType value) {
        if (value == null) {
            mContentValues.putNull(FavoriteColumns.TYPE);
        } else {
            mContentValues.put(FavoriteColumns.TYPE, value.name());
        }
        return this;
    }

    public FavoriteContentValues putTypeNull() {
        mContentValues.putNull(FavoriteColumns.TYPE);
        return this;
    }
}
