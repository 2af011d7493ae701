/*
 * Wraps a database cursor over league rows and turns each row into an NhlLeagueMatches object.
 * When the recursion depth is positive, it also loads each league's matches and divisions, passing
 * the depth minus one to the child cursors. Column names are read with a prefix, so the same code
 * can read aliased columns from joined queries. An optional selection supplies child filters,
 * projections and sort orders; without it, children are fetched by league _id alone.
 */
package nl.jalrezo.data.db.model.nhlleaguematches;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nhldivision.NhlDivisionSelection;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class NhlLeagueMatchesCursor extends AbstractCursor<NhlLeagueMatches> {
    /**
     * Prepended to every column name read. It is empty for plain table queries and set to the
     * alias prefix when the columns were aliased as aliasColumnList does.
     */
    private String prefix;

    private NhlLeagueMatchesSelection selection;

    public NhlLeagueMatchesCursor(Cursor cursor) {
        super(cursor);
        prefix = "";
    }

    public NhlLeagueMatchesCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Child selections on this selection, narrowed to each league, replace the default child
     * selections when children are loaded.
     */
    public NhlLeagueMatchesCursor(Cursor cursor, NhlLeagueMatchesSelection selection) {
        super(cursor);
        this.prefix = "";
        this.selection = selection;
    }

    public long getIdVal() {
        // E.g. with prefix "l_", this reads column "l_id".
        String columnName = prefix + NhlLeagueMatchesColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + NhlLeagueMatchesColumns.NAME;
        return getStringOrNull(columnName);
    }

    public String getIconVal() {
        String columnName = prefix + NhlLeagueMatchesColumns.ICON;
        return getStringOrNull(columnName);
    }

    public NhlLeagueMatches get() {
        // With no resolver and depth 0, reads only the current row and runs no child queries.
        return get(null, getPosition(), false, 0);
    }

    public NhlLeagueMatches get(ContentResolver contentResolver, int pos) {
        // Depth 1 loads this league's direct children but nothing below them.
        return get(contentResolver, pos, 1);
    }

    /**
     * Get the {@code NhlLeagueMatches} object at the given position, or null if there is none.
     */
    public NhlLeagueMatches get(ContentResolver contentResolver, int pos, int recursionDepth) {
        return get(contentResolver, pos, false, recursionDepth);
    }

    /**
     * Get the {@code NhlLeagueMatches} object at the given position, or null if there is none. If close is true, the
     * cursor will also be closed.
     */
    public NhlLeagueMatches get(ContentResolver contentResolver, int pos, boolean close, int recursionDepth) {
        NhlLeagueMatches item = null;
        Cursor cursor = getWrappedCursor();
        // A position out of range leaves the result null.
        if (cursor.moveToPosition(pos)) {
            item = fromCursor();
            if (recursionDepth > 0) {
                // The caller's match selection is copied so it stays unchanged. This league's
                // condition is joined with AND when the copy already filters, or set alone when it
                // is empty.
                if (selection != null && selection.getMatchesSelection() != null) {
                    NhlMatchSelection itemSelection = new NhlMatchSelection(selection.getMatchesSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().league(item._id);
                    } else {
                        itemSelection.league(item._id);
                    }
                    // Uses the caller's projection and sort order. getAll with true closes the
                    // child cursor, and depth drops by one.
                    item.matches = itemSelection.query(contentResolver, selection.getMatchesProjection(), selection.getMatchesSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    // Without a configured selection, matches are fetched for this league's _id
                    // using the child selection's default query.
                    item.matches = (new NhlMatchSelection().league(item._id).query(contentResolver)).getAll(contentResolver, true, recursionDepth - 1);
                }
                // Divisions are loaded by the same rules as matches.
                if (selection != null && selection.getDivisionsSelection() != null) {
                    NhlDivisionSelection itemSelection = new NhlDivisionSelection(selection.getDivisionsSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().league(item._id);
                    } else {
                        itemSelection.league(item._id);
                    }
                    item.divisions = itemSelection.query(contentResolver, selection.getDivisionsProjection(), selection.getDivisionsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    item.divisions = (new NhlDivisionSelection().league(item._id).query(contentResolver)).getAll(contentResolver, true, recursionDepth - 1);
                }
            }
        }
        if (close) {
            // Closes the wrapped cursor, so this wrapper cannot be read again afterwards.
            cursor.close();
        }
        return item;
    }

    /**
     * Get all {@code NhlLeagueMatches} objects in the cursor.
     */
    public ArrayList<NhlLeagueMatches> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Get all {@code NhlLeagueMatches} objects in the cursor.
     */
    public ArrayList<NhlLeagueMatches> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Get all {@code NhlLeagueMatches} objects in the cursor.
     */
    public ArrayList<NhlLeagueMatches> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // Presized to the row count; an empty cursor returns an empty list.
        ArrayList<NhlLeagueMatches> items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                NhlLeagueMatches item = fromCursor();
                // Child loading follows the same rules as the single-row get above, once per row.
                if (recursionDepth > 0) {
                    if (selection != null && selection.getMatchesSelection() != null) {
                        NhlMatchSelection itemSelection = new NhlMatchSelection(selection.getMatchesSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().league(item._id);
                        } else {
                            itemSelection.league(item._id);
                        }
                        item.matches = itemSelection.query(contentResolver, selection.getMatchesProjection(), selection.getMatchesSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        item.matches = (new NhlMatchSelection().league(item._id).query(contentResolver)).getAll(contentResolver, true, recursionDepth - 1);
                    }
                    if (selection != null && selection.getDivisionsSelection() != null) {
                        NhlDivisionSelection itemSelection = new NhlDivisionSelection(selection.getDivisionsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().league(item._id);
                        } else {
                            itemSelection.league(item._id);
                        }
                        item.divisions = itemSelection.query(contentResolver, selection.getDivisionsProjection(), selection.getDivisionsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        item.divisions = (new NhlDivisionSelection().league(item._id).query(contentResolver)).getAll(contentResolver, true, recursionDepth - 1);
                    }
                }
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (close) {
            // Only closes when asked, so callers that close in their own finally pass false.
            cursor.close();
        }
        return items;
    }

    /**
     * Get the {@code NhlLeagueMatches} object currently pointed to by the cursor.
     */
    private NhlLeagueMatches fromCursor() {
        // Reads whatever row the wrapped cursor currently points at; callers position it first.
        NhlLeagueMatches item = new NhlLeagueMatches();
        // Primary key _id
        item._id = getLongOrNull(prefix + NhlLeagueMatchesColumns._ID);
        // A zero _id is treated as no row, so null is returned and no other column is read.
        if (item._id == 0) {
            return null;
        }

        item.id = getLongOrNull(prefix + NhlLeagueMatchesColumns.ID);
        item.name = getStringOrNull(prefix + NhlLeagueMatchesColumns.NAME);
        item.icon = getStringOrNull(prefix + NhlLeagueMatchesColumns.ICON);
        return item;
    }
}
