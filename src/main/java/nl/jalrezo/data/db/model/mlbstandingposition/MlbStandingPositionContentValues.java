/*
 * Builds the column values for writing rows of the standing-position table, either copied from an
 * MlbStandingPosition or set one by one through chained put calls that each return this. All
 * values gather in the inherited mContentValues. uri() points writes at the table's content URI,
 * and update() sends those values to a ContentResolver together with an optional selection's where
 * clause and arguments. The linked standing group is stored only as its id in the
 * standing_group__id column, and the constructors write SQL NULL there when no group with a
 * nonzero id is attached.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class MlbStandingPositionContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return MlbStandingPositionColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where            The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, MlbStandingPositionSelection where) {
        // A null selection sends null for both the where clause and its arguments instead of being
        // dereferenced; the returned int is the row count the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Creates a new MlbStandingPositionContentValues without any values set
     */
    public MlbStandingPositionContentValues() {}


    /**
     * Creates a new MlbStandingPositionContentValues with all fields set
     * using the given MlbStandingPosition object
     */
    public MlbStandingPositionContentValues(MlbStandingPosition item) {
        setValues(item);
    }

    /**
     * Creates a new MlbStandingPositionContentValues with each field in the
     * provided columns list set with the value from the items object
     */
    public MlbStandingPositionContentValues(MlbStandingPosition item, List<String> columns) {
        // A null column list behaves like the one-argument constructor; otherwise only names found
        // in the list are put, so columns left out are not part of an update.
        if (columns == null) {
            setValues(item);

        } else {
            // An _id of 0 counts as not yet assigned and is left out even when "_id" is listed.
            if (item._id != 0 && columns.contains("_id")) {
                mContentValues.put("_id", item._id);
            }
            if (columns.contains("standing_group__id")) {
                // When listed, the group column is always written: the group's id, or NULL when no
                // group is attached or its id is 0, which clears an existing link on update.
                if (item.standing_group != null && item.standing_group._id != 0) {
                    mContentValues.put("standing_group__id", item.standing_group._id);
                } else {
                    mContentValues.putNull("standing_group__id");
                }
            }
            if (columns.contains("won")) {
                mContentValues.put("won", item.won);
            }
            if (columns.contains("lost")) {
                mContentValues.put("lost", item.lost);
            }
            if (columns.contains("team_name")) {
                mContentValues.put("team_name", item.teamName);
            }
            if (columns.contains("team_icon")) {
                mContentValues.put("team_icon", item.teamIcon);
            }
        }
    }

    /**
     * Writes every column, using the same rules as the column-list constructor for _id and for the
     * group link.
     */
    private void setValues(MlbStandingPosition item)    {
        if (item._id != 0) {
            mContentValues.put("_id", item._id);
        }
        if (item.standing_group != null && item.standing_group._id != 0) {
            mContentValues.put("standing_group__id", item.standing_group._id);
        } else {
            mContentValues.putNull("standing_group__id");
        }
        mContentValues.put("won", item.won);
        mContentValues.put("lost", item.lost);
        mContentValues.put("team_name", item.teamName);
        mContentValues.put("team_icon", item.teamIcon);
    }
    /**
     * Unlike the constructors, this takes value._id as it is, so a group whose id is 0 stores 0
     * rather than NULL, and value must not be null.
     */
    public MlbStandingPositionContentValues putStanding_group(MlbStandingGroup value) {
        mContentValues.put("standing_group__id", value._id);
        return this;
    }

    public MlbStandingPositionContentValues putStanding_groupNull() {
        mContentValues.putNull("standing_group__id");
        return this;
    }

    public MlbStandingPositionContentValues putWon(int value) {
        mContentValues.put("won", value);
        return this;
    }

    /**
     * Stores NULL even though the model field is an int, so clearing has to go through this method
     * rather than putWon.
     */
    public MlbStandingPositionContentValues putWonNull() {
        mContentValues.putNull("won");
        return this;
    }

    public MlbStandingPositionContentValues putLost(int value) {
        mContentValues.put("lost", value);
        return this;
    }

    public MlbStandingPositionContentValues putLostNull() {
        mContentValues.putNull("lost");
        return this;
    }

    public MlbStandingPositionContentValues putTeamName(String value) {
        mContentValues.put("team_name", value);
        return this;
    }

    public MlbStandingPositionContentValues putTeamNameNull() {
        mContentValues.putNull("team_name");
        return this;
    }

    public MlbStandingPositionContentValues putTeamIcon(String value) {
        mContentValues.put("team_icon", value);
        return this;
    }

    public MlbStandingPositionContentValues putTeamIconNull() {
        mContentValues.putNull("team_icon");
        return this;
    }
}
