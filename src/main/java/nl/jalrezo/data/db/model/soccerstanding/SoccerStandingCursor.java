package nl.jalrezo.data.db.model.soccerstanding;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code soccer_standing} table.
 */
public class SoccerStandingCursor extends AbstractCursor<SoccerStanding>
{
    /**
     * Prepended to every column name read from the cursor. With the default empty string, the
     * plain column names are used.
     */
    private String prefix = "";
    private SoccerStandingSelection selection;

    public SoccerStandingCursor(Cursor cursor)
    {
        super(cursor);
    }

    public SoccerStandingCursor(Cursor cursor, String prefix)
    {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerStandingCursor(Cursor cursor, SoccerStandingSelection selection)
    {
        super(cursor);
        this.selection = selection;
    }

    public long getGroupDbId()
    {
        return getLongOrNull(prefix + "group__id");
    }

    public long getIdVal()
    {
        return getLongOrNull(prefix + "id");
    }

    public long getClubDbId()
    {
        return getLongOrNull(prefix + "club__id");
    }

    public int getPositionVal()
    {
        return getIntOrNull(prefix + "position");
    }

    public int getLostVal()
    {
        return getIntOrNull(prefix + "lost");
    }

    public int getPointsForVal()
    {
        return getIntOrNull(prefix + "points_for");
    }

    public int getPlayedVal()
    {
        return getIntOrNull(prefix + "played");
    }

    public int getAgainstVal()
    {
        return getIntOrNull(prefix + "against");
    }

    public int getWonVal()
    {
        return getIntOrNull(prefix + "won");
    }

    public int getPointsVal()
    {
        return getIntOrNull(prefix + "points");
    }

    public int getDrawnVal()
    {
        return getIntOrNull(prefix + "drawn");
    }

    /**
     * Get the value of current cursor row.
     */
    public SoccerStanding get()
    {
        // Depth 0 resolves no relations, so the null resolver is never used.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the value at the given position.
     *
     * @param contentResolver The content resolver used to execute the query.
     * @param position        The position to get.
     */
    public SoccerStanding get(ContentResolver contentResolver, int position)
    {
        return get(contentResolver, position, 1);
    }

    /**
     * Get the value at the given position.
     *
     * @param contentResolver The content resolver used to execute the query.
     * @param position        The position to get.
     * @param recursionDepth  Set recursion depth (default: <b>1</b>).
     */
    public SoccerStanding get(ContentResolver contentResolver, int position, int recursionDepth)
    {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Get the value at the given position.
     *
     * @param contentResolver The content resolver used to execute the query.
     * @param position        The position to get.
     * @param close           {@code true} to close the cursor.
     * @param recursionDepth  Set recursion depth (default: <b>1</b>).
     */
    public SoccerStanding get(ContentResolver contentResolver, int position, boolean close,
                              int recursionDepth)
    {
        SoccerStanding item = null;

        Cursor cursor = getWrappedCursor();

        // A position outside the cursor leaves item null. The close flag is still honoured before
        // returning.
        if (cursor.moveToPosition(position))
        {
            item = fromCursor();

            // The resolver must be non-null here whenever a relation id is above 0. The depth is
            // passed on reduced by one, so related objects get one level less to resolve.
            if (recursionDepth > 0)
            {
                // Items relation(s)

                if (item.groupDbId > 0)
                    item.group = SoccerStandingGroup.getByDbId(contentResolver, item.groupDbId, (recursionDepth - 1));

                if (item.clubDbId > 0)
                    item.club = SoccerTeam.getByDbId(contentResolver, item.clubDbId, (recursionDepth - 1));

            }
        }

        // After closing, the cursor cannot be read again, so any later get or getAll on this
        // wrapper fails.
        if (close)
            cursor.close();

        return item;
    }

    /**
     * Get all values without resolving relations.
     */
    public ArrayList<SoccerStanding> getAll()
    {
        return getAll(null, false, 0);
    }

    /**
     * Get all values (default recursion depth <b>1</b>).
     *
     * @param contentResolver The content resolver used to execute the query.
     * @param close           {@code true} to close the cursor.
     */
    public ArrayList<SoccerStanding> getAll(ContentResolver contentResolver, boolean close)
    {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Get all values.
     *
     * @param contentResolver The content resolver used to execute the query.
     * @param close           {@code true} to close the cursor.
     * @param recursionDepth  Set recursion depth (default: <b>1</b>).
     */
    public ArrayList<SoccerStanding> getAll(ContentResolver contentResolver, boolean close,
                                            int recursionDepth)
    {
        Cursor cursor = getWrappedCursor();
        // Sized to the row count so the list does not grow while rows are added.
        ArrayList<SoccerStanding> items = new ArrayList<SoccerStanding>(cursor.getCount());

        // Reading always starts at the first row, whatever the current position. An empty cursor
        // gives an empty list, not null, and leaves the cursor moved.
        if (cursor.moveToFirst())
        {
            do
            {
                SoccerStanding item = fromCursor();

                if (recursionDepth > 0)
                {
                    // Items relation(s)

                    if (item.groupDbId > 0)
                        item.group = SoccerStandingGroup.getByDbId(contentResolver, item.groupDbId,
                                (recursionDepth - 1));

                    if (item.clubDbId > 0)
                        item.club = SoccerTeam.getByDbId(contentResolver, item.clubDbId,
                                (recursionDepth - 1));

                }

                items.add(item);

            } while (cursor.moveToNext());
        }

        if (close)
            cursor.close();

        return items;
    }

    /**
     * Builds an object from the current row only. A row whose _id reads as 0 produces null instead
     * of an object.
     */
    private SoccerStanding fromCursor()
    {
        SoccerStanding item = new SoccerStanding();
        item._id = getLongOrNull(prefix + "_id");

        if (item._id == 0)
            item = null;
        else
        {
            // Only the raw foreign ids are stored here. The group and club objects are filled in
            // by get and getAll when recursionDepth is above 0.
            item.groupDbId = getLongOrNull(prefix + "group__id");
            item.id = getLongOrNull(prefix + "id");
            item.clubDbId = getLongOrNull(prefix + "club__id");
            item.position = getIntOrNull(prefix + "position");
            item.lost = getIntOrNull(prefix + "lost");
            item.pointsFor = getIntOrNull(prefix + "points_for");
            item.played = getIntOrNull(prefix + "played");
            item.against = getIntOrNull(prefix + "against");
            item.won = getIntOrNull(prefix + "won");
            item.points = getIntOrNull(prefix + "points");
            item.drawn = getIntOrNull(prefix + "drawn");
        }

        return item;
    }
}
