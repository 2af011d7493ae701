/*
 * Builds the column values for inserting into or updating nfl_standing_group rows through a
 * ContentResolver, filling the mContentValues map inherited from AbstractContentValues. Values
 * come either from a whole NflStandingGroup, optionally limited to a list of bare column names, or
 * from chained put methods that each return this. The linked league is stored as its database _id
 * in league__id, or as SQL NULL when the model has no league with a nonzero _id.
 */
package nl.jalrezo.data.db.model.nflstandinggroup;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Converts Datamodel for DB Content Resolver operations.
 */
public class NflStandingGroupContentValues extends AbstractContentValues {

    @Override
    public Uri uri() {
        return NflStandingGroupColumns.CONTENT_URI;
    }

    public int update(ContentResolver contentResolver, NflStandingGroupSelection where) {
        // A null where passes null for both the selection and its arguments rather than
        // dereferencing it.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public NflStandingGroupContentValues() {
        super();
    }

    public NflStandingGroupContentValues(NflStandingGroup model) {
        super();
        setValues(model);
    }

    /**
     * A null projection behaves like the single-model constructor; otherwise only the listed bare
     * column names are written.
     */
    public NflStandingGroupContentValues(NflStandingGroup model, List<String> projection) {
        super();
        if (projection == null) {
            setValues(model);
        } else {
            // Projection
            if (model._id != 0 && projection.contains(NflStandingGroupColumns._ID)) {
                // The _id is written only when it is listed and nonzero, because 0 is treated as
                // unset.
                mContentValues.put(NflStandingGroupColumns._ID, model._id);
            }
            if (projection.contains(NflStandingGroupColumns.LEAGUE__ID)) {
                // Listing league__id always writes it: a missing league, or one whose _id is 0,
                // stores NULL, which clears the link.
                if (model.league != null && model.league._id != 0)
                    mContentValues.put(NflStandingGroupColumns.LEAGUE__ID, model.league._id);
                else
                    mContentValues.putNull(NflStandingGroupColumns.LEAGUE__ID);
            }
            if (projection.contains(NflStandingGroupColumns.ID)) {
                mContentValues.put(NflStandingGroupColumns.ID, model.id);
            }
            if (projection.contains(NflStandingGroupColumns.NAME)) {
                mContentValues.put(NflStandingGroupColumns.NAME, model.name);
            }
        }
    }

    /**
     * Writes every column. _id is skipped when it is 0, while id and name are written even when
     * name is null.
     */
    private void setValues(NflStandingGroup model) {
        if (model._id != 0)
            mContentValues.put(NflStandingGroupColumns._ID, model._id);
        if (model.league != null && model.league._id != 0)
            mContentValues.put(NflStandingGroupColumns.LEAGUE__ID, model.league._id);
        else
            mContentValues.putNull(NflStandingGroupColumns.LEAGUE__ID);
        mContentValues.put(NflStandingGroupColumns.ID, model.id);
        mContentValues.put(NflStandingGroupColumns.NAME, model.name);
    }

    public NflStandingGroupContentValues putLeague(NflLeague value) {
        // Reads value._id directly, so a null league throws here, and a league whose _id is 0
        // stores 0 rather than NULL, unlike the model constructors.
        mContentValues.put(NflStandingGroupColumns.LEAGUE__ID, value._id);
        return this;
    }

     public NflStandingGroupContentValues putLeagueNull() {
        mContentValues.putNull(NflStandingGroupColumns.LEAGUE__ID);
        return this;
    }
    public NflStandingGroupContentValues putId(long value) {
        mContentValues.put(NflStandingGroupColumns.ID, value);
        return this;
    }

    public NflStandingGroupContentValues putIdNull() {
        mContentValues.putNull(NflStandingGroupColumns.ID);
        return this;
    }
    public NflStandingGroupContentValues putName(String value) {
        mContentValues.put(NflStandingGroupColumns.NAME, value);
        return this;
    }

    public NflStandingGroupContentValues putNameNull() {
        mContentValues.putNull(NflStandingGroupColumns.NAME);
        return this;
    }
}
