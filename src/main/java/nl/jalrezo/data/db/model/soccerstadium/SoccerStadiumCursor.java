/*
 * Reads soccer stadium rows from a wrapped Android cursor into SoccerStadium objects, either one
 * column at a time or as whole items. Every column name is the optional prefix followed by the
 * bare column name, so a cursor whose columns were aliased with a prefix is read the same way as a
 * plain one. The get and getAll overloads all lead to their four- and three-argument forms, which
 * move the wrapped cursor and build each item through fromCursor.
 */
package nl.jalrezo.data.db.model.soccerstadium;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerStadiumCursor extends AbstractCursor<SoccerStadium> {

    /**
     * Empty by default, so columns are read by their bare names; with the prefix "st_" the name
     * column is read as "st_name".
     */
    private String prefix = "";
    private SoccerStadiumSelection selection;

    public SoccerStadiumCursor(Cursor cursor) {
        super(cursor);
    }

    public SoccerStadiumCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerStadiumCursor(Cursor cursor, SoccerStadiumSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getIdVal() {
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + "name";
        return getStringOrNull(columnName);
    }

    public String getCityVal() {
        String columnName = prefix + "city";
        return getStringOrNull(columnName);
    }

    public String getCountryVal() {
        String columnName = prefix + "country";
        return getStringOrNull(columnName);
    }

    /**
     * Reads the row at the cursor's current position and leaves the cursor open.
     */
    public SoccerStadium get() {
        return get(null, getPosition(), false, 0);
    }

    public SoccerStadium get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public SoccerStadium get(ContentResolver contentResolver, int position, int recursionLevel) {
        return get(contentResolver, position, false, recursionLevel);
    }

    /**
     * Returns null when position is outside the rows, because moveToPosition then fails. When
     * closeCursor is true the wrapped cursor is closed even if no item was read, so this cursor
     * must not be read again afterwards.
     */
    public SoccerStadium get(ContentResolver contentResolver, int position, boolean closeCursor, int recursionLevel) {
        Cursor cursor = getWrappedCursor();
        SoccerStadium item = null;

        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }

        if (closeCursor) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<SoccerStadium> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerStadium> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    /**
     * Starts at the first row and walks to the last, so any earlier position is lost; an empty
     * cursor yields an empty list.
     */
    public ArrayList<SoccerStadium> getAll(ContentResolver contentResolver, boolean closeCursor, int recursionLevel) {
        Cursor cursor = getWrappedCursor();
        ArrayList<SoccerStadium> items = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                SoccerStadium item = fromCursor();
                items.add(item);
            } while (cursor.moveToNext());
        }

        if (closeCursor) {
            cursor.close();
        }

        return items;
    }

    /**
     * A row whose _id reads as 0 counts as no item and gives null, so getAll can hold null
     * elements for such rows.
     */
    private SoccerStadium fromCursor() {
        SoccerStadium item = new SoccerStadium();
        item._id = getLongOrNull(prefix + "_id");
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + "id");
            item.name = getStringOrNull(prefix + "name");
            item.city = getStringOrNull(prefix + "city");
            item.country = getStringOrNull(prefix + "country");
        }
        return item;
    }
}
