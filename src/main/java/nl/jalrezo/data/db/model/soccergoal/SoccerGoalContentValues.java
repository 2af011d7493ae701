/*
 * Converts a SoccerGoal into the ContentValues written by inserts and updates, either for every
 * column or only for a chosen list. It also offers chained put methods for building values by
 * hand. SoccerGoal.addAllContentOperations uses the column-list constructor, and update applies
 * the collected values directly through a ContentResolver.
 */
package nl.jalrezo.data.db.model.soccergoal;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerGoalContentValues extends AbstractContentValues {
    public SoccerGoalContentValues() {
    }

    public SoccerGoalContentValues(SoccerGoal item) {
        setValues(item);
    }

    /**
     * A null list writes every column through setValues; otherwise only the listed columns are
     * written, so an update leaves the other columns of the row as they are.
     */
    public SoccerGoalContentValues(SoccerGoal item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // _id is written only for a saved goal, because 0 means not inserted yet; an insert
            // therefore lets the provider assign the row id.
            if (item._id != 0 && columns.contains(SoccerGoalColumns._ID)) {
                mContentValues.put(SoccerGoalColumns._ID, item._id);
            }
            if (columns.contains(SoccerGoalColumns.ID)) {
                mContentValues.put(SoccerGoalColumns.ID, item.id);
            }
            if (columns.contains(SoccerGoalColumns.MINUTE)) {
                mContentValues.put(SoccerGoalColumns.MINUTE, item.minute);
            }
            if (columns.contains(SoccerGoalColumns.FORMATTED_MINUTE)) {
                mContentValues.put(SoccerGoalColumns.FORMATTED_MINUTE, item.formattedMinute);
            }
            if (columns.contains(SoccerGoalColumns.PLAYER_ID)) {
                mContentValues.put(SoccerGoalColumns.PLAYER_ID, item.playerId);
            }
            if (columns.contains(SoccerGoalColumns.TEAM_ID)) {
                mContentValues.put(SoccerGoalColumns.TEAM_ID, item.teamId);
            }
            if (columns.contains(SoccerGoalColumns.MATCH__ID)) {
                // An absent or unsaved match writes null; for an unsaved match, SoccerGoal queues
                // a later update that fills this column from the match's insert result.
                if (item.match == null || item.match._id == 0) {
                    mContentValues.putNull(SoccerGoalColumns.MATCH__ID);
                } else {
                    mContentValues.put(SoccerGoalColumns.MATCH__ID, item.match._id);
                }
            }
        }
    }

    /**
     * Writes every column, following the same _id and match rules as the column-list path.
     */
    private void setValues(SoccerGoal item) {
        if (item._id != 0) {
            mContentValues.put(SoccerGoalColumns._ID, item._id);
        }
        mContentValues.put(SoccerGoalColumns.ID, item.id);
        mContentValues.put(SoccerGoalColumns.MINUTE, item.minute);
        mContentValues.put(SoccerGoalColumns.FORMATTED_MINUTE, item.formattedMinute);
        mContentValues.put(SoccerGoalColumns.PLAYER_ID, item.playerId);
        mContentValues.put(SoccerGoalColumns.TEAM_ID, item.teamId);
        if (item.match == null || item.match._id == 0) {
            mContentValues.putNull(SoccerGoalColumns.MATCH__ID);
        } else {
            mContentValues.put(SoccerGoalColumns.MATCH__ID, item.match._id);
        }
    }

    @Override
    public Uri uri() {
        return SoccerGoalColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, SoccerGoalSelection where) {
        // Returns the number of rows that the provider reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    public SoccerGoalContentValues putId(long value) {
        mContentValues.put(SoccerGoalColumns.ID, value);
        return this;
    }

    public SoccerGoalContentValues putIdNull() {
        mContentValues.putNull(SoccerGoalColumns.ID);
        return this;
    }

    public SoccerGoalContentValues putMinute(int value) {
        mContentValues.put(SoccerGoalColumns.MINUTE, value);
        return this;
    }

    public SoccerGoalContentValues putMinuteNull() {
        mContentValues.putNull(SoccerGoalColumns.MINUTE);
        return this;
    }

    public SoccerGoalContentValues putFormattedMinute(String value) {
        mContentValues.put(SoccerGoalColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerGoalContentValues putFormattedMinuteNull() {
        mContentValues.putNull(SoccerGoalColumns.FORMATTED_MINUTE);
        return this;
    }

    public SoccerGoalContentValues putPlayerId(long value) {
        mContentValues.put(SoccerGoalColumns.PLAYER_ID, value);
        return this;
    }

    public SoccerGoalContentValues putPlayerIdNull() {
        mContentValues.putNull(SoccerGoalColumns.PLAYER_ID);
        return this;
    }

    public SoccerGoalContentValues putTeamId(long value) {
        mContentValues.put(SoccerGoalColumns.TEAM_ID, value);
        return this;
    }

    public SoccerGoalContentValues putTeamIdNull() {
        mContentValues.putNull(SoccerGoalColumns.TEAM_ID);
        return this;
    }

    /**
     * Stores the match's local _id, so value must not be null, and putMatchNull clears the link;
     * an unsaved match gives 0 here, whereas the constructors write null for it.
     */
    public SoccerGoalContentValues putMatch(SoccerMatch value) {
        mContentValues.put(SoccerGoalColumns.MATCH__ID, value._id);
        return this;
    }

    public SoccerGoalContentValues putMatchNull() {
        mContentValues.putNull(SoccerGoalColumns.MATCH__ID);
        return this;
    }
}
