/*
 * Wraps a query Cursor over lineup position rows and turns rows into SoccerLineupPositions
 * objects. Every column is looked up as prefix plus bare name, so a cursor from an aliased join
 * can be read by passing the same prefix used in aliasColumnList. fromCursor reads the current
 * row; get and getAll move the wrapped cursor and call it, and when withChildren is above zero
 * they load the linked player and lineup through their getByDbId with the depth reduced by one.
 * The wrapped cursor is closed only when closeCursor is true.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.GRID_INDEX;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.JERSEY_NUMBER;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.LINEUP__ID;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.PLAYER_LAST_NAME;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns.PLAYER__ID;
import static nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns._ID;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerLineupPositionsCursor extends AbstractCursor<SoccerLineupPositions> {

    /**
     * Set only by the constructor that takes a selection.
     */
    private SoccerLineupPositionsSelection selection;
    /**
     * An empty prefix means plain column names, as produced by a query with FULL_PROJECTION.
     */
    private String prefix = "";

    public SoccerLineupPositionsCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The prefix must equal the alias prefix used in the query, e.g. "pos_" makes getGridIndexVal
     * read "pos_grid_index".
     */
    public SoccerLineupPositionsCursor(Cursor cursor, String columnPrefix) {
        super(cursor);
        this.prefix = columnPrefix;
    }

    public SoccerLineupPositionsCursor(Cursor cursor, SoccerLineupPositionsSelection seleccion) {
        super(cursor);
        this.selection = seleccion;
    }

    /**
     * Player's index number (in the backline, midfield etc.)
     *
     * Type: INTEGER
     */
    public int getGridIndexVal() {
        String columnName = prefix + GRID_INDEX;
        return getIntOrNull(columnName);
    }

    public long getPlayerDbId() {
        return getLongOrNull(prefix + PLAYER__ID);
    }

    /**
     * Last name of player
     *
     * Type: TEXT
     */
    public String getPlayerLastNameVal() {
        String columnName = prefix + PLAYER_LAST_NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Player's jersey number
     *
     * Type: INTEGER
     */
    public int getJerseyNumberVal() {
        String columnName = prefix + JERSEY_NUMBER;
        return getIntOrNull(columnName);
    }

    public long getLineupDbId() {
        return getLongOrNull(prefix + LINEUP__ID);
    }

    /**
     * Get the {@code SoccerLineupPositions} at the current cursor position.
     */
    public SoccerLineupPositions get() {
        // Reads the current row with no child loading and leaves the cursor open.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the {@code SoccerLineupPositions} at the given cursor position.
     */
    public SoccerLineupPositions get(ContentResolver localContentProvider, int position) {
        // A depth of 1 loads the player and lineup but passes depth 0 to their own lookups.
        return get(localContentProvider, position, 1);
    }

    public SoccerLineupPositions get(ContentResolver localContentProvider, int position, int withChildren) {
        return get(localContentProvider, position, false, withChildren);
    }

    /**
     * The position is moved, so the wrapped cursor stays at that row afterwards. An out-of-range
     * position, or a row whose _id reads as 0, yields null; the cursor is still closed if
     * closeCursor asks for it.
     */
    public SoccerLineupPositions get(ContentResolver localContentProvider, int position, boolean closeCursor, int withChildren) {
        Cursor cursor = getWrappedCursor();
        SoccerLineupPositions item = null;

        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            if (item != null && withChildren > 0) {
                // Ids of 0 or below skip the lookup, so no query is made for an unlinked position.
                if (item.playerDbId > 0) {
                    item.player = SoccerPlayer.getByDbId(localContentProvider, item.playerDbId, withChildren - 1);
                }
                if (item.lineupDbId > 0) {
                    item.lineup = SoccerLineup.getByDbId(localContentProvider, item.lineupDbId, withChildren - 1);
                }
            }
        }

        if (closeCursor) {
            cursor.close();
        }

        return item;
    }

    /**
     * Get all {@code SoccerLineupPositions} objects in the cursor.
     */
    public ArrayList<SoccerLineupPositions> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Get all {@code SoccerLineupPositions} objects in the cursor.
     */
    public ArrayList<SoccerLineupPositions> getAll(ContentResolver localContentProvider, boolean closeCursor) {
        return getAll(localContentProvider, closeCursor, 1);
    }

    public ArrayList<SoccerLineupPositions> getAll(ContentResolver localContentProvider, boolean closeCursor, int withChildren) {
        Cursor cursor = getWrappedCursor();
        // The row count is used only as the initial list capacity.
        ArrayList<SoccerLineupPositions> items = new ArrayList<>(cursor.getCount());

        // An empty cursor makes moveToFirst return false, giving an empty list.
        if (cursor.moveToFirst()) {

            do {
                SoccerLineupPositions item = fromCursor();

                if (item != null && withChildren > 0) {
                    if (item.playerDbId > 0) {
                        item.player = SoccerPlayer.getByDbId(localContentProvider, item.playerDbId, withChildren - 1);
                    }
                    if (item.lineupDbId > 0) {
                        item.lineup = SoccerLineup.getByDbId(localContentProvider, item.lineupDbId, withChildren - 1);
                    }
                }

                // A null item from a row with _id 0 is still added, so the list can contain null
                // entries and its size matches the row count.
                items.add(item);
                
            } while(cursor.moveToNext());
        }

        if (closeCursor) {
            cursor.close();
        }

        return items;
    }

    /**
     * Returns null as soon as _id reads as 0, without reading the other columns. Only the raw
     * player and lineup ids are filled here; the linked objects are resolved by the callers.
     */
    private SoccerLineupPositions fromCursor() {
        SoccerLineupPositions item = new SoccerLineupPositions();

        item._id = getLongOrNull(prefix + _ID);
        if (item._id == 0) return null;

        item.gridIndex = getIntOrNull(prefix + GRID_INDEX);

        item.playerDbId = getLongOrNull(prefix + PLAYER__ID);

        item.playerLastName = getStringOrNull(prefix + PLAYER_LAST_NAME);

        item.jerseyNumber = getIntOrNull(prefix + JERSEY_NUMBER);

        item.lineupDbId = getLongOrNull(prefix + LINEUP__ID);

        return item;
    }
}
