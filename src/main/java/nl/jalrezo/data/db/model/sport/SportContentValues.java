/*
 * Builds the ContentValues for one sport row, holding either every field of a Sport or only the
 * columns named in a save list. The put methods set single columns and return this so calls can be
 * chained, and update writes the collected values to the sport URI.
 */
package nl.jalrezo.data.db.model.sport;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SportContentValues extends AbstractContentValues {

    public SportContentValues() {
    }

    public SportContentValues(Sport item) {
        setValues(item);
    }

    /**
     * A null list copies every field; otherwise only listed columns are put, so [name] yields just
     * name and an empty list yields no values. _id is put only when it is non-zero and listed.
     */
    public SportContentValues(Sport item, List<String> saveColumns) {
        if (saveColumns == null) {
            setValues(item);
        } else {
            if (item._id != 0) {
                if (saveColumns.contains(SportColumns._ID)) {
                    mContentValues.put(SportColumns._ID, item._id);
                }

            }
            if (saveColumns.contains(SportColumns.ID)) {
                mContentValues.put(SportColumns.ID, item.id);
            }

            if (saveColumns.contains(SportColumns.NAME)) {
                mContentValues.put(SportColumns.NAME, item.name);
            }

            if (saveColumns.contains(SportColumns.ICON)) {
                mContentValues.put(SportColumns.ICON, item.icon);
            }

        }
    }

    private void setValues(Sport item) {
        // _id is left out when 0 so that an insert lets the provider assign it.
        if (item._id != 0) {
            mContentValues.put(SportColumns._ID, item._id);
        }

        mContentValues.put(SportColumns.ID, item.id);
        mContentValues.put(SportColumns.NAME, item.name);
        mContentValues.put(SportColumns.ICON, item.icon);

    }

    @Override
    public Uri uri() {
        return SportColumns.CONTENT_URI;
    }

    public int update(ContentResolver contentResolver, SportSelection where) {
        // A null where passes no selection and no arguments to the provider; the return value is
        // the provider's count of updated rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }


    public SportContentValues putId(long value) {
        mContentValues.put(SportColumns.ID, value);
        return this;
    }

    public SportContentValues putIdNull() {
        // Stores an explicit SQL NULL, which differs from never putting the column, since an
        // absent column is left unchanged by an update.
        mContentValues.putNull(SportColumns.ID);
        return this;
    }


    public SportContentValues putName(String value) {
        mContentValues.put(SportColumns.NAME, value);
        return this;
    }

    public SportContentValues putNameNull() {
        mContentValues.putNull(SportColumns.NAME);
        return this;
    }


    public SportContentValues putIcon(String value) {
        mContentValues.put(SportColumns.ICON, value);
        return this;
    }

    public SportContentValues putIconNull() {
        mContentValues.putNull(SportColumns.ICON);
        return this;
    }
}
