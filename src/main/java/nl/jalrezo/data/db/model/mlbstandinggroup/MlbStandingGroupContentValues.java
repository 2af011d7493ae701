/*
 * Builds ContentValues for a standing group row from a MlbStandingGroup, either for every column
 * or only for those named in a column list. It also offers setters for single columns and an
 * update through the resolver. The league__id column holds the linked league's _id, or SQL NULL
 * when there is no league or the league is not stored yet.
 */
package nl.jalrezo.data.db.model.mlbstandinggroup;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class MlbStandingGroupContentValues extends AbstractContentValues {
    public MlbStandingGroupContentValues() {
    }

    public MlbStandingGroupContentValues(MlbStandingGroup item) {
        setValues(item);
    }

    public MlbStandingGroupContentValues(MlbStandingGroup item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // _id is written only for a stored item, so a new row gets its id from the database;
            // with a list, the column must also be named in it.
            if (item._id != 0 && columns.contains(MlbStandingGroupColumns._ID)) {
                mContentValues.put(MlbStandingGroupColumns._ID, item._id);
            }
            // An unsaved league (_id 0) gives NULL here; MlbStandingGroup.addAllContentOperations
            // fills league__id later by back reference.
            if (columns.contains(MlbStandingGroupColumns.LEAGUE__ID)) {
                if (item.league != null && item.league._id != 0) {
                    putLeague(item.league);
                } else {
                    putLeagueNull();
                }
            }
            if (columns.contains(MlbStandingGroupColumns.ID)) {
                mContentValues.put(MlbStandingGroupColumns.ID, item.id);
            }
            if (columns.contains(MlbStandingGroupColumns.NAME)) {
                mContentValues.put(MlbStandingGroupColumns.NAME, item.name);
            }
        }
    }

    /**
     * Writes every column; id and name are put even when name is null.
     */
    private void setValues(MlbStandingGroup item) {
        if (item._id != 0) {
            mContentValues.put(MlbStandingGroupColumns._ID, item._id);
        }
        if (item.league != null && item.league._id != 0) {
            putLeague(item.league);
        } else {
            putLeagueNull();
        }
        mContentValues.put(MlbStandingGroupColumns.ID, item.id);
        mContentValues.put(MlbStandingGroupColumns.NAME, item.name);
    }

    @Override
    public Uri uri() {
        return MlbStandingGroupColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, @Nullable MlbStandingGroupSelection where) {
        // Returns the row count from the resolver. A null where passes a null selection and null
        // arguments to the provider.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public MlbStandingGroupContentValues putLeague(MlbLeague value) {
        mContentValues.put(MlbStandingGroupColumns.LEAGUE__ID, value._id);
        return this;
    }

    public MlbStandingGroupContentValues putLeagueNull() {
        mContentValues.putNull(MlbStandingGroupColumns.LEAGUE__ID);
        return this;
    }

    public MlbStandingGroupContentValues putId(long value) {
        mContentValues.put(MlbStandingGroupColumns.ID, value);
        return this;
    }

    public MlbStandingGroupContentValues putIdNull() {
        mContentValues.putNull(MlbStandingGroupColumns.ID);
        return this;
    }

    public MlbStandingGroupContentValues putName(@Nullable String value) {
        mContentValues.put(MlbStandingGroupColumns.NAME, value);
        return this;
    }

    public MlbStandingGroupContentValues putNameNull() {
        mContentValues.putNull(MlbStandingGroupColumns.NAME);
        return this;
    }
}
