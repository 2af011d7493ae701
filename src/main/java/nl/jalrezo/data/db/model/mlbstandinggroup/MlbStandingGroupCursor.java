/*
 * Wraps a Cursor over standing group rows and turns rows into MlbStandingGroup objects, optionally
 * loading the linked league and the group's positions down to a depth. Column names are read with
 * an optional prefix, matching the aliases made by MlbStandingGroupColumns.aliasColumnList. A
 * selection given at construction can narrow, project and sort the positions loaded for each
 * group.
 */
package nl.jalrezo.data.db.model.mlbstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class MlbStandingGroupCursor extends AbstractCursor<MlbStandingGroup> {
    /**
     * Prepended to every column name that is read; empty unless set by the constructor.
     */
    private String prefix = "";
    /**
     * Used only for its positions selection, projection and sort order; when it is null, every
     * position of a group is loaded.
     */
    private MlbStandingGroupSelection selection;

    public MlbStandingGroupCursor(Cursor cursor) {
        super(cursor);
    }

    public MlbStandingGroupCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public MlbStandingGroupCursor(Cursor cursor, MlbStandingGroupSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    // database id of the referenced league
    public long getLeagueDbId() {
        return getLongOrNull(prefix + MlbStandingGroupColumns.LEAGUE__ID);
    }

    public long getIdVal() {
        String columnName = prefix + MlbStandingGroupColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + MlbStandingGroupColumns.NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Reads the current row at depth 0, so no league or positions are loaded and no resolver is
     * needed.
     */
    public MlbStandingGroup get() {
        return get(null, getPosition(), false, 0);
    }

    public MlbStandingGroup get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public MlbStandingGroup get(ContentResolver contentResolver, int position, int depth) {
        return get(contentResolver, position, false, depth);
    }

    public MlbStandingGroup get(final ContentResolver contentResolver, int position, boolean closeCursor, int depth) {
        Cursor cursor = getWrappedCursor();
        MlbStandingGroup item = null;
        // If the position cannot be reached, null is returned; the cursor is still closed when
        // asked.
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            // Each nested load gets depth - 1: depth 1 loads the league and positions at depth 0,
            // which stops further nesting.
            if (item != null && depth > 0) {
                // A leagueDbId of 0 means no league is linked, so nothing is queried.
                if (item.leagueDbId > 0) {
                    item.league = MlbLeague.getByDbId(contentResolver, item.leagueDbId, depth - 1);
                }
                // A new positions selection is built from the stored one for each row.
                // standing_group is joined with AND only when that selection already has a
                // condition, so an empty one does not begin with a bare AND.
                if (selection != null && selection.getPositionsSelection() != null) {
                    MlbStandingPositionSelection itemSelection = new MlbStandingPositionSelection(selection.getPositionsSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().standing_group(item._id);
                    } else {
                        itemSelection.standing_group(item._id);
                    }
                    item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(),
                            selection.getPositionsSortOrder()).getAll(contentResolver, true, depth - 1);
                } else {
                    item.positions = new MlbStandingPositionSelection().standing_group(item._id)
                            .query(contentResolver).getAll(contentResolver, true, depth - 1);
                }
            }
        }

        // With closeCursor false, closing is left to the caller, as MlbStandingGroup.getAll does
        // in its finally block.
        if (closeCursor) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<MlbStandingGroup> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<MlbStandingGroup> getAll(final ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    public ArrayList<MlbStandingGroup> getAll(final ContentResolver contentResolver, boolean closeCursor, int depth) {
        Cursor cursor = getWrappedCursor();
        // Capacity is sized to the row count.
        ArrayList<MlbStandingGroup> items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            MlbStandingGroup item;
            do {
                item = fromCursor();
                // A row that fromCursor rejects is still added as null, so the list can contain
                // nulls.
                if (item != null && depth > 0) {
                    if (item.leagueDbId > 0) {
                        item.league = MlbLeague.getByDbId(contentResolver, item.leagueDbId, depth - 1);
                    }
                    if (selection != null && selection.getPositionsSelection() != null) {
                        MlbStandingPositionSelection itemSelection = new MlbStandingPositionSelection(selection.getPositionsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().standing_group(item._id);
                        } else {
                            itemSelection.standing_group(item._id);
                        }
                        item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(),
                                selection.getPositionsSortOrder()).getAll(contentResolver, true, depth - 1);
                    } else {
                        item.positions = new MlbStandingPositionSelection().standing_group(item._id)
                                .query(contentResolver).getAll(contentResolver, true, depth - 1);
                    }
                }
                items.add(item);
            } while (cursor.moveToNext());
        }

        if (closeCursor) {
            cursor.close();
        }
        return items;
    }

    /**
     * A row whose _id reads 0 is taken as no row and gives null; the other fields are read only
     * for rows that exist.
     */
    private MlbStandingGroup fromCursor() {
        MlbStandingGroup item = new MlbStandingGroup();
        item._id = getLongOrNull(prefix + MlbStandingGroupColumns._ID);
        if (item._id == 0) {
            item = null;
        } else {
            item.leagueDbId = getLongOrNull(prefix + MlbStandingGroupColumns.LEAGUE__ID);
            item.id = getLongOrNull(prefix + MlbStandingGroupColumns.ID);
            item.name = getStringOrNull(prefix + MlbStandingGroupColumns.NAME);
        }
        return item;
    }
}
