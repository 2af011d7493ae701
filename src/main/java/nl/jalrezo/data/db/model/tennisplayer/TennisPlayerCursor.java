/*
 * Wraps an Android cursor over tennis_player rows and turns those rows into TennisPlayer objects,
 * reading each column by name through the getters of AbstractCursor. Every column name is prefixed
 * with prefix, so the same code reads either plain or aliased columns. The wrapped cursor stays
 * open unless a caller passes closeCursor as true; the static readers in TennisPlayer close it
 * themselves.
 */
package nl.jalrezo.data.db.model.tennisplayer;

import android.content.ContentResolver;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class TennisPlayerCursor extends AbstractCursor<TennisPlayer> {

	private TennisPlayerSelection selection;

	/**
	 * Prepended to every column name that is read. With "p_", the name column is read as "p_name",
	 * which matches the alias that TennisPlayerColumns.aliasColumnList("p_") produces for
	 * tennis_player.name.
	 */
	private String prefix = "";
	
	public TennisPlayerCursor(android.database.Cursor cursor) {
		super(cursor);
	}
	
	public TennisPlayerCursor(android.database.Cursor cursor, String prefix) {
		super(cursor);
		this.prefix = prefix;		
	}
	
	public TennisPlayerCursor(android.database.Cursor cursor, TennisPlayerSelection selection) {
		super(cursor);
		this.selection = selection;		
	}

	
	public long getIdVal() {
		String s = prefix + TennisPlayerColumns.ID;
		return getLongOrNull(s);
	}
	
	public String getNameVal() {
		String s = prefix + TennisPlayerColumns.NAME;
		return getStringOrNull(s);
	}
	
	public String getFirstNameVal() {
		String s = prefix + TennisPlayerColumns.FIRST_NAME;
		return getStringOrNull(s);
	}
	
	public String getLastNameVal() {
		String s = prefix + TennisPlayerColumns.LAST_NAME;
		return getStringOrNull(s);
	}
	
	public String getNationalityVal() {
		String s = prefix + TennisPlayerColumns.NATIONALITY;
		return getStringOrNull(s);
	}
	
	public String getMatchNameVal() {
		String s = prefix + TennisPlayerColumns.MATCH_NAME;
		return getStringOrNull(s);
	}
	
	public String getFlagVal() {
		String s = prefix + TennisPlayerColumns.FLAG;
		return getStringOrNull(s);
	}
	
	public long getDateofBirthVal() {
		String s = prefix + TennisPlayerColumns.DATEOF_BIRTH;
		return getLongOrNull(s);
	}
	
	public String getCountryOfBirthVal() {
		String s = prefix + TennisPlayerColumns.COUNTRY_OF_BIRTH;
		return getStringOrNull(s);
	}
	
	public String getGenderVal() {
		String s = prefix + TennisPlayerColumns.GENDER;
		return getStringOrNull(s);
	}
	
	/**
	 * Reads the row the cursor is already on and leaves the cursor open.
	 */
	public TennisPlayer get() {
		return get(null, getPosition(), false, 0);	
	}
	
	public TennisPlayer get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
	}
	
	public TennisPlayer get(ContentResolver contentResolver, int position, int fetchDepth) {
	    return get(contentResolver, position, false, fetchDepth);
	}
	
	/**
	 * Returns null when position lies outside the cursor's rows, since moveToPosition then fails,
	 * or when the row's _id reads as 0.
	 */
	public TennisPlayer get(ContentResolver contentResolver, int position, boolean closeCursor, int fetchDepth) {
		TennisPlayer item = null;
		android.database.Cursor cursor = getWrappedCursor();
		if (cursor.moveToPosition(position)) {
			item = fromCursor();
		}

		if (closeCursor) {
			cursor.close();
		}

		return item;
	}
	
	public ArrayList<TennisPlayer> getAll() {
        return getAll(null, false, 0);
	}
	
	public ArrayList<TennisPlayer> getAll(ContentResolver contentResolver, boolean closeCursor) {
	    return getAll(contentResolver, closeCursor, 1);
	}
	
	/**
	 * Walks from the first row to the last and leaves the cursor past the end. A row whose _id
	 * reads as 0 adds a null entry, so the list size always equals getCount.
	 */
	public ArrayList<TennisPlayer> getAll(ContentResolver contentResolver, boolean closeCursor, int fetchDepth) {
		android.database.Cursor cursor = getWrappedCursor();
		ArrayList<TennisPlayer> result = new ArrayList<TennisPlayer>(cursor.getCount());
		
		TennisPlayer item = null;
		if (cursor.moveToFirst()) {
			do {
				item = fromCursor();
				result.add(item);
			} while (cursor.moveToNext());
		}

		if (closeCursor) {
			cursor.close();
		}
		return result;
	}
	
	/**
	 * The _id is read first; a value of 0 returns null before any other column is read.
	 */
	private TennisPlayer fromCursor() {
        TennisPlayer item = new TennisPlayer();

		item._id = getLongOrNull(prefix + TennisPlayerColumns._ID);

		if (item._id == 0) {
			return null;
		}
		
		item.id = getLongOrNull(prefix + TennisPlayerColumns.ID);
		item.name = getStringOrNull(prefix + TennisPlayerColumns.NAME);
		item.firstName = getStringOrNull(prefix + TennisPlayerColumns.FIRST_NAME);
		item.lastName = getStringOrNull(prefix + TennisPlayerColumns.LAST_NAME);
		item.nationality = getStringOrNull(prefix + TennisPlayerColumns.NATIONALITY);
		item.matchName = getStringOrNull(prefix + TennisPlayerColumns.MATCH_NAME);
		item.flag = getStringOrNull(prefix + TennisPlayerColumns.FLAG);
		item.dateofBirth = getLongOrNull(prefix + TennisPlayerColumns.DATEOF_BIRTH);
		item.countryOfBirth = getStringOrNull(prefix + TennisPlayerColumns.COUNTRY_OF_BIRTH);
		item.gender = getStringOrNull(prefix + TennisPlayerColumns.GENDER);

		return item;
	}
}
