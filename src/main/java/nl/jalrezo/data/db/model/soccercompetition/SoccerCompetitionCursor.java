/*
 * Maps rows of a wrapped database cursor onto SoccerCompetition objects and offers typed getters
 * for single columns. Every column name is built as prefix plus a fixed name, so rows whose
 * columns carry a prefix can be read; with the default empty prefix the plain names are used. get
 * moves the wrapped cursor to one position and getAll walks every row; both turn the current row
 * into an object through fromCursor and can close the wrapped cursor afterwards.
 */
package nl.jalrezo.data.db.model.soccercompetition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerCompetitionCursor extends AbstractCursor<SoccerCompetition> {

    /**
     * Prepended to every column name read here; with prefix "sc_", getSeasonIdVal reads column
     * "sc_season_id". Only the constructor taking a String sets it.
     */
    private String prefix = "";
    private SoccerCompetitionSelection selection;

    public SoccerCompetitionCursor(Cursor cursor) { super(cursor); }

    public SoccerCompetitionCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerCompetitionCursor(Cursor cursor, SoccerCompetitionSelection selection) {
        super(cursor);
        this.selection = selection;
    }

	/**
	 * Each getter resolves its column as prefix plus the name and reads it through the base class
	 * helper; unlike fromCursor, none of them checks _id first.
	 */
	public long getIdVal() {
		String columnName = prefix + "id";
		return getLongOrNull(columnName);
	}

	public long getSeasonIdVal() {
		String columnName = prefix + "season_id";
		return getLongOrNull(columnName);
	}

	public int getCurrentRoundVal() {
		String columnName = prefix + "current_round";
		return getIntOrNull(columnName);
	}

	public int getTotalRoundsVal() {
		String columnName = prefix + "total_rounds";
		return getIntOrNull(columnName);
	}

	public String getCountryVal() {
		String columnName = prefix + "country";
		return getStringOrNull(columnName);
	}

	public String getNameVal() {
		String columnName = prefix + "name";
		return getStringOrNull(columnName);
	}

	public String getIconVal() {
		String columnName = prefix + "icon";
		return getStringOrNull(columnName);
	}

	public boolean getPushEnabledVal() {
		String columnName = prefix + "push_enabled";
		return getBooleanOrNull(columnName);
	}

	public int getSortOrderVal() {
		String columnName = prefix + "sort_order";
		return getIntOrNull(columnName);
	}

	public boolean getFavouriteVal() {
		String columnName = prefix + "favourite";
		return getBooleanOrNull(columnName);
	}

	public String getBackground_imageVal() {
		String columnName = prefix + "background_image";
		return getStringOrNull(columnName);
	}

    public SoccerCompetition get(){
        // Reads the row the cursor is on now, leaves the cursor open and uses recursion depth 0.
        return get(null, getPosition(), false, 0);
    }

    public SoccerCompetition get(ContentResolver contentResolver, int position) {
        // Defaults to recursion depth 1 and leaves the cursor open.
        return get(contentResolver, position, 1);
    }

	public SoccerCompetition get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Returns null when moveToPosition fails, e.g. position 5 on a three-row cursor, or when that
     * row's _id reads as 0. With close true the wrapped cursor is closed whether or not a row was
     * found, so it cannot be read again.
     */
    public SoccerCompetition get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        SoccerCompetition item = null;

        Cursor cursor = getWrappedCursor();

        if (cursor.moveToPosition(position)){
            item = fromCursor();
        }

        if (close){
            cursor.close();
        }

        return item;
    }

    public ArrayList<SoccerCompetition> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerCompetition> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<SoccerCompetition> getAll(ContentResolver contentResolver, boolean close, int recursionDepth){
        Cursor cursor = getWrappedCursor();

        // The row count presizes the list; an empty cursor fails moveToFirst and yields an empty
        // list, not null.
        ArrayList<SoccerCompetition> items = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                // fromCursor can return null, so the list may hold null entries for rows whose _id
                // reads as 0.
                SoccerCompetition item = fromCursor();
                items.add(item);
            } while (cursor.moveToNext());
        }

        // Closing only after the loop keeps the cursor readable while every row is copied.
        if (close){
            cursor.close();
        }

        return items;
    }

    private SoccerCompetition fromCursor() {
        SoccerCompetition item = new SoccerCompetition();
        item._id = getLongOrNull(prefix + "_id");

        // An _id of 0 marks the row as no item, and none of its other columns are read.
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + "id");
            item.seasonId = getLongOrNull(prefix + "season_id");
            item.currentRound = getIntOrNull(prefix + "current_round");
            item.totalRounds = getIntOrNull(prefix + "total_rounds");
            item.country = getStringOrNull(prefix + "country");
            item.name = getStringOrNull(prefix + "name");
            item.icon = getStringOrNull(prefix + "icon");
            item.pushEnabled = getBooleanOrNull(prefix + "push_enabled");
            item.sortOrder = getIntOrNull(prefix + "sort_order");
            item.favourite = getBooleanOrNull(prefix + "favourite");
            item.background_image = getStringOrNull(prefix + "background_image");
        }
        return item;
    }
}
