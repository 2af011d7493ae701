/*
 * Collects column values for soccer_stadium rows, either copied from a SoccerStadium or set one by
 * one through the put methods, and can apply them to matching rows with update.
 * SoccerStadium.addAllContentOperations builds its insert and update operations from the values
 * returned by getContentValues, which creates an instance of this class.
 */
package nl.jalrezo.data.db.model.soccerstadium;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the SoccerStadium table.
 */
public class SoccerStadiumContentValues extends AbstractContentValues {

    public SoccerStadiumContentValues() {
        super();
    }

    public SoccerStadiumContentValues(SoccerStadium soccerStadium) {
        this();
        this.setValues(soccerStadium);
    }

    /**
     * Column names must be the bare names such as SoccerStadiumColumns.NAME, not the
     * table-qualified entries of FULL_PROJECTION; a null list copies every column through
     * setValues, while an empty list leaves the values empty.
     */
    public SoccerStadiumContentValues(SoccerStadium soccerStadium, List<String> columns) {
        this();

        if (columns == null) {
            this.setValues(soccerStadium);
        } else {
            // _id is written only when nonzero and listed, since 0 marks an object that
            // SoccerStadium saves with an insert.
            if (soccerStadium._id != 0 && columns.contains(SoccerStadiumColumns._ID)) {
                mContentValues.put(SoccerStadiumColumns._ID, soccerStadium._id);
            }
            if (columns.contains(SoccerStadiumColumns.ID)) {
                mContentValues.put(SoccerStadiumColumns.ID, soccerStadium.id);
            }
            if (columns.contains(SoccerStadiumColumns.NAME)) {
                mContentValues.put(SoccerStadiumColumns.NAME, soccerStadium.name);
            }
            if (columns.contains(SoccerStadiumColumns.CITY)) {
                mContentValues.put(SoccerStadiumColumns.CITY, soccerStadium.city);
            }
            if (columns.contains(SoccerStadiumColumns.COUNTRY)) {
                mContentValues.put(SoccerStadiumColumns.COUNTRY, soccerStadium.country);
            }
        }
    }

    private void setValues(SoccerStadium item) {
        // Leaving _id out when it is 0 keeps a placeholder id out of the values used for an
        // insert.
        if (item._id != 0){
            mContentValues.put(SoccerStadiumColumns._ID, item._id);
        }
        mContentValues.put(SoccerStadiumColumns.ID, item.id);
        mContentValues.put(SoccerStadiumColumns.NAME, item.name);
        mContentValues.put(SoccerStadiumColumns.CITY, item.city);
        mContentValues.put(SoccerStadiumColumns.COUNTRY, item.country);
    }

    @Override
    public Uri uri() {
        return SoccerStadiumColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, SoccerStadiumSelection where) {
        // A null selection passes a null clause and null args, so no WHERE filter is applied; the
        // return value is the count of rows the resolver reports updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public SoccerStadiumContentValues putId(long value) {
        mContentValues.put(SoccerStadiumColumns.ID, value);
        return this;
    }

    /**
     * The Null variants store an explicit NULL, so an update clears the column; not calling any
     * put for a column leaves it unchanged.
     */
    public SoccerStadiumContentValues putIdNull() {
        mContentValues.putNull(SoccerStadiumColumns.ID);
        return this;
    }

    public SoccerStadiumContentValues putName(String value) {
        mContentValues.put(SoccerStadiumColumns.NAME, value);
        return this;
    }

    public SoccerStadiumContentValues putNameNull() {
        mContentValues.putNull(SoccerStadiumColumns.NAME);
        return this;
    }

    public SoccerStadiumContentValues putCity(String value) {
        mContentValues.put(SoccerStadiumColumns.CITY, value);
        return this;
    }

    public SoccerStadiumContentValues putCityNull() {
        mContentValues.putNull(SoccerStadiumColumns.CITY);
        return this;
    }

    public SoccerStadiumContentValues putCountry(String value) {
        mContentValues.put(SoccerStadiumColumns.COUNTRY, value);
        return this;
    }

    public SoccerStadiumContentValues putCountryNull() {
        mContentValues.putNull(SoccerStadiumColumns.COUNTRY);
        return this;
    }
}
