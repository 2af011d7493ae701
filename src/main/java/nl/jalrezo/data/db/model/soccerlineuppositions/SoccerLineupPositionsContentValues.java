/*
 * Fills an android ContentValues row for a lineup position in one of three ways: from a whole
 * SoccerLineupPositions object, from a chosen subset of its columns, or field by field through
 * chained put methods. The row is then sent to the provider by update. The linked player and
 * lineup are stored only as their row ids. In the constructors, a missing object or an id of 0
 * becomes SQL NULL, and an _id of 0 is left out of the values.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.GRID_INDEX;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.JERSEY_NUMBER;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.LINEUP__ID;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.PLAYER_LAST_NAME;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.PLAYER__ID;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns._ID;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerLineupPositionsContentValues extends AbstractContentValues {

    public SoccerLineupPositionsContentValues() {
        super();
    }

    /**
     * Copies all columns through setValues.
     */
    public SoccerLineupPositionsContentValues(SoccerLineupPositions item) {
        super();
        setValues(item);
    }

    /**
     * A null list falls back to copying every column; otherwise only the listed bare names are
     * written. For example, [GRID_INDEX, JERSEY_NUMBER] gives a row with just those two entries.
     * _ID is skipped when item._id is 0, even if it is listed.
     */
    public SoccerLineupPositionsContentValues(SoccerLineupPositions item, List<String> columns) {
        super();

        if (columns == null) {
            setValues(item);
            return;
        }

        if (item._id != 0 && columns.contains(_ID)) {
            mContentValues.put(_ID, item._id);
        }
        if (columns.contains(GRID_INDEX)) {
            mContentValues.put(GRID_INDEX, item.gridIndex);
        }
        if (columns.contains(PLAYER__ID)) {
            // A null player and a player with id 0 both store NULL, so this path never writes 0
            // into the foreign key column.
            if (item.player == null || item.player._id == 0) {
                mContentValues.putNull(PLAYER__ID);
            } else {
                mContentValues.put(PLAYER__ID, item.player._id);
            }
        }
        if (columns.contains(PLAYER_LAST_NAME)) {
            mContentValues.put(PLAYER_LAST_NAME, item.playerLastName);
        }
        if (columns.contains(JERSEY_NUMBER)) {
            mContentValues.put(JERSEY_NUMBER, item.jerseyNumber);
        }
        if (columns.contains(LINEUP__ID)) {
            if (item.lineup == null || item.lineup._id == 0) {
                mContentValues.putNull(LINEUP__ID);
            } else {
                mContentValues.put(LINEUP__ID, item.lineup._id);
            }
        }
    }

    /**
     * Applies the same rules as the filtered constructor to all six columns; _ID is the only
     * column that can be absent from the result.
     */
    private void setValues(SoccerLineupPositions item) {
        if (item._id != 0) {
            mContentValues.put(_ID, item._id);
        }
        mContentValues.put(GRID_INDEX, item.gridIndex);
        if (item.player == null || item.player._id == 0) {
            mContentValues.putNull(PLAYER__ID);
        } else {
            mContentValues.put(PLAYER__ID, item.player._id);
        }
        mContentValues.put(PLAYER_LAST_NAME, item.playerLastName);
        mContentValues.put(JERSEY_NUMBER, item.jerseyNumber);
        if (item.lineup == null || item.lineup._id == 0) {
            mContentValues.putNull(LINEUP__ID);
        } else {
            mContentValues.put(LINEUP__ID, item.lineup._id);
        }
    }

    @Override
    public Uri uri() {
        return SoccerLineupPositionsColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerLineupPositionsSelection where) {
        // A null where sends null for both the selection and its arguments, leaving the provider
        // to apply no filter; the returned count is whatever the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Player's index number (in the backline, midfield etc.)
     *
     * Type: INTEGER
     */
    public SoccerLineupPositionsContentValues putGridIndex(int value) {
        // Each put method returns this, so calls can be chained before update.
        mContentValues.put(GRID_INDEX, value);
        return this;
    }

    public SoccerLineupPositionsContentValues putGridIndexNull() {
        mContentValues.putNull(GRID_INDEX);
        return this;
    }

    /**
     * Connected player
     */
    public SoccerLineupPositionsContentValues putPlayer(SoccerPlayer value) {
        // Stores value._id as is, with none of the null or zero checks the constructors make; use
        // putPlayerNull to write NULL.
        mContentValues.put(PLAYER__ID, value._id);
        return this;
    }

    public SoccerLineupPositionsContentValues putPlayerNull() {
        mContentValues.putNull(PLAYER__ID);
        return this;
    }

    /**
     * Last name of player
     *
     * Type: TEXT
     */
    public SoccerLineupPositionsContentValues putPlayerLastName(String value) {
        mContentValues.put(PLAYER_LAST_NAME, value);
        return this;
    }

    public SoccerLineupPositionsContentValues putPlayerLastNameNull() {
        mContentValues.putNull(PLAYER_LAST_NAME);
        return this;
    }

    /**
     * Player's jersey number
     *
     * Type: INTEGER
     */
    public SoccerLineupPositionsContentValues putJerseyNumber(int value) {
        mContentValues.put(JERSEY_NUMBER, value);
        return this;
    }

    public SoccerLineupPositionsContentValues putJerseyNumberNull() {
        mContentValues.putNull(JERSEY_NUMBER);
        return this;
    }

    /**
     * Connected lineup
     */
    public SoccerLineupPositionsContentValues putLineup(SoccerLineup value) {
        // As with putPlayer, the lineup id is copied directly and an id of 0 is stored as 0, not
        // NULL.
        mContentValues.put(LINEUP__ID, value._id);
        return this;
    }

    public SoccerLineupPositionsContentValues putLineupNull() {
        mContentValues.putNull(LINEUP__ID);
        return this;
    }
}
