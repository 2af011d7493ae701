/*
 * Wraps a query Cursor on nfl_standing_group and turns its rows into NflStandingGroup objects,
 * reading columns by name with an optional prefix. get and getAll build each item with fromCursor.
 * When lazyLoadDepth is above zero, they also fetch the linked league via NflLeague.getByDbId and
 * the group's positions through a NflStandingPositionSelection query, passing depth minus one so
 * nesting ends. A NflStandingGroupSelection given at construction can carry the positions
 * selection, projection and sort order that shape that query. The wrapped cursor is closed only
 * when closeCursor is true.
 */
package nl.jalrezo.data.db.model.nflstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code nfl_standing_group} table.
 */
public class NflStandingGroupCursor extends AbstractCursor<NflStandingGroup> {

    /**
     * Set only by the selection constructor; when null, positions are loaded with the default
     * per-group query.
     */
    private NflStandingGroupSelection selection;
    /**
     * Prepended to every column name read, for example "g_" reads "g_name", so it must match the
     * alias used in the query. The constructors set either a prefix or a selection, never both.
     */
    private String prefix = "";

    public NflStandingGroupCursor(Cursor cursor) {
        super(cursor);
    }

    public NflStandingGroupCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public NflStandingGroupCursor(Cursor cursor, NflStandingGroupSelection where) {
        super(cursor);
        this.selection = where;
    }

    public long getLeagueDbId() {
        return getLongOrNull(prefix + NflStandingGroupColumns.LEAGUE__ID);
    }

    public long getIdVal() {
        return getLongOrNull(prefix + NflStandingGroupColumns.ID);
    }

    public String getNameVal() {
        return getStringOrNull(prefix + NflStandingGroupColumns.NAME);
    }

    /**
     * Reads the current row with no resolver and depth 0, so nothing is lazy-loaded and the cursor
     * stays open.
     */
    public NflStandingGroup get() {
        return get(null, getPosition(), false, 0);
    }

    public NflStandingGroup get(ContentResolver contentResolver, int index) {
        // Depth 1 loads the league and positions, but those nested objects are built with depth 0.
        return get(contentResolver, index, 1);
    }

    public NflStandingGroup get(ContentResolver contentResolver, int index, int lazyLoadDepth) {
        return get(contentResolver, index, false, lazyLoadDepth);
    }

    public NflStandingGroup get(ContentResolver contentResolver, int index, boolean closeCursor, int lazyLoadDepth) {
        Cursor cursor = getWrappedCursor();
        NflStandingGroup item = null;
        // If index is out of range, moveToPosition fails and null is returned; the cursor is still
        // closed when requested.
        if(cursor.moveToPosition(index)) {

            item = fromCursor();

            // fromCursor returns null for a row whose _id reads as 0, and such a row gets no lazy
            // loading.
            if (item != null && lazyLoadDepth > 0) {

                // A leagueDbId of 0 means there is no league to look up.
                if (item.leagueDbId > 0) {
                    item.league = NflLeague.getByDbId(contentResolver, item.leagueDbId, lazyLoadDepth - 1);
                }
                if (selection != null && selection.getPositionsSelection() != null) {
                    // A copy of the stored positions selection is restricted to this group, as in
                    // getAll.
                    NflStandingPositionSelection itemSelection = new NflStandingPositionSelection(selection.getPositionsSelection());
                    // An empty stored selection has no condition to join, so "and()" is added only
                    // when sel() already has text.
                    if (!itemSelection.sel().isEmpty())
                        itemSelection.and().standing_group(item._id);
                    else
                        itemSelection.standing_group(item._id);
                    // Passing true closes each positions cursor once it has been read; this logic
                    // mirrors getAll, so both must change together.
                    item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(), selection.getPositionsSortOrder()).getAll(contentResolver, true, lazyLoadDepth - 1);
                } else {
                    // Without a stored positions selection, positions are found only by matching
                    // standing_group to this group's _id.
                    item.positions = new NflStandingPositionSelection().standing_group(item._id).query(contentResolver).getAll(contentResolver, true, lazyLoadDepth - 1);
                }
            }

        }
        if (closeCursor)
            cursor.close();

        return item;
    }

    public ArrayList<NflStandingGroup> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<NflStandingGroup> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    public ArrayList<NflStandingGroup> getAll(ContentResolver contentResolver, boolean closeCursor, int lazyLoadDepth) {
        Cursor cursor = getWrappedCursor();
        // Sized to the row count, since every row adds one entry.
        ArrayList<NflStandingGroup> items = new ArrayList<>(cursor.getCount());

        // An empty cursor yields an empty list; afterwards the cursor is left past its last row,
        // not at its earlier position.
        if (cursor.moveToFirst()) {
            do {

                NflStandingGroup item = fromCursor();

                if (item != null && lazyLoadDepth > 0) {

                    if (item.leagueDbId > 0) {
                        item.league = NflLeague.getByDbId(contentResolver, item.leagueDbId, lazyLoadDepth - 1);
                    }
                    if (selection != null && selection.getPositionsSelection() != null) {
                        NflStandingPositionSelection itemSelection = new NflStandingPositionSelection(selection.getPositionsSelection());
                        if (!itemSelection.sel().isEmpty())
                            itemSelection.and().standing_group(item._id);
                        else
                            itemSelection.standing_group(item._id);
                        item.positions = itemSelection.query(contentResolver, selection.getPositionsProjection(), selection.getPositionsSortOrder()).getAll(contentResolver, true, lazyLoadDepth - 1);
                    } else {
                        item.positions = new NflStandingPositionSelection().standing_group(item._id).query(contentResolver).getAll(contentResolver, true, lazyLoadDepth - 1);
                    }
                }
                // A null item from a row with _id 0 is still added, so the list size always equals
                // the row count and the list may contain nulls.
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (closeCursor)
            cursor.close();

        return items;
    }

    /**
     * Reads only the current row; league and positions stay unset here and are filled by the
     * callers.
     */
    private NflStandingGroup fromCursor() {

        NflStandingGroup item = new NflStandingGroup();
                item._id = getLongOrNull(prefix + NflStandingGroupColumns._ID);
                if (item._id == 0) {
                    return null;
                } else {
                            item.leagueDbId = getLongOrNull(prefix + NflStandingGroupColumns.LEAGUE__ID);

                            item.id = getLongOrNull(prefix + NflStandingGroupColumns.ID);

                            item.name = getStringOrNull(prefix + NflStandingGroupColumns.NAME);

                        }
        return item;

    }
}
