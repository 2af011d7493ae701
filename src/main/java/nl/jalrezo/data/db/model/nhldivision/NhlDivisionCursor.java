/*
 * Wraps a database cursor over nhl_division rows and turns rows into NhlDivision objects,
 * optionally loading related data. With a depth above zero, each division also gets its standing
 * positions, queried by division _id, and its league, fetched by leagueDbId. Each of these is
 * loaded with depth reduced by one, so recursion stops when depth reaches zero. The selection
 * given at construction supplies the filter, projection and sort order for the position query;
 * without one, all positions of the division are loaded. The prefix is prepended to every column
 * name so rows from aliased joins can be read.
 */
package nl.jalrezo.data.db.model.nhldivision;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionCursor;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class NhlDivisionCursor extends AbstractCursor<NhlDivision> {
    /**
     * Column-name prefix, empty unless set by the two-argument constructor; with "div_" the name
     * is read from column "div_name".
     */
    private String prefix = "";
    /**
     * Source of the nested position query settings; null when the cursor is built without a
     * selection.
     */
    private NhlDivisionSelection selection;

    public NhlDivisionCursor(Cursor cursor) {
        super(cursor);
    }


    public NhlDivisionCursor(Cursor cursor, String columnPrefix) {
        super(cursor);
        prefix = columnPrefix;
    }

    public NhlDivisionCursor(Cursor cursor, NhlDivisionSelection sel) {
        super(cursor);
        selection = sel;
    }

    public long getIdVal() {
        String columnName = prefix + NhlDivisionColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + NhlDivisionColumns.NAME;
        return getStringOrNull(columnName);
    }


    public long getLeagueDbId() {
        String columnName = prefix + NhlDivisionColumns.LEAGUE__ID;
        return getLongOrNull(columnName);
    }

    /**
     * Reads the row at the current position with depth 0, so no related rows are loaded and no
     * resolver is needed.
     */
    public NhlDivision get() {
        return get(null, getPosition(), false, 0);
    }

   /**
    * The default depth of 1 loads positions and league, but not their own children.
    */
   public NhlDivision get(ContentResolver cr, int pos) {
        return get(cr, pos, 1);
    }

    public NhlDivision get(ContentResolver cr, int pos, int depth) {
        return get(cr, pos, false, depth);
    }
    /**
     * Moves to pos first and returns null if that fails. The cursor is closed only when
     * closeCursor is true, whether or not the move succeeds.
     */
    public NhlDivision get(ContentResolver cr, int pos, boolean closeCursor, int depth) {
        Cursor cursor = getWrappedCursor();
        NhlDivision ret = null;
        if(cursor.moveToPosition(pos)) {
            ret = fromCursor();
            if(depth > 0) {
                if(selection != null && selection.getPositionsSelection() != null) {
                    // Each division starts from a new selection object, so the division condition
                    // for this row is added to that object rather than to the stored one.
                    NhlStandingPositionSelection itemSelection = new NhlStandingPositionSelection(selection.getPositionsSelection());
                    // An empty selection string means no conditions yet, so the division filter is
                    // added without an and() joiner.
                    if(!itemSelection.sel().isEmpty()) {
                        itemSelection.and().division(ret._id);
                    } else {
                        itemSelection.division(ret._id);
                    }
                    NhlStandingPositionCursor itemCursor = itemSelection.query(cr, selection.getPositionsProjection(), selection.getPositionsSortOrder());
                    ret.positions = itemCursor.getAll(cr, true, depth -1);
                } else {
                    NhlStandingPositionCursor itemCursor = new NhlStandingPositionSelection().division(ret._id).query(cr);
                    ret.positions = itemCursor.getAll(cr, true, depth -1);
                }

                // A leagueDbId of 0 or less means no linked league, so no lookup is made.
                if(ret.leagueDbId > 0)
                    ret.league = NhlLeagueMatches.getByDbId(cr, ret.leagueDbId, depth -1);
            }
        }

        if(closeCursor)
            cursor.close();

        return ret;
    }


    public ArrayList<NhlDivision> getAll() {
        return getAll(null, false, 0);
    }


   public ArrayList<NhlDivision> getAll(ContentResolver cr, boolean closeCursor) {
        return getAll(cr, closeCursor, 1);
    }

    /**
     * Preallocates for the row count and walks the rows from the first. A row without an _id gives
     * a null item, which skips nested loading but is still added to the list.
     */
    public ArrayList<NhlDivision> getAll(ContentResolver cr, boolean closeCursor, int depth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<NhlDivision> ret = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()) {
            do {
                NhlDivision item = fromCursor();
                if(item != null && depth > 0) {
                    if(selection != null && selection.getPositionsSelection() != null) {
                        NhlStandingPositionSelection itemSelection = new NhlStandingPositionSelection(selection.getPositionsSelection());
                        if(!itemSelection.sel().isEmpty()) {
                            itemSelection.and().division(item._id);
                        } else {
                            itemSelection.division(item._id);
                        }
                        NhlStandingPositionCursor itemCursor = itemSelection.query(cr, selection.getPositionsProjection(), selection.getPositionsSortOrder());
                        item.positions = itemCursor.getAll(cr, true, depth -1);
                    } else {
                        NhlStandingPositionCursor itemCursor = new NhlStandingPositionSelection().division(item._id).query(cr);
                        item.positions = itemCursor.getAll(cr, true, depth -1);
                    }

                    if(item.leagueDbId > 0)
                        item.league = NhlLeagueMatches.getByDbId(cr, item.leagueDbId, depth -1);
                }
                ret.add(item);
            } while (cursor.moveToNext());
        }

        if(closeCursor)
            cursor.close();

        return ret;
    }

    /**
     * Reads all four columns using the prefix. Returns null when _id reads as 0, the case of a
     * LEFT JOIN with no matching division.
     */
    private NhlDivision fromCursor() {
        NhlDivision item = new NhlDivision();

        item._id = getLongOrNull(prefix+ NhlDivisionColumns._ID);

        // Handle LEFT JOIN resulting columns with no _id value
        if(item._id == 0)
            return null;

        item.id = getLongOrNull(prefix+ NhlDivisionColumns.ID);
        item.name = getStringOrNull(prefix+ NhlDivisionColumns.NAME);
        item.leagueDbId = getLongOrNull(prefix+ NhlDivisionColumns.LEAGUE__ID);

        return item;
    }
}
