/*
 * Wraps a query Cursor and builds NflLeague objects from its rows. A column prefix supports
 * aliased joins. When the depth is above 0, each league's standing groups are loaded with one
 * further query per league, narrowed by the selection's standings filter, projection and order
 * when they are set.
 */
package nl.jalrezo.data.db.model.nflleague;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class NflLeagueCursor extends AbstractCursor<NflLeague> {

    /**
     * Put in front of every column name read, matching names aliased by
     * NflLeagueColumns.aliasColumnList.
     */
    private String prefix = "";
    private nl.jalrezo.data.db.model.nflleague.NflLeagueSelection selection;

    public NflLeagueCursor(Cursor cursor) {
        super(cursor);
    }

    public NflLeagueCursor(Cursor cursor, String pre) {
        super(cursor);
        prefix = pre;
    }

    public NflLeagueCursor(Cursor cursor, nl.jalrezo.data.db.model.nflleague.NflLeagueSelection selection) {
        super(cursor);
        this.selection = selection;
    }


    public long getIdVal() {
        String column = prefix + NflLeagueColumns.ID;
        return getLongOrNull(column);
    }

    public String getNameVal() {
        String column = prefix + NflLeagueColumns.NAME;
        return getStringOrNull(column);
    }

    public String getIconVal() {
        String column = prefix + NflLeagueColumns.ICON;
        return getStringOrNull(column);
    }

    public NflLeague get() {

        // Reads the current row with no resolver and depth 0, so no standings query is made.
        return get(null, getPosition(), false, 0);
    }


    public NflLeague get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public NflLeague get (ContentResolver contentResolver, int position, int recrusionDepth) {
        return get(contentResolver, position, false, recrusionDepth);
    }


    /**
     * Returns null when the position is out of range or the row's _id reads as 0. The cursor is
     * closed only when close is true.
     */
    public NflLeague get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {

        Cursor cursor = getWrappedCursor();
        NflLeague item = null;

        if (cursor.moveToPosition(position)) {

            item = fromCursor();

            if (recursionDepth > 0) {
                if (selection != null && selection.getStandingsSelection() != null) {
                    NflStandingGroupSelection where = new NflStandingGroupSelection(selection.getStandingsSelection());
                    // The league condition joins the given filter with AND, or stands alone when
                    // the filter is empty.
                    if (!where.sel().isEmpty()) {
                        where.and().league(item._id);
                    } else {
                        where.league(item._id);
                    }
                    item.standings = where.query(contentResolver, selection.getStandingsProjection(), selection.getStandingsSortOrder()).getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    item.standings = new nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection().league(item._id).query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                }
            }
        }

        if (close) {
            cursor.close();
        }

        return item;

    }

    public ArrayList<NflLeague> getAll() {
        return getAll (null, false, 0);
    }

    public ArrayList<NflLeague> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<nl.jalrezo.data.db.model.nflleague.NflLeague> getAll(android.content.ContentResolver contentResolver, boolean close, int recursiveDepth) {

        android.database.Cursor cursor = getWrappedCursor();

        // Sizes the list to the row count before reading.
        ArrayList<nl.jalrezo.data.db.model.nflleague.NflLeague> items = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {

                nl.jalrezo.data.db.model.nflleague.NflLeague item = fromCursor();

                // Each league read at a depth above 0 costs one more standings query, run with one
                // level less depth.
                if (recursiveDepth > 0) {

                    if (selection != null && selection.getStandingsSelection() != null) {
                        NflStandingGroupSelection where = new NflStandingGroupSelection(selection.getStandingsSelection());

                        if (!where.sel().isEmpty()) {
                            where.and().league(item._id);
                        } else {
                            where.league(item._id);
                        }


                        item.standings = where .query(contentResolver, selection.getStandingsProjection(), selection.getStandingsSortOrder()).getAll(contentResolver, true, recursiveDepth - 1);
                    } else {
                        item.standings = new NflStandingGroupSelection().league(item._id).query(contentResolver).getAll(contentResolver, true, recursiveDepth - 1);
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
     * A row whose _id reads as 0 yields null. With prefix "league_", the _id column read is
     * "league__id".
     */
    private NflLeague fromCursor() {
        NflLeague item = new NflLeague();
        item._id = getLongOrNull(prefix + NflLeagueColumns._ID);

        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + NflLeagueColumns.ID);
            item.name = getStringOrNull(prefix + NflLeagueColumns.NAME);
            item.icon = getStringOrNull(prefix + NflLeagueColumns.ICON);

        }

        return item;
    }

}
