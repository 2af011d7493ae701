/*
 * Reads RecentSearch models from a wrapped database cursor, either the row at one position or all
 * rows. Column names get the optional prefix first, matching columns aliased with
 * RecentSearchColumns.aliasColumnList. fromCursor builds each model from the current row. Closing
 * the wrapped cursor is left to the caller unless closeCursor is true.
 */
package nl.jalrezo.data.db.model.recentsearch;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class RecentSearchCursor extends AbstractCursor<RecentSearch> {

	/**
	 * Put before each column name, such as "rs_" to read "rs_query"; empty by default.
	 */
	private String prefix = "";
	private RecentSearchSelection selection;

	public RecentSearchCursor(Cursor cursor) {
		super(cursor);
	}

	public RecentSearchCursor(Cursor cursor, String prefix) {
		super(cursor);
		this.prefix = prefix;
	}

	public RecentSearchCursor(Cursor cursor, RecentSearchSelection selection) {
		super(cursor);
		this.selection = selection;
	}

	/**
	 * Looks the column up by name on every call, with the prefix applied.
	 */
	public long getTimestampVal() {
		String columnName = prefix + RecentSearchColumns.TIMESTAMP;
		return getLongOrNull(columnName);
	}

	public String getQueryVal() {
		String columnName = prefix + RecentSearchColumns.QUERY;
		return getStringOrNull(columnName);
	}

	/**
	 * Reads the row the cursor already stands on.
	 */
	public RecentSearch get() {
		return get(null, getPosition(), false, 0);
	}

    public RecentSearch get(final ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    public RecentSearch get(final ContentResolver resolver, int position, final int recursionDepth) {
        return get(resolver, position, false, recursionDepth);
    }

	/**
	 * Moves the wrapped cursor to position, so the caller's current position changes; an
	 * unreachable position returns null.
	 */
	public RecentSearch get(final ContentResolver resolver, int position, boolean closeCursor, final int recursionDepth) {
		Cursor cursor = getWrappedCursor();

		RecentSearch result = null;
		if (cursor.moveToPosition(position)) {
			result = fromCursor();
		}
		if (closeCursor) {
			cursor.close();
		}
		return result;
	}

    public ArrayList<RecentSearch> getAll() {
        return getAll( null, false, 0 );
    }

	public ArrayList<RecentSearch> getAll(final ContentResolver resolver, boolean closeCursor) {
		return getAll(resolver, closeCursor, 1);
	}

	/**
	 * An empty cursor gives an empty list, since moveToFirst fails; rows without an id add null
	 * entries.
	 */
	public ArrayList<RecentSearch> getAll(final ContentResolver resolver, boolean closeCursor, final int recursionDepth) {
		Cursor cursor = getWrappedCursor();

		ArrayList<RecentSearch> itemList = new ArrayList<RecentSearch>(cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				final RecentSearch item = fromCursor();
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		if (closeCursor) {
			cursor.close();
		}
		return itemList;
	}

	private RecentSearch fromCursor() {
		RecentSearch item = new RecentSearch();
		item._id = getLongOrNull(prefix + RecentSearchColumns._ID);
		// Rows without an id yield no item
		if (item._id == 0L) {
			item = null;
		} else {
			item.timestamp = getLongOrNull(prefix + RecentSearchColumns.TIMESTAMP);
			item.query = getStringOrNull(prefix + RecentSearchColumns.QUERY);
		}
		return item;
	}
}
