/*
 * Reads soccer_goal rows from a wrapped Cursor into SoccerGoal objects, either one at a position
 * or all rows, and can load each goal's match through SoccerMatch. A prefix set at construction is
 * put in front of every column name, so rows from a query with aliased columns, such as those
 * built by SoccerGoalColumns.aliasColumnList, are read the same way.
 */
package nl.jalrezo.data.db.model.soccergoal;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code soccer_goal} table.
 */
public class SoccerGoalCursor extends AbstractCursor<SoccerGoal> {
    /**
     * Prepended to each column name on every read; it stays empty for plain queries on the goal
     * table.
     */
    private String prefix = "";

    private SoccerGoalSelection selection;

    public SoccerGoalCursor(Cursor cursor) {
        super(cursor);
    }

    public SoccerGoalCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerGoalCursor(Cursor cursor, SoccerGoalSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * The internal id (remote id)
     */
    public long getIdVal() {
        String columnName = prefix + SoccerGoalColumns.ID;
        return getLongOrNull(columnName);
    }

    /**
     * The minutes value of the goal (rough)
     */
    public int getMinuteVal() {
        String columnName = prefix + SoccerGoalColumns.MINUTE;
        return getIntOrNull(columnName);
    }

    /**
     * formatted minutes of the goal (with plus minutes)
     */
    public String getFormattedMinuteVal() {
        String columnName = prefix + SoccerGoalColumns.FORMATTED_MINUTE;
        return getStringOrNull(columnName);
    }

    /**
     * Goal from player id
     */
    public long getPlayerIdVal() {
        String columnName = prefix + SoccerGoalColumns.PLAYER_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Team id this goal belongs to
     */
    public long getTeamIdVal() {
        String columnName = prefix + SoccerGoalColumns.TEAM_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code match__id} value.
     */
    public long getMatchDbId() {
        return getLongOrNull(prefix + SoccerGoalColumns.MATCH__ID);
    }

    /**
     * Reads the row at the current position with depth 0, so the match is not loaded and no
     * resolver is used.
     */
    public SoccerGoal get() {
        return get(null, getPosition(), false, 0);
    }

    public SoccerGoal get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public SoccerGoal get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Moves to the given position and builds the goal; a position out of range yields null. With
     * recursionDepth above 0, a linked match is loaded with a depth one lower. When close is true,
     * the wrapped cursor is closed even if no row was read.
     */
    public SoccerGoal get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        SoccerGoal item = null;
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            if (item != null && recursionDepth > 0) {
                if (item.matchDbId > 0) {
                    item.match = SoccerMatch.getByDbId(contentResolver, item.matchDbId, recursionDepth - 1);
                }
            }
        }
        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<SoccerGoal> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerGoal> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Walks every row from the first, and rows whose _id reads as 0 are added as null entries.
     * Each match lookup is a separate query, so depth 1 over n goals can run up to n extra
     * queries.
     */
    public ArrayList<SoccerGoal> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<SoccerGoal> items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                SoccerGoal item = fromCursor();
                if (item != null && recursionDepth > 0) {
                    if (item.matchDbId > 0) {
                        item.match = SoccerMatch.getByDbId(contentResolver, item.matchDbId, recursionDepth - 1);
                    }
                }
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (close) {
            cursor.close();
        }
        return items;
    }

    /**
     * An _id that reads as 0 means the row holds no goal, so null is returned and the other
     * columns are not read.
     */
    private SoccerGoal fromCursor() {
        SoccerGoal item = new SoccerGoal();
        item._id = getLongOrNull(prefix + SoccerGoalColumns._ID);
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + SoccerGoalColumns.ID);
            item.minute = getIntOrNull(prefix + SoccerGoalColumns.MINUTE);
            item.formattedMinute = getStringOrNull(prefix + SoccerGoalColumns.FORMATTED_MINUTE);
            item.playerId = getLongOrNull(prefix + SoccerGoalColumns.PLAYER_ID);
            item.teamId = getLongOrNull(prefix + SoccerGoalColumns.TEAM_ID);
            // Only the match's row id is stored here; the match object itself is loaded by get,
            // getAll or SoccerGoal.getMatch.
            item.matchDbId = getLongOrNull(prefix + SoccerGoalColumns.MATCH__ID);
        }
        return item;
    }
}
