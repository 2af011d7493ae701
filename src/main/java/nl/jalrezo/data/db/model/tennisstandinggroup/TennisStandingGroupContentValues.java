/*
 * Builds the ContentValues for one tennis_standing_group row from a TennisStandingGroup, either
 * with every column or only the named ones, and offers fluent putters and an update through a
 * ContentResolver. The _id key is written only when the item's _id is nonzero, so an unsaved item
 * inserts without an _id.
 */
package nl.jalrezo.data.db.model.tennisstandinggroup;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class TennisStandingGroupContentValues extends AbstractContentValues {
    public TennisStandingGroupContentValues() {
        super();
    }

    public TennisStandingGroupContentValues(TennisStandingGroup item) {
        super();
        setValues(item);

    }

    /**
     * A null list writes every column. Otherwise only names found in the list are written, so
     * ["name"] puts just name, and a listed "_id" is still skipped while item._id is 0.
     */
    public TennisStandingGroupContentValues(TennisStandingGroup item, List<String> values) {
        super();
        if (values == null) {
            setValues(item);
        } else {
            if (item._id != 0 && values.contains(TennisStandingGroupColumns._ID)) {
                mContentValues.put(TennisStandingGroupColumns._ID, item._id);
            }
            if (values.contains(TennisStandingGroupColumns.ID)) {
                mContentValues.put(TennisStandingGroupColumns.ID, item.id);
            }
            if (values.contains(TennisStandingGroupColumns.NAME)) {
                mContentValues.put(TennisStandingGroupColumns.NAME, item.name);
            }
        }
    }

    private void setValues(TennisStandingGroup item) {
        // An _id of 0 marks an item that has not been stored yet.
        if (item._id != 0) {
            mContentValues.put(TennisStandingGroupColumns._ID, item._id);
        }
        mContentValues.put(TennisStandingGroupColumns.ID, item.id);
        mContentValues.put(TennisStandingGroupColumns.NAME, item.name);
    }

    @Override
    public Uri uri() {
        return TennisStandingGroupColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, TennisStandingGroupSelection
            where) {
        // A null where sends a null selection and null arguments to the provider; the result is
        // the number of rows the provider reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }


    public TennisStandingGroupContentValues putId(long value) {
        mContentValues.put(TennisStandingGroupColumns.ID, value);
        return this;
    }

    public TennisStandingGroupContentValues putIdNull() {
        // putNull stores an explicit NULL, whereas leaving the key out leaves the column unchanged
        // in an update.
        mContentValues.putNull(TennisStandingGroupColumns.ID);
        return this;
    }


    public TennisStandingGroupContentValues putName(String value) {
        mContentValues.put(TennisStandingGroupColumns.NAME, value);
        return this;
    }

    public TennisStandingGroupContentValues putNameNull() {
        mContentValues.putNull(TennisStandingGroupColumns.NAME);
        return this;
    }

}
