package nl.jalrezo.data.db.model.tennisstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code tennis_standing_group} table.
 */
public class TennisStandingGroupCursor extends AbstractCursor<TennisStandingGroup> {

    /**
     * This string is prepended to every column name read from the cursor. It lets aliased
     * projections, such as those from aliasColumnList, be read back.
     */
    private String prefix = "";
    /**
     * When this holds a positions selection, child queries use its selection, projection and sort
     * order instead of the default lookup by group.
     */
    private TennisStandingGroupSelection selection;

    public TennisStandingGroupCursor(Cursor cursor) {
        super(cursor);
    }

    public TennisStandingGroupCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public TennisStandingGroupCursor(Cursor cursor, TennisStandingGroupSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getIdVal() {
        String tempName = prefix + TennisStandingGroupColumns.ID;
        return getLongOrNull(tempName);
    }

    public String getNameVal() {
        String tempPrefix = prefix + TennisStandingGroupColumns.NAME;
        return getStringOrNull(tempPrefix);
    }

    /**
     * Get the TennisStandingGroup
     * object at the current cursor position.
     */
    public TennisStandingGroup get() {
        // Depth 0 loads no positions, so no resolver is needed here.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the TennisStandingGroup
     * object at the cursor's index.
     */
    public TennisStandingGroup get(ContentResolver contentResolver, int index) {
        return get(contentResolver, index, 1);
    }

    /**
     * Get the TennisStandingGroup
     * object at the cursor's index.
     */
    public TennisStandingGroup get(ContentResolver contentResolver, int index, int recursionDepth) {
        return get(contentResolver, index, false, recursionDepth);
    }

    /**
     * Get the TennisStandingGroup
     * object at the cursor's index and closes the cursor when closeCursor is true.
     */
    public TennisStandingGroup get(ContentResolver contentResolver, int index, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        TennisStandingGroup item = null;
        // If the index is out of range, the result is null. The cursor is still closed when
        // closeCursor is set.
        if (cursor.moveToPosition(index)) {
            item = fromCursor();
            // Each level passes recursionDepth - 1, so a depth of 1 loads the positions but not
            // their nested children.
            if (recursionDepth > 0) {
                if (selection == null || selection.getPositionsSelection() == null) {
                    item.positions = (new TennisStandingPositionSelection()).group(item._id).query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    TennisStandingPositionSelection itemSelection = new TennisStandingPositionSelection(selection.getPositionsSelection());
                    if (!itemSelection.sel().isEmpty()) itemSelection.and();
                    itemSelection.group(item._id);
                    item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(), selection.getPositionsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                }
            }
        }
        if (closeCursor) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<TennisStandingGroup> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Get all TennisStandingGroup
     * objects from the cursor.
     *
     * @param closeCursor Whether to close the Cursor when done
     */
    public ArrayList<TennisStandingGroup> getAll(ContentResolver
                                                                         contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    /**
     * Get all TennisStandingGroup
     * objects from the cursor.
     *
     * @param closeCursor Whether to close the Cursor when done
     */
    public ArrayList<TennisStandingGroup> getAll(ContentResolver contentResolver, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // The list is pre-sized to the row count. With no rows it stays empty and the loop never
        // runs.
        ArrayList<TennisStandingGroup> items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                TennisStandingGroup item = fromCursor();
                if (recursionDepth > 0) {
                    if (selection == null || selection.getPositionsSelection() == null) {
                        item.positions = (new TennisStandingPositionSelection()).group(item._id).query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        // The shared selection is copied for each row, so the group filter added
                        // below does not pile up on it across rows.
                        TennisStandingPositionSelection itemSelection = new TennisStandingPositionSelection(selection.getPositionsSelection());
                        // AND is inserted only when a clause already exists, so an empty selection
                        // does not begin with AND.
                        if (!itemSelection.sel().isEmpty()) itemSelection.and();
                        itemSelection.group(item._id);
                        item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(), selection.getPositionsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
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
     * Get a TennisStandingGroup
     * object based on the columns in the current cursor entry. Does not call moveToPosition.
     * @return The TennisStandingGroup
     * item or null if no TennisStandingGroup is found
     */
    private TennisStandingGroup fromCursor() {
        TennisStandingGroup item = new TennisStandingGroup();
        item._id = getLongOrNull(prefix + TennisStandingGroupColumns._ID);
        // An _id of 0 is treated as no item, so null is returned and the other columns are not
        // read.
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + TennisStandingGroupColumns.ID);
            item.name = getStringOrNull(prefix + TennisStandingGroupColumns.NAME);

        }
        return item;
    }
}
