package nl.jalrezo.data.db.model.soccerteam;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper that reads SoccerTeam rows.
 */
public class SoccerTeamCursor extends AbstractCursor<SoccerTeam> {

    /**
     * Prepended to each column name read, so rows from a query aliased by aliasColumnList with the
     * same prefix can be read.
     */
    private String prefix = "";
    private SoccerTeamSelection selection;

    public SoccerTeamCursor(Cursor wrappedCursor) {
        super(wrappedCursor);
    }

    public SoccerTeamCursor(Cursor wrappedCursor, String prefix) {
        super(wrappedCursor);
        this.prefix = prefix;
    }

    public SoccerTeamCursor(Cursor wrappedCursor, SoccerTeamSelection selection) {
        super(wrappedCursor);
        this.selection = selection;
    }

    public long getIdVal() {
        String columnName = prefix + SoccerTeamColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getLogoVal() {
        String columnName = prefix + SoccerTeamColumns.LOGO;
        return getStringOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + SoccerTeamColumns.NAME;
        return getStringOrNull(columnName);
    }

    public String getShortNameVal() {
        String columnName = prefix + SoccerTeamColumns.SHORT_NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Returns the object at the current cursor position.
     */
    public SoccerTeam get() {
        // Reads the current row without moving. The cursor stays open.
        return get(null, getPosition(), false, 0);
    }

    /**
     * @see #get(ContentResolver, int, boolean, int)
     */
    public SoccerTeam get(final ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * @see #get(ContentResolver, int, boolean, int)
     */
    public SoccerTeam get(final ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Creates a SoccerTeam object from the given cursor position.
     *
     * @param contentResolver The content resolver.
     * @param position        The position of the object.
     * @param parseJoins      Whether to close the cursor afterwards.
     * @return The object, or null if the position can't be reached or the row has no _id.
     */
    public SoccerTeam get(final ContentResolver contentResolver, int position, boolean parseJoins, int recursionDepth) {
        // Moves the wrapped cursor, and the position stays changed afterwards. Gives null when the
        // position is out of range.
        Cursor cursor = getWrappedCursor();
        SoccerTeam item = null;
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }

        // Passing true closes the cursor, so it cannot be read again after that.
        if (parseJoins) {
            cursor.close();
        }
        return item;
    }

    /**
     * Returns all objects in this cursor.
     */
    public ArrayList<SoccerTeam> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerTeam> getAll(final ContentResolver contentResolver, boolean parseJoins) {
        return getAll(contentResolver, parseJoins, 1);
    }

    /**
     * Creates a list of SoccerTeam objects from this cursor.
     *
     * @param contentResolver The content resolver.
     * @param parseJoins      Whether to close the cursor afterwards.
     * @return The list.
     */
    public ArrayList<SoccerTeam> getAll(final ContentResolver contentResolver, boolean parseJoins, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // Sets capacity only. Rows whose _id reads as 0 are added as null entries.
        ArrayList<SoccerTeam> items = new ArrayList<SoccerTeam>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                SoccerTeam item = fromCursor();
                items.add(item);
            } while (cursor.moveToNext());
        }

        if (parseJoins) {
            cursor.close();
        }
        return items;
    }

    /**
     * A row with _id 0 yields null instead of a half-filled object. Only the five table columns
     * are read.
     */
    private SoccerTeam fromCursor() {
        SoccerTeam item = new SoccerTeam();
        item._id = getLongOrNull(prefix + SoccerTeamColumns._ID);
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + SoccerTeamColumns.ID);
            item.logo = getStringOrNull(prefix + SoccerTeamColumns.LOGO);
            item.name = getStringOrNull(prefix + SoccerTeamColumns.NAME);
            item.shortName = getStringOrNull(prefix + SoccerTeamColumns.SHORT_NAME);

        }
        return item;
    }


}
