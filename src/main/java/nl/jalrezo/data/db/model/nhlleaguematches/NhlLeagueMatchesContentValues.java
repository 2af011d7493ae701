/*
 * Builds the ContentValues row for a league, either copied from an NhlLeagueMatches object or
 * filled through chained put calls, and can apply it as an update with an optional selection.
 */
package nl.jalrezo.data.db.model.nhlleaguematches;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class NhlLeagueMatchesContentValues extends AbstractContentValues {

    public NhlLeagueMatchesContentValues() {
    }

    public NhlLeagueMatchesContentValues(NhlLeagueMatches obj) {
        super();
        setValues(obj);
    }

    /**
     * Copies only the listed columns. E.g. ["name"] puts just name, so an update leaves id and
     * icon untouched. A null list copies every column.
     */
    public NhlLeagueMatchesContentValues(NhlLeagueMatches obj, List<String> columns) {
        super();
        if (columns == null) {
            setValues(obj);
        } else {
            // _id is written only when nonzero and requested, so an insert of a new object leaves
            // the key for the provider to assign.
            if (obj._id != 0 && columns.contains(NhlLeagueMatchesColumns._ID)) {
                mContentValues.put(NhlLeagueMatchesColumns._ID, obj._id);
            }

            if (columns.contains(NhlLeagueMatchesColumns.ID)) {
                mContentValues.put(NhlLeagueMatchesColumns.ID, obj.id);
            }

            if (columns.contains(NhlLeagueMatchesColumns.NAME)) {
                mContentValues.put(NhlLeagueMatchesColumns.NAME, obj.name);
            }

            if (columns.contains(NhlLeagueMatchesColumns.ICON)) {
                mContentValues.put(NhlLeagueMatchesColumns.ICON, obj.icon);
            }
        }
    }

    private void setValues(NhlLeagueMatches obj) {
        // Same rule as above: a zero _id is left out so the provider assigns it.
        if (obj._id != 0) {
            mContentValues.put(NhlLeagueMatchesColumns._ID, obj._id);
        }
        
        mContentValues.put(NhlLeagueMatchesColumns.ID, obj.id);
        mContentValues.put(NhlLeagueMatchesColumns.NAME, obj.name);
        mContentValues.put(NhlLeagueMatchesColumns.ICON, obj.icon);
    }

    @Override
    public Uri uri() {
        return NhlLeagueMatchesColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, NhlLeagueMatchesSelection where) {
        // A null where updates every row of the table. Returns the number of rows changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Put methods return this for chaining.
     */
    public NhlLeagueMatchesContentValues putId(long value) {
        mContentValues.put(NhlLeagueMatchesColumns.ID, value);
        return this;
    }

    public NhlLeagueMatchesContentValues putIdNull() {
        // The Null variants store an explicit NULL, which clears the column on update, whereas
        // never putting a column leaves it unchanged.
        mContentValues.putNull(NhlLeagueMatchesColumns.ID);
        return this;
    }

    public NhlLeagueMatchesContentValues putName(String value) {
        mContentValues.put(NhlLeagueMatchesColumns.NAME, value);
        return this;
    }

    public NhlLeagueMatchesContentValues putNameNull() {
        mContentValues.putNull(NhlLeagueMatchesColumns.NAME);
        return this;
    }

    public NhlLeagueMatchesContentValues putIcon(String value) {
        mContentValues.put(NhlLeagueMatchesColumns.ICON, value);
        return this;
    }

    public NhlLeagueMatchesContentValues putIconNull() {
        mContentValues.putNull(NhlLeagueMatchesColumns.ICON);
        return this;
    }
}
