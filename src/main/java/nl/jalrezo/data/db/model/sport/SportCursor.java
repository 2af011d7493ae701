package nl.jalrezo.data.db.model.sport;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code sport} table.
 */
public class SportCursor extends AbstractCursor<Sport> {

    /**
     * Put in front of every column name read, matching projections aliased by aliasColumnList. For
     * example, "sport_" reads "sport_name".
     */
    private String prefix = "";
    private SportSelection selection;

    public SportCursor(Cursor cursor) {
        super(cursor);
    }

    public SportCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SportCursor(Cursor cursor, SportSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * SportId.
     */
    public long getIdVal() {
        String columnName = prefix + SportColumns.ID;
        return getLongOrNull(columnName);
    }

    /**
     * Name of the sport.
     */
    public String getNameVal() {
        String columnName = prefix + SportColumns.NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Icon of the sport.
     */
    public String getIconVal() {
        String columnName = prefix + SportColumns.ICON;
        return getStringOrNull(columnName);
    }

    /**
     * Get the value of this item without the possibility to wrap table returns to objects.
     */
    public Sport get() {
        // Reads the current row without closing the cursor.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the value of this item.
     */
    public Sport get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * Get this value of this item, with a specific deserialization depth.
     */
    public Sport get(ContentResolver contentResolver, int position, int level) {
        return get(contentResolver, position, false, level);
    }

    /**
     * Get this value of this item explicitly specifying whether or not to close the wrapped cursor.
     */
    public Sport get(ContentResolver contentResolver, int position, boolean close, int level) {
        // A position outside the result gives null.
        Cursor wrapped = getWrappedCursor();
        Sport item = null;
        if (wrapped.moveToPosition(position)) {
            item = fromCursor();
        }

        if (close) {
            wrapped.close();
        }
        return item;
    }


    /**
     * Simply uses the three argument variant of {@link #getAll(android.content.ContentResolver, boolean, int)} with closeCursor
     * set to false.
     */
    public ArrayList<Sport> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Simply uses the three argument variant of {@link #getAll(android.content.ContentResolver, boolean, int)} with level set to 1.
     */
    public ArrayList<Sport> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    /**
     * Loops over all rows in the cursor and converts them to a {@link ArrayList}.
     *
     * @param closeCursor indicates whether the cursor should be closed.
     * @param level       deserialization level.
     * @return ArrayList with data class object.
     * Never null.
     */
    public ArrayList<Sport> getAll(ContentResolver contentResolver, boolean closeCursor, int level) {
        Cursor wrapped = getWrappedCursor();
        Sport item;

        // make array with the right length
        ArrayList<Sport> items = new ArrayList<Sport>(wrapped.getCount());

        // add all data objects to the array
        if (wrapped.moveToFirst()) {
            do {
                // Rows without an _id give null, so the list can hold null entries.
                item = fromCursor();
                items.add(item);
            } while (wrapped.moveToNext());
        }

        // The caller keeps ownership of the cursor unless closeCursor is set.
        if (closeCursor)
            wrapped.close();

        return items;
    }


    /**
     * Return a sport object derived from a cursor row, or null if the row has no _id.
     */
    private Sport fromCursor() {
        Sport item = new Sport();
        item._id = getLongOrNull(prefix + SportColumns._ID);
        // An _id of 0 is treated as no stored row, the same rule save() uses to choose between
        // insert and update.
        if (item._id == 0) {
            item = null;
        } else {

            item.id = getLongOrNull(prefix + SportColumns.ID);
            item.name = getStringOrNull(prefix + SportColumns.NAME);
            item.icon = getStringOrNull(prefix + SportColumns.ICON);

        }

        return item;
    }
}
