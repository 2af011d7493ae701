package nl.jalrezo.data.db.model.soccerlineup;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsSelection;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code soccer_lineup} table.
 */
public class SoccerLineupCursor extends AbstractCursor<SoccerLineup> {

    /**
     * Constructor, for how to use this class:
     * @see AbstractCursor#AbstractCursor(Cursor)
     */
    public SoccerLineupCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Constructor, for how to use this class:
     * @see AbstractCursor#AbstractCursor(Cursor)
     */
    public SoccerLineupCursor(Cursor cursor, String prefix) {
        // The prefix is put in front of every column name this cursor reads, so a cursor with
        // prefix "x_" reads "x_match_id" instead of "match_id".
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Constructor, for how to use this class:
     * @param cursor Cursor
     * @param selection Selection that's used to query this cursor
     */
    public SoccerLineupCursor(Cursor cursor, SoccerLineupSelection selection) {
        // The selection is kept so get and getAll can load players with its nested selection,
        // projection and sort order.
        super(cursor);
        this.selection = selection;
    }

    // selection object from constructor if one was passed
    private SoccerLineupSelection selection;

    // column name prefix
    private String prefix = "";

    /**
     * Get the value of the column {@code match_id}
     */
    public long getMatchIdVal() {
        String field = prefix + "match_id";
        return getLongOrNull(field);
    }

    /**
     * Get the value of the column {@code formation}
     */
    public String getFormationVal() {
        String field = prefix + "formation";
        return getStringOrNull(field);
    }

    /**
     * Get the value of the column {@code reserve_players}
     */
    public List getReservePlayersVal() {
        String field = prefix + "reserve_players";
        String json = getStringOrNull(field);

        // Both a null and an empty string return null; nothing is parsed in those cases.
        if(json != null && json.length() > 0)
            return GsonHelper.getInstance().fromJson(json, List.class);

        return null;
    }

    /**
     * Get a soccer_lineup object
     */
    public SoccerLineup get() {
        // Reads the current row with no resolver and depth 0, so players are not loaded and the
        // cursor stays open.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get a soccer_lineup object
     * @param resolver Content resolver to retrieve child objects
     */
    public SoccerLineup get(ContentResolver resolver, int position) {
        // Depth 1 loads this lineup's players, but not the players' own children.
        return get(resolver, position, 1);
    }

    /**
     * Get a soccer_lineup object
     * @param resolver Content resolver to retrieve child objects
     * @param depth Recursion depth when getting child objects
     */
    public SoccerLineup get(ContentResolver resolver, int position, int depth) {
        return get(resolver, position, false, depth);
    }

    /**
     * Get a soccer_lineup object
     * @param resolver Content resolver to retrieve child objects
     * @param close Whether to close the cursor after getting the object
     * @param depth Recursion depth when getting child objects
     */
    public SoccerLineup get(ContentResolver resolver, int position, boolean close, int depth) {
        // Stays null when the position is out of range, or when fromCursor finds an _id of 0.
        SoccerLineup soccerLineup = null;
        Cursor cursor = getWrappedCursor();

        if(cursor.moveToPosition(position))
        {
            soccerLineup = fromCursor();

            // Each level passes depth - 1 down, so depth n loads n levels of children and depth 0
            // loads none. The child cursors are closed by their own getAll(resolver, true, ...).
            if(depth > 0 && soccerLineup != null)
            {
                if(selection != null && selection.getPlayersSelection() != null)
                {
                    SoccerLineupPositionsSelection soccerLineupPositionsSel =
                            new SoccerLineupPositionsSelection(selection.getPlayersSelection());

                    if(!soccerLineupPositionsSel.sel().isEmpty())
                        soccerLineupPositionsSel.and();

                    soccerLineup.players = soccerLineupPositionsSel
                            .lineup(soccerLineup._id)
                            .query(resolver, selection.getPlayersProjection(),
                                    selection.getPlayersSortOrder())
                            .getAll(resolver, true, depth - 1);
                }
                else
                {
                    // With no nested selection, players are every position row whose lineup
                    // matches this lineup's _id.
                    SoccerLineupPositionsSelection soccerLineupPositionsSel =
                            new SoccerLineupPositionsSelection();

                    soccerLineup.players = soccerLineupPositionsSel
                            .lineup(soccerLineup._id)
                            .query(resolver)
                            .getAll(resolver, true, depth - 1);
                }
            }
        }

        // Only closed on request; the shorter overloads leave closing to the caller.
        if(close)
            cursor.close();

        return soccerLineup;
    }

    public ArrayList<SoccerLineup> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerLineup> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1);
    }

    public ArrayList<SoccerLineup> getAll(ContentResolver resolver, boolean close, int depth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<SoccerLineup> soccerLineups = new ArrayList<>(cursor.getCount());

        // An empty cursor gives an empty list, never null.
        if(cursor.moveToFirst())
        {
            do {
                SoccerLineup item = fromCursor();

                if(depth > 0 && item != null)
                {
                    if(selection != null && selection.getPlayersSelection() != null)
                    {
                        // A fresh selection is built from the nested one for every row before this
                        // row's lineup filter is appended to it.
                        SoccerLineupPositionsSelection soccerLineupPositionsSel =
                                new SoccerLineupPositionsSelection(selection.getPlayersSelection());

                        // and() is only added when a clause already exists, so the SQL never
                        // starts with AND.
                        if(!soccerLineupPositionsSel.sel().isEmpty())
                            soccerLineupPositionsSel.and();

                        item.players = soccerLineupPositionsSel
                                .lineup(item._id)
                                .query(resolver, selection.getPlayersProjection(),
                                        selection.getPlayersSortOrder())
                                .getAll(resolver, true, depth - 1);
                    }
                    else
                    {
                        SoccerLineupPositionsSelection soccerLineupPositionsSel =
                                new SoccerLineupPositionsSelection();

                        item.players = soccerLineupPositionsSel
                                .lineup(item._id)
                                .query(resolver)
                                .getAll(resolver, true, depth - 1);
                    }
                }

                soccerLineups.add(item);
            } while(cursor.moveToNext());
        }

        if(close)
            cursor.close();

        return soccerLineups;
    }

    /**
     * An _id of 0 is treated as no lineup and gives null instead of an object.
     */
    private SoccerLineup fromCursor() {
        SoccerLineup soccerLineup = new SoccerLineup();
        soccerLineup._id = getLongOrNull(prefix + "_id");
        if(soccerLineup._id == 0)
            return null;
        soccerLineup.matchId = getLongOrNull(prefix + "match_id");
        soccerLineup.formation = getStringOrNull(prefix + "formation");

        String json = getStringOrNull(prefix + "reserve_players");
        // Parsed with a TypeToken so the elements are SoccerPlayer objects; getReservePlayersVal
        // uses List.class instead.
        if(json != null)
        {
            soccerLineup.reservePlayers = GsonHelper.getInstance().fromJson(json,
                    new TypeToken<List<SoccerPlayer>>() {}.getType());
        }

        return soccerLineup;
    }
}
