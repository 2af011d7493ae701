/*
 * Converts a SoccerStandingGroup into ContentValues for an insert or update, and offers chained
 * put methods for building updates by hand. The one-argument constructor writes every column. The
 * list constructor writes only the listed columns, and a null list behaves like the one-argument
 * form. The type enum is stored by its name(), which SoccerStandingGroupCursor turns back into the
 * enum with valueOf.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.jalrezo.data.type.StandingType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerStandingGroupContentValues extends AbstractContentValues {
    /**
     * Starts empty, for use with the put methods and update.
     */
    public SoccerStandingGroupContentValues() {
    }

    public SoccerStandingGroupContentValues(SoccerStandingGroup item) {
        setValues(item);
    }

    /**
     * _id is written only when it is nonzero, so a group not yet stored never sends id 0. Columns
     * missing from the list are left out rather than written as null, so an update keeps their
     * stored values.
     */
    public SoccerStandingGroupContentValues(SoccerStandingGroup item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            if (item._id != 0 && columns.contains(SoccerStandingGroupColumns._ID)) {
                mContentValues.put(SoccerStandingGroupColumns._ID, item._id);
            }
            if (columns.contains(SoccerStandingGroupColumns.COMPETITION_ID)) {
                mContentValues.put(SoccerStandingGroupColumns.COMPETITION_ID, item.competitionId);
            }
            if (columns.contains(SoccerStandingGroupColumns.SEASON_ID)) {
                mContentValues.put(SoccerStandingGroupColumns.SEASON_ID, item.seasonId);
            }
            if (columns.contains(SoccerStandingGroupColumns.NAME)) {
                mContentValues.put(SoccerStandingGroupColumns.NAME, item.name);
            }
            if (columns.contains(SoccerStandingGroupColumns.SORT_ORDER)) {
                mContentValues.put(SoccerStandingGroupColumns.SORT_ORDER, item.sortOrder);
            }
            if (columns.contains(SoccerStandingGroupColumns.TYPE)) {
                // A null type is written as SQL NULL, so listing TYPE clears the stored value.
                if (item.type != null) {
                    mContentValues.put(SoccerStandingGroupColumns.TYPE, item.type.name());
                } else {
                    mContentValues.putNull(SoccerStandingGroupColumns.TYPE);
                }
            }
        }
    }

    /**
     * Writes every column, following the same _id and type rules as the list constructor.
     */
    private void setValues(SoccerStandingGroup item) {
        if (item._id != 0) {
            mContentValues.put(SoccerStandingGroupColumns._ID, item._id);
        }
        mContentValues.put(SoccerStandingGroupColumns.COMPETITION_ID, item.competitionId);
        mContentValues.put(SoccerStandingGroupColumns.SEASON_ID, item.seasonId);
        mContentValues.put(SoccerStandingGroupColumns.NAME, item.name);
        mContentValues.put(SoccerStandingGroupColumns.SORT_ORDER, item.sortOrder);
        if (item.type != null) {
            mContentValues.put(SoccerStandingGroupColumns.TYPE, item.type.name());
        } else {
            mContentValues.putNull(SoccerStandingGroupColumns.TYPE);
        }
    }

    @Override
    public Uri uri() {
        return SoccerStandingGroupColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable SoccerStandingGroupSelection where) {
        // Returns the row count from ContentResolver.update. When where is null, no selection or
        // arguments are passed, so the provider decides which rows match.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Reference to the parent table
     */
    public SoccerStandingGroupContentValues putCompetitionId(long value) {
        mContentValues.put(SoccerStandingGroupColumns.COMPETITION_ID, value);
        return this;
    }

    /**
     * Stores SQL NULL rather than leaving the key out, so an update clears the column.
     */
    public SoccerStandingGroupContentValues putCompetitionIdNull() {
        mContentValues.putNull(SoccerStandingGroupColumns.COMPETITION_ID);
        return this;
    }

    public SoccerStandingGroupContentValues putSeasonId(long value) {
        mContentValues.put(SoccerStandingGroupColumns.SEASON_ID, value);
        return this;
    }

    public SoccerStandingGroupContentValues putSeasonIdNull() {
        mContentValues.putNull(SoccerStandingGroupColumns.SEASON_ID);
        return this;
    }

    /**
     * Name of the group.
     * <p/>
     * null: no name is required for this group
     */
    public SoccerStandingGroupContentValues putName(String value) {
        mContentValues.put(SoccerStandingGroupColumns.NAME, value);
        return this;
    }

    public SoccerStandingGroupContentValues putNameNull() {
        mContentValues.putNull(SoccerStandingGroupColumns.NAME);
        return this;
    }

    /**
     * Sort order of the groups
     * <p/>
     * null: sorting is not required
     */
    public SoccerStandingGroupContentValues putSortOrder(int value) {
        mContentValues.put(SoccerStandingGroupColumns.SORT_ORDER, value);
        return this;
    }

    public SoccerStandingGroupContentValues putSortOrderNull() {
        mContentValues.putNull(SoccerStandingGroupColumns.SORT_ORDER);
        return this;
    }

    /**
     * Type of this standing group
     * <p/>
     * null: type is not known
     */
    public SoccerStandingGroupContentValues putType(StandingType value) {
        // Null is stored as SQL NULL. Otherwise the constant's name() is stored, which is the form
        // the cursor parses with StandingType.valueOf.
        if (value == null) {
            mContentValues.putNull(SoccerStandingGroupColumns.TYPE);
        } else {
            mContentValues.put(SoccerStandingGroupColumns.TYPE, value.name());
        }
        return this;
    }

    public SoccerStandingGroupContentValues putTypeNull() {
        mContentValues.putNull(SoccerStandingGroupColumns.TYPE);
        return this;
    }

}
