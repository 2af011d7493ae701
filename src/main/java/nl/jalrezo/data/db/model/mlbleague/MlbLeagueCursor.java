/*
 * Turns the rows of a league query into MlbLeague objects and, depth permitting, loads each
 * league's standing groups with a second query. fromCursor reads one row; get and getAll walk the
 * wrapped cursor and add the standings. When the selection carries a standings selection, its
 * filter, projection and sort order shape that child query; otherwise all groups of the league are
 * read. The child cursors are closed after reading.
 */
package nl.jalrezo.data.db.model.mlbleague;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class MlbLeagueCursor extends AbstractCursor<MlbLeague> {

    /**
     * Put in front of every column name fromCursor reads; empty unless given.
     */
    private String prefix = "";
    /**
     * Source of the standings filter, projection and sort order; null means the default child
     * query.
     */
    private nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection selection;

    public MlbLeagueCursor(Cursor cursor) {
        super(cursor);
    }

    public MlbLeagueCursor(Cursor cursor, String pre) {
        super(cursor);
        prefix = pre;
    }

    public MlbLeagueCursor(Cursor cursor, nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection selection) {
        super(cursor);
        this.selection = selection;
    }


    /**
     * Depth 0 runs no child query, so no resolver is needed.
     */
    public MlbLeague get() {

        return get(null, getPosition(), false, 0);
    }


    /**
     * Depth 1: standings are loaded, and depth 0 is passed on to them.
     */
    public MlbLeague get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public MlbLeague get (ContentResolver contentResolver, int position, int recrusionDepth) {
        return get(contentResolver, position, false, recrusionDepth);
    }


    /**
     * Returns null when position is out of range or the row's _id reads as 0; close closes the
     * wrapped cursor whatever the result.
     */
    public MlbLeague get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {

        Cursor cursor = getWrappedCursor();
        MlbLeague item = null;

        if (cursor.moveToPosition(position)) {

            item = fromCursor();

            // Standings are read only for a real league row and while depth remains.
            if (recursionDepth > 0 && item != null) {
                if (selection != null && selection.getStandingsSelection() != null) {
                    MlbStandingGroupSelection where = new MlbStandingGroupSelection(selection.getStandingsSelection());
                    // If the given standings selection already has a condition, the league filter
                    // is joined to it with and(); otherwise it becomes the only condition.
                    if (!where.sel().isEmpty()) {
                        where.and().league(item._id);
                    } else {
                        where.league(item._id);
                    }
                    // Children get recursionDepth - 1, so depth 2 passes 1 to the groups; the
                    // child cursor is closed because getAll is told to close it.
                    item.standings = where.query(contentResolver, selection.getStandingsProjection(), selection.getStandingsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    // All standing groups of this league, with the default projection and order.
                    item.standings = new nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupSelection().league(item._id).query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                }
            }
        }

        if (close) {
            cursor.close();
        }

        return item;

    }

    public ArrayList<MlbLeague> getAll() {
        return getAll (null, false, 0);
    }

    public ArrayList<MlbLeague> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<nl.jalrezo.data.db.model.mlbleague.MlbLeague> getAll(android.content.ContentResolver contentResolver, boolean close, int recursiveDepth) {

        android.database.Cursor cursor = getWrappedCursor();

        // Sized to the row count, since each row adds one entry.
        ArrayList<nl.jalrezo.data.db.model.mlbleague.MlbLeague> items = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {

                nl.jalrezo.data.db.model.mlbleague.MlbLeague item = fromCursor();

                // Same standings loading as in get.
                if (recursiveDepth > 0 && item != null) {

                    if (selection != null && selection.getStandingsSelection() != null) {
                        MlbStandingGroupSelection where = new MlbStandingGroupSelection(selection.getStandingsSelection());

                        if (!where.sel().isEmpty()) {
                            where.and().league(item._id);
                        } else {
                            where.league(item._id);
                        }


                        item.standings = where .query(contentResolver, selection.getStandingsProjection(), selection.getStandingsSortOrder()).getAll(contentResolver, true, recursiveDepth - 1);
                    } else {
                        item.standings = new MlbStandingGroupSelection().league(item._id).query(contentResolver).getAll(contentResolver, true, recursiveDepth - 1);
                    }

                }

                // Added even when null, so a row whose _id reads as 0 gives a null entry at its
                // position.
                items.add(item);

            } while (cursor.moveToNext());
        }

        if (close) {
            cursor.close();
        }





        return items;

    }

    /**
     * A missing or NULL _id reads as 0 through getLongOrNull, and such a row gives null instead of
     * a league.
     */
    private MlbLeague fromCursor() {
        MlbLeague item = new MlbLeague();
        item._id = getLongOrNull(prefix + MlbLeagueColumns._ID);

        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + MlbLeagueColumns.ID);
            item.scoreboardFeatured = getBooleanOrNull(prefix + MlbLeagueColumns.SCOREBOARD_FEATURED);
            item.name = getStringOrNull(prefix + MlbLeagueColumns.NAME);
            item.icon = getStringOrNull(prefix + MlbLeagueColumns.ICON);

        }

        return item;
    }

}
