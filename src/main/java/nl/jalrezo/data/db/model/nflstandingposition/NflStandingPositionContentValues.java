/*
 * Builds the column-to-value map for one row of the nfl_standing_position table, either from an
 * NflStandingPosition object (all columns or a chosen subset) or through chained put calls. The
 * constructors fill the inherited mContentValues, and uri() and update() then send those values to
 * the table's content URI. The standing group relation is stored as the group's database id, or as
 * NULL when the group is absent or has no id yet. NflStandingPosition uses the filtered
 * constructor to build the values for its insert and update operations.
 */
package nl.jalrezo.data.db.model.nflstandingposition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class NflStandingPositionContentValues extends AbstractContentValues {
    /**
     * Starts with an empty map, so only the columns later set through the put methods are written.
     */
    public NflStandingPositionContentValues() {
        super();
    }

    public NflStandingPositionContentValues(NflStandingPosition object) {
        super();
        setValues(object);
    }

    /**
     * Writes only the columns named in the list, matched exactly against the unprefixed column
     * names; a null list falls back to setValues and writes every column. For example, a list
     * holding just "won" and "ties" yields a map with exactly those two keys.
     */
    public NflStandingPositionContentValues(NflStandingPosition object, List<String> columns) {
        super();
        if (columns == null) {
            setValues(object);
        } else {

            // The id is put only when the object already has a database id and the list names the
            // column, so a new object with id 0 never sends an explicit id and its insert leaves
            // the id to the database.
            if (object._id != 0 && columns.contains(NflStandingPositionColumns._ID)) {
                mContentValues.put(NflStandingPositionColumns._ID, object._id);
            }
            // A named group column with no group, or a group whose id is 0, is written as NULL
            // rather than omitted, so saving such an object clears any earlier link;
            // NflStandingPosition then sets the new group id in a separate back-reference update.
            if (columns.contains(NflStandingPositionColumns.STANDING_GROUP__ID)) {
                if (object.standing_group != null && object.standing_group._id != 0) {
                    mContentValues.put(NflStandingPositionColumns.STANDING_GROUP__ID, object.standing_group._id);
                } else {
                    mContentValues.putNull(NflStandingPositionColumns.STANDING_GROUP__ID);
                }
            }
            if (columns.contains(NflStandingPositionColumns.POSITION)) {
                mContentValues.put(NflStandingPositionColumns.POSITION, object.position);
            }
            if (columns.contains(NflStandingPositionColumns.WON)) {
                mContentValues.put(NflStandingPositionColumns.WON, object.won);
            }
            if (columns.contains(NflStandingPositionColumns.LOST)) {
                mContentValues.put(NflStandingPositionColumns.LOST, object.lost);
            }
            if (columns.contains(NflStandingPositionColumns.TIES)) {
                mContentValues.put(NflStandingPositionColumns.TIES, object.ties);
            }
            if (columns.contains(NflStandingPositionColumns.TEAM_NAME)) {
                mContentValues.put(NflStandingPositionColumns.TEAM_NAME, object.teamName);
            }
            if (columns.contains(NflStandingPositionColumns.TEAM_ICON)) {
                mContentValues.put(NflStandingPositionColumns.TEAM_ICON, object.teamIcon);
            }
            if (columns.contains(NflStandingPositionColumns.COMPETITION_NAME)) {
                mContentValues.put(NflStandingPositionColumns.COMPETITION_NAME, object.competitionName);
            }
            if (columns.contains(NflStandingPositionColumns.COMPETITION_ID)) {
                mContentValues.put(NflStandingPositionColumns.COMPETITION_ID, object.competitionId);
            }
        }
    }

    /**
     * Same mapping as the filtered constructor with every column included; the id is again skipped
     * while it is 0.
     */
    private void setValues(NflStandingPosition object) {
            if (object._id != 0) {
                mContentValues.put(NflStandingPositionColumns._ID, object._id);
            }
        if (object.standing_group != null && object.standing_group._id != 0) {
            mContentValues.put(NflStandingPositionColumns.STANDING_GROUP__ID, object.standing_group._id);
        } else {
            mContentValues.putNull(NflStandingPositionColumns.STANDING_GROUP__ID);
        }
        mContentValues.put(NflStandingPositionColumns.POSITION, object.position);
        mContentValues.put(NflStandingPositionColumns.WON, object.won);
        mContentValues.put(NflStandingPositionColumns.LOST, object.lost);
        mContentValues.put(NflStandingPositionColumns.TIES, object.ties);
        mContentValues.put(NflStandingPositionColumns.TEAM_NAME, object.teamName);
        mContentValues.put(NflStandingPositionColumns.TEAM_ICON, object.teamIcon);
        mContentValues.put(NflStandingPositionColumns.COMPETITION_NAME, object.competitionName);
        mContentValues.put(NflStandingPositionColumns.COMPETITION_ID, object.competitionId);
    }

    /**
     * @return The {@link Uri} for this class
     */
    @Override
    public Uri uri() {
        return NflStandingPositionColumns.CONTENT_URI;
    }

    /**
     * Updates row(s) using the values stored in this object and the given selection.
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, NflStandingPositionSelection where) {
        // Returns the number of rows the resolver reports as updated; a null selection passes null
        // for both the clause and its arguments, so no row filter is sent.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update the standing_group to a related NflStandingGroup
     */
    public NflStandingPositionContentValues putStanding_group(NflStandingGroup value) {
        // Reads value._id directly, so value must not be null; an unsaved group's id of 0 is
        // stored as 0, not as NULL as the object-based constructors do.
        mContentValues.put(NflStandingPositionColumns.STANDING_GROUP__ID, value._id);
        return this;
    }

    public NflStandingPositionContentValues putStanding_groupNull() {
        // Explicitly clears the link, unlike leaving the column out, which leaves the stored value
        // unchanged on update.
        mContentValues.putNull(NflStandingPositionColumns.STANDING_GROUP__ID);
        return this;
    }

    public NflStandingPositionContentValues putPosition(int value) {
        // Each put returns this so calls chain, e.g. new
        // NflStandingPositionContentValues().putWon(3).putLost(1).update(resolver, where) updates
        // just those two columns.
        mContentValues.put(NflStandingPositionColumns.POSITION, value);
        return this;
    }

    public NflStandingPositionContentValues putPositionNull() {
        // The Null variants store an explicit NULL, which differs from putting 0 for these int
        // columns.
        mContentValues.putNull(NflStandingPositionColumns.POSITION);
        return this;
    }

    public NflStandingPositionContentValues putWon(int value) {
        mContentValues.put(NflStandingPositionColumns.WON, value);
        return this;
    }

    public NflStandingPositionContentValues putWonNull() {
        mContentValues.putNull(NflStandingPositionColumns.WON);
        return this;
    }

    public NflStandingPositionContentValues putLost(int value) {
        mContentValues.put(NflStandingPositionColumns.LOST, value);
        return this;
    }

    public NflStandingPositionContentValues putLostNull() {
        mContentValues.putNull(NflStandingPositionColumns.LOST);
        return this;
    }

    public NflStandingPositionContentValues putTies(int value) {
        mContentValues.put(NflStandingPositionColumns.TIES, value);
        return this;
    }

    public NflStandingPositionContentValues putTiesNull() {
        mContentValues.putNull(NflStandingPositionColumns.TIES);
        return this;
    }

    public NflStandingPositionContentValues putTeamName(String value) {
        mContentValues.put(NflStandingPositionColumns.TEAM_NAME, value);
        return this;
    }

    public NflStandingPositionContentValues putTeamNameNull() {
        mContentValues.putNull(NflStandingPositionColumns.TEAM_NAME);
        return this;
    }

    public NflStandingPositionContentValues putTeamIcon(String value) {
        mContentValues.put(NflStandingPositionColumns.TEAM_ICON, value);
        return this;
    }

    public NflStandingPositionContentValues putTeamIconNull() {
        mContentValues.putNull(NflStandingPositionColumns.TEAM_ICON);
        return this;
    }

    public NflStandingPositionContentValues putCompetitionName(String value) {
        mContentValues.put(NflStandingPositionColumns.COMPETITION_NAME, value);
        return this;
    }

    public NflStandingPositionContentValues putCompetitionNameNull() {
        mContentValues.putNull(NflStandingPositionColumns.COMPETITION_NAME);
        return this;
    }

    public NflStandingPositionContentValues putCompetitionId(long value) {
        // Competition id is kept as a long, matching the getLongOrNull read in the cursor, while
        // the four count columns are ints.
        mContentValues.put(NflStandingPositionColumns.COMPETITION_ID, value);
        return this;
    }

    public NflStandingPositionContentValues putCompetitionIdNull() {
        mContentValues.putNull(NflStandingPositionColumns.COMPETITION_ID);
        return this;
    }

}
