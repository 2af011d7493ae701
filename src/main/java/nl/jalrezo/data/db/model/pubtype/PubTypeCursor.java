/*
 * Wraps a Cursor and converts its rows into PubType objects. Every column is looked up as prefix
 * plus the bare column name, so the same code can read plain rows or aliased columns such as those
 * produced by aliasColumnList. The get and getAll methods position the wrapped cursor, call
 * fromCursor, and close the cursor only when autoClose is set.
 */
package nl.jalrezo.data.db.model.pubtype;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

@SuppressWarnings("unused")
public class PubTypeCursor extends AbstractCursor<PubType> {
	
	/**
	 * Set only by the constructor that PubTypeSelection.query is expected to use, which keeps the
	 * selection that produced the rows.
	 */
	private PubTypeSelection selection;
	
	/**
	 * Empty by default; with the prefix "t_", the identifier is read from the column
	 * "t_identifier".
	 */
	private String prefix = "";

    public PubTypeCursor(Cursor cursor) {
        super(cursor);
    }

    public PubTypeCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }
    
    public PubTypeCursor(Cursor cursor, PubTypeSelection selection) {
        super(cursor);
        this.selection = selection;
    }

	public int getIdentifierVal() {
		String columnName = this.prefix + PubTypeColumns.IDENTIFIER;
		return getIntOrNull(columnName);
	}

	public String getTypeNameVal() {
		String columnName = this.prefix + PubTypeColumns.TYPE_NAME;
		return getStringOrNull(columnName);
	}

	public String getTypeColorVal() {
		String columnName = this.prefix + PubTypeColumns.TYPE_COLOR;
		return getStringOrNull(columnName);
	}


    public PubType get() {
        // Reads the row at the current position without moving the cursor, and never closes it.
        return get(null, this.getPosition(), false, 0);
    }

    public PubType get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

	public PubType get(ContentResolver contentResolver, int position, int recursion) {
		return get(contentResolver, position, false, recursion);
	}

	public PubType get(ContentResolver contentResolver, int position, boolean autoClose, int recursion) {
		Cursor c = getWrappedCursor();
		PubType item = null;
		// The position is absolute. When it is out of range, moveToPosition returns false and null
		// is returned.
		if (c.moveToPosition(position)) {
			item = fromCursor();
		}
		if (autoClose) {
			// Once this closes the wrapped cursor, no further reads are possible through this
			// object.
			c.close();
		}
		return item;
	}

    public ArrayList<PubType> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<PubType> getAll(ContentResolver contentResolver, boolean autoClose) {
        return getAll(contentResolver, autoClose, 1);
    }

    public ArrayList<PubType> getAll(ContentResolver contentResolver, boolean autoClose, int recursion) {
		Cursor c = getWrappedCursor();
		ArrayList<PubType> items = new ArrayList<PubType>(c.getCount());

		// An empty cursor yields an empty list, not null. A row whose _id is 0 adds a null entry.
		if (c.moveToFirst()) {
            do {
	            PubType item = fromCursor();
	            items.add(item);
            } while (c.moveToNext());
		}

        if (autoClose) {
            c.close();
        }

		return items;
    }

	/**
	 * Inspect the current cursor and read from it using the configured prefix. Note, no recursions will be performed !
	 */
	private PubType fromCursor() {
		PubType item = new PubType();

		item._id = this.<Long>getLongOrNull(this.prefix + PubTypeColumns._ID);
		// An id of 0 is treated as no row, so the remaining columns are not read and null is
		// returned.
		if(item._id == 0){
			item = null;
		} else {
			item.identifier = this.<Integer>getIntOrNull(this.prefix + PubTypeColumns.IDENTIFIER);
			item.typeName = this.<String>getStringOrNull(this.prefix + PubTypeColumns.TYPE_NAME);
			item.typeColor = this.<String>getStringOrNull(this.prefix + PubTypeColumns.TYPE_COLOR);
		}

		return item;
	}
}
