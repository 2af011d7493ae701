/*
 * Builds the ContentValues for a league row, from all fields or only a chosen set of columns. It
 * also offers chained setters and a direct update through a ContentResolver.
 */
package nl.jalrezo.data.db.model.nflleague;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class NflLeagueContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return NflLeagueColumns.CONTENT_URI;
    }

    public NflLeagueContentValues() {
        super();
    }

    public NflLeagueContentValues(NflLeague item) {
        setValues(item);
    }

    public NflLeagueContentValues(NflLeague item, List<String> columns) {

        if (columns == null) {
            setValues(item);
        } else {

            // _id is written only for a stored row that asked for it, so an insert lets the
            // provider choose the _id.
            if (item._id != 0 && columns.contains(NflLeagueColumns._ID)) {
                mContentValues.put(NflLeagueColumns._ID, item._id);
            }

            // Columns left out of the list stay out of the values, so an update leaves those
            // columns unchanged in the row.
            if (columns.contains(NflLeagueColumns.ID)) {
                mContentValues.put(NflLeagueColumns.ID, item.id);
            }

            if (columns.contains(NflLeagueColumns.NAME)) {
                mContentValues.put(NflLeagueColumns.NAME, item.name);
            }

            if (columns.contains(NflLeagueColumns.ICON)) {
                mContentValues.put(NflLeagueColumns.ICON, item.icon);
            }
        }
    }

    /**
     * Writes id, name and icon always, and _id only when it is not 0.
     */
    private void setValues(NflLeague item) {
        if (item._id != 0) {
            mContentValues.put(NflLeagueColumns._ID, item._id);
        }

        mContentValues.put(NflLeagueColumns.ID, item.id);
        mContentValues.put(NflLeagueColumns.NAME, item.name);
        mContentValues.put(NflLeagueColumns.ICON, item.icon);
    }

    public int update(ContentResolver contentResolver, nl.jalrezo.data.db.model.nflleague.NflLeagueSelection where) {
        // A null where gives a null selection, which updates every row. The return value is the
        // number of rows changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }


    public NflLeagueContentValues putId(long value) {
        mContentValues.put(NflLeagueColumns.ID, value);
        return this;
    }

    /**
     * Stores an explicit NULL, unlike leaving the key out, which leaves the column untouched.
     */
    public NflLeagueContentValues putIdNull() {
        mContentValues.putNull(NflLeagueColumns.ID);
        return this;
    }

    public NflLeagueContentValues putName(String value) {
        mContentValues.put(NflLeagueColumns.NAME, value);
        return this;
    }

    public NflLeagueContentValues putNameNull() {
        mContentValues.putNull(NflLeagueColumns.NAME);
        return this;
    }

    public NflLeagueContentValues putIcon(String value) {
        mContentValues.put(NflLeagueColumns.ICON, value);
        return this;
    }

    public NflLeagueContentValues putIconNull() {
        mContentValues.putNull(NflLeagueColumns.ICON);
        return this;
    }
}
