package nl.jalrezo.data.db.model.tennisstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.GROUP__ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.PLAYED;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.PLAYER__ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.POINTS;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.POSITION;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns._ID;

/**
 * Reads tennis_standing_position rows from a wrapped cursor. Every column lookup uses prefix +
 * name, so a prefix must match the aliases the query produced, for example those from
 * aliasColumnList.
 */
public class TennisStandingPositionCursor extends AbstractCursor<TennisStandingPosition> {
    private String prefix = "";
    private TennisStandingPositionSelection selection;

    public TennisStandingPositionCursor(final Cursor wrappedCursor) {
        super(wrappedCursor);
    }

    public TennisStandingPositionCursor(final Cursor wrappedCursor, final String prefix) {
        super(wrappedCursor);
        this.prefix = prefix;
    }

    /**
     * prefix stays "" here, so columns are read by their plain names.
     */
    public TennisStandingPositionCursor(final Cursor wrappedCursor, final TennisStandingPositionSelection selection) {
        super(wrappedCursor);
        this.selection = selection;
    }
                
    /**
     * Get the value of the foreign key 'TennisStandingGroup', without using the network
     * @returns the dbid that corresponds to the primary key, or 0 if it doesn't exist
     */
    public long getGroupDbId() {
        return getLongOrNull(prefix + GROUP__ID);
    }
                    
    /**
     * The primary id according to the API
     */
    public long getIdVal() {
        final String columnName = prefix + ID;
        return getLongOrNull(columnName);
    }
                
    /**
     * Ranking from position
     */
    public int getPositionVal() {
        final String columnName = prefix + POSITION;
        return getIntOrNull(columnName);
    }
                    
    /**
     * Get the value of the foreign key 'TennisPlayer', without using the network
     * @returns the dbid that corresponds to the primary key, or 0 if it doesn't exist
     */
    public long getPlayerDbId() {
        return getLongOrNull(prefix + PLAYER__ID);
    }
                
    /**
     * The amount of points a player has
     */
    public int getPointsVal() {
        final String columnName = prefix + POINTS;
        return getIntOrNull(columnName);
    }
                
    /**
     * The number of matches played
     */
    public int getPlayedVal() {
        final String columnName = prefix + PLAYED;
        return getIntOrNull(columnName);
    }
        
    /**
     * @return The item or <code>null</code> if the cursor points to no item (empty query or cursor after last).
     */
    public TennisStandingPosition get() {
        // Depth 0 skips foreign lookups, which is why a null ContentResolver is acceptable here.
        return get(null, getPosition(), false, 0);
    }

	/**
     * Get the item at the given position
     * @param position The cursor position.
     * @return The item or <code>null</code> if the cursor points to no item (empty query or cursor after last).
     */
    public TennisStandingPosition get(final ContentResolver cr, int position) {
        // Defaults to depth 1, so the group and player are loaded one level deep.
        return get(cr, position, 1);
    }

    /**
     * This method allows you to retrieve 2nd level deep embedded objects from the database
     * Recommended depth of 0 or 1, depths over 2 might be less responsive
     * @param cr The contentresolver that should be used to retrieve the object
     * @param position The position within the cursor
     * @param depth The depth to which the queries should be performed
     * @return The item or <code>null</code> if the cursor points to no item (empty query or cursor after last).
     */
    public TennisStandingPosition get(final ContentResolver cr, int position, int depth) {
        return get(cr, position, false, depth);
    }

    /**
     * Get the item at the given position
     * @param close Whether to close the cursor after reading the item.
     * @return The item or <code>null</code> if the cursor points to no item (empty query or cursor after last).
     */
    public TennisStandingPosition get(final ContentResolver cr, int position, boolean close, int depth) {
        // Moves the wrapped cursor to position as a side effect. The cursor is closed whenever
        // close is true, even if the move fails and null is returned.
        final Cursor cursor = getWrappedCursor();
        TennisStandingPosition item = null;
        if(cursor.moveToPosition(position)) {
            item = fromCursor();
            if(item != null && depth > 0) {
                // Foreign objects are fetched only for ids above 0. Each nested lookup receives
                // depth-1, so the recursion stops once depth reaches 0.
                if (item.groupDbId > 0) {
                    item.group = TennisStandingGroup.getByDbId(cr, item.groupDbId, depth-1);
                }
                if (item.playerDbId > 0) {
                    item.player = TennisPlayer.getByDbId(cr, item.playerDbId, depth-1);
                }
            }
        }
        if(close) cursor.close();
        return item;
    }

    /**
     * @return The requested items.
     */
    public ArrayList<TennisStandingPosition> getAll() {
        return getAll(null,false, 0);
    }

    /**
     * @param cr The contentresolver to use for getting the foreign objects
     * @param close Whether to close the cursor after reading the item.
     * @return The requested items.
     */
    public ArrayList<TennisStandingPosition> getAll(final ContentResolver cr, final boolean close) {
        return getAll(cr, close, 1);
    }

    /**
     * @param cr The contentresolver to use for getting the foreign objects
     * @param close Whether to close the cursor after reading the item.
     * @param depth Whether how many recursive steps to perform when retrieving nested objects
     * @return The requested items.
     */
    public ArrayList<TennisStandingPosition> getAll(final ContentResolver cr, final boolean close, final int depth) {
        final Cursor cursor = getWrappedCursor();
		// Capacity comes from getCount. A row whose _id reads as 0 comes back from fromCursor as
		// null and is still added, so the list can hold nulls and has one entry per row.
		final ArrayList<TennisStandingPosition> items = new ArrayList<>(cursor.getCount());
		if(cursor.moveToFirst()) {
			do {
				final TennisStandingPosition item = fromCursor();
				if(item != null && depth > 0) {
                    if (item.groupDbId > 0) {
                        item.group = TennisStandingGroup.getByDbId(cr, item.groupDbId, depth-1);
                    }
                    if (item.playerDbId > 0) {
                        item.player = TennisPlayer.getByDbId(cr, item.playerDbId, depth-1);
                    }
                }
				items.add(item);
			} while (cursor.moveToNext());
		}
		if(close) cursor.close();
		return items;
    }

    /**
     * Retrieve the item from the cursors current position
     * @return the item
     */
	private TennisStandingPosition fromCursor() {
		TennisStandingPosition item = new TennisStandingPosition();
                
		// An _id of 0 yields null instead of an item, and the other columns are then not read.
		item._id = getLongOrNull(prefix + _ID);
        if(item._id == 0) {
            item = null;
        } else {
            item.groupDbId = getLongOrNull(prefix + GROUP__ID);
            item.id = getLongOrNull(prefix + ID);
            item.position = getIntOrNull(prefix + POSITION);
            item.playerDbId = getLongOrNull(prefix + PLAYER__ID);
            item.points = getIntOrNull(prefix + POINTS);
            item.played = getIntOrNull(prefix + PLAYED);
        }
		return item;
	}
}
