/*
 * Reads search_result rows from a wrapped Cursor into SearchResult items and typed column values.
 * Column names are looked up as prefix plus the plain column name, so the same class can read
 * prefixed columns such as those in a joined result; the prefix defaults to empty. Single-row
 * reads move the cursor to a given position, and list reads walk it from the first row. Both turn
 * each row into an item through fromCursor.
 */
package nl.jalrezo.data.db.model.searchresult;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.type.SearchResultType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code search_result} table.
 */
@SuppressWarnings("unused")
public class SearchResultCursor extends AbstractCursor<SearchResult> {
    /**
     * Prepended to every column name looked up; for example, prefix "sr_" reads the column
     * "sr_type".
     */
    private String prefix = "";

    /**
     * Selection this cursor was created from, if any
     */
    private SearchResultSelection selection;

    public SearchResultCursor(Cursor cursor) {
        super(cursor);
    }

    public SearchResultCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SearchResultCursor(Cursor cursor, SearchResultSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public SearchResultType getTypeVal() {
        String columnName = prefix + "type";
        String stringVal = getStringOrNull(columnName);
        // The stored text is the enum constant name; a name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        return stringVal == null ? null : SearchResultType.valueOf(stringVal);
    }

    public int getSortOrderVal() {
        String columnName = prefix + "sort_order";
        return getIntOrNull(columnName);
    }

    public long getExternalIdVal() {
        String columnName = prefix + "external_id";
        return getLongOrNull(columnName);
    }

    public SearchResult get() {
        // Reads the row at the current position and leaves the cursor open.
        return get(null, getPosition(), false, 0);
    }

    public SearchResult get(ContentResolver contentResolver, int location) {
        return get(contentResolver, location, 1);
    }

    public SearchResult get(ContentResolver contentResolver, int location, int depth) {
        return get(contentResolver, location, false, depth);
    }

    public SearchResult get(ContentResolver contentResolver, int location, boolean resetPosition, int depth) {
        SearchResult retVal = null;
        Cursor c = getWrappedCursor();
        // Returns null when the location is outside the rows, since moveToPosition then returns
        // false.
        if (c.moveToPosition(location)) {
            retVal = fromCursor();
        }
        // When resetPosition is true, the wrapped cursor is closed after the read, so it cannot be
        // used again.
        if (resetPosition) {
            c.close();
        }
        return retVal;
    }

    /**
     * Does not auto close the cursor and will not fetch relation items
     *
     * @return all items in the cursor
     */
    public ArrayList<SearchResult> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SearchResult> getAll(ContentResolver contentResolver, boolean resetPosition) {
        return getAll(contentResolver, resetPosition, 1);
    }

    public ArrayList<SearchResult> getAll(ContentResolver contentResolver, boolean resetPosition, int recursionDepth) {
        ArrayList<SearchResult> objects = null;
        Cursor c = getWrappedCursor();
        // Sized to the row count up front; an empty cursor gives an empty list, not null.
        objects = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            do {
                // A row whose _id reads as 0 comes back as null and is still added, so the list
                // can hold null entries.
                SearchResult skeleton = fromCursor();

                objects.add(skeleton);
            } while (c.moveToNext());
        }

        if (resetPosition) {
            c.close();
        }
        return objects;
    }

    /**
     * Builds a {@code SearchResult} from the row at the current cursor position.
     * @return null if the row has no database id, otherwise the filled-in item.
     */
    private SearchResult fromCursor() {
        SearchResult item = new SearchResult();
        item._id = getLongOrNull(prefix + "_id");
        // An _id of 0 marks a row without a database id; the item is dropped before the other
        // columns are read.
        if (item._id == 0) {
            item = null;
        } else {
            String typeStringValue = getStringOrNull(prefix + "type");
            if (typeStringValue != null) {
                item.type = SearchResultType.valueOf(typeStringValue);
            }
            item.sortOrder = getIntOrNull(prefix + "sort_order");
            item.externalId = getLongOrNull(prefix + "external_id");
        }
        return item;
    }
}
