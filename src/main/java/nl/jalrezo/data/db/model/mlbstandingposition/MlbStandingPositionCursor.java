/*
 * Wraps a query cursor over the standing-position table and turns its rows into
 * MlbStandingPosition objects, either one at a given position or all rows at once. Column names
 * are read with an optional prefix, so the same code can read result sets whose columns carry a
 * prefix. A row whose _id reads as 0 yields null. When a recursion depth above zero is given, each
 * item's standing group is loaded through MlbStandingGroup.getByDbId using the ContentResolver,
 * passing the depth reduced by one.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code mlb_standing_position} table.
 */
public class MlbStandingPositionCursor extends AbstractCursor<MlbStandingPosition> {
    public MlbStandingPositionCursor(Cursor cursor) {
        super(cursor);
    }

    public MlbStandingPositionCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public MlbStandingPositionCursor(Cursor cursor, MlbStandingPositionSelection selection) {
        super(cursor);
        this.selection = selection;
    }
    
    /**
     * Defaults to empty so plain column names are used; only the prefix constructor changes it,
     * and the selection constructor keeps the default.
     */
    private String prefix = "";
    private MlbStandingPositionSelection selection;

    /**
     * Database id of the linked standing group.
     */
    public long getStanding_groupDbId() {
        // Returns the stored foreign key only; no group row is loaded.
        return getLongOrNull(prefix + "standing_group__id");
    }

    /**
     * Get the {@code won} value.
     */
    public int getWonVal() {
        String name = prefix + "won";
        return getIntOrNull(name);
    }

    /**
     * Get the {@code lost} value.
     */
    public int getLostVal() {
        String name = prefix + "lost";
        return getIntOrNull(name);
    }

    /**
     * Get the {@code team_name} value.
     * Can be {@code null}.
     */
    public String getTeamNameVal() {
        String name = prefix + "team_name";
        return getStringOrNull(name);
    }

    /**
     * Get the {@code team_icon} value.
     * Can be {@code null}.
     */
    public String getTeamIconVal() {
        String name = prefix + "team_icon";
        return getStringOrNull(name);
    }

    /**
     * Builds the row the cursor currently sits on with depth 0 and no resolver, so standing_group
     * stays unset and the cursor stays open.
     */
    public MlbStandingPosition get() {
        return get(null, getPosition(), false, 0);
    }

    /**
     * Defaults to depth 1, so for a row whose group id is above 0 the linked group is fetched
     * through contentResolver.
     */
    public MlbStandingPosition get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public MlbStandingPosition get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Moves the wrapped cursor to position, so its position changes as a side effect; a failed
     * move returns null. With close set, the wrapped cursor is closed whether or not the move
     * worked.
     */
    public MlbStandingPosition get(ContentResolver contentResolver, int position, boolean close,
                                   int recursionDepth) {
        Cursor wrappedCursor = getWrappedCursor();
        MlbStandingPosition item = null;
        if (wrappedCursor.moveToPosition(position)) {
            item = fromCursor();
            // The null check skips the lookup for rows whose _id is 0, and a group id of 0 or
            // below counts as no link.
            if (item != null && recursionDepth > 0 && item.standing_groupDbId> 0) {
                item.standing_group = MlbStandingGroup.getByDbId(contentResolver, item.standing_groupDbId, recursionDepth - 1);
            }
        }

        if (close) {
            wrappedCursor.close();
        }

        return item;
    }

    public ArrayList<MlbStandingPosition> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<MlbStandingPosition> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<MlbStandingPosition> getAll(ContentResolver contentResolver, boolean close,
                                                 int recursionDepth) {
        Cursor wrappedCursor = getWrappedCursor();

        // The list is sized to the row count, and null items from rows with _id 0 are still added,
        // so its size always equals getCount(); an empty cursor gives an empty list.
        ArrayList<MlbStandingPosition> items = new ArrayList<>(wrappedCursor.getCount());
        if (wrappedCursor.moveToFirst()) {
            do {
                MlbStandingPosition item = fromCursor();
                if (item != null && recursionDepth > 0 && item.standing_groupDbId> 0) {
                    item.standing_group = MlbStandingGroup.getByDbId(contentResolver, item.standing_groupDbId, recursionDepth - 1);
                }
                items.add(item);
            } while (wrappedCursor.moveToNext());
        }

        if (close) {
            wrappedCursor.close();
        }
        return items;
    }

    /**
     * An _id read as 0 means no row here, so null is returned and no other column is read. Only
     * the group id is copied; the standing_group object is left for the callers to fill.
     */
    private MlbStandingPosition fromCursor() {
        MlbStandingPosition item = new MlbStandingPosition();
        item._id = getLongOrNull(prefix + "_id");
        if (item._id == 0) {
            item = null;
        } else {
            item.standing_groupDbId = getLongOrNull(prefix + "standing_group__id");
            item.won = getIntOrNull(prefix + "won");
            item.lost = getIntOrNull(prefix + "lost");
            item.teamName = getStringOrNull(prefix + "team_name");
            item.teamIcon = getStringOrNull(prefix + "team_icon");
        }
        return item;
    }
}
