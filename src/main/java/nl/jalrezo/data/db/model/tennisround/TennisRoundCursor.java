/*
 * Reads tennis_round rows from a wrapped Android Cursor, one column at a time through the
 * get...Val accessors or as whole TennisRound objects. Every column name it reads is formed by
 * prepending prefix, so the same code can read columns whose names carry a prefix in the result
 * set. get and getAll move the wrapped cursor themselves and can close it when finished, after
 * which the cursor can no longer be read.
 */
package nl.jalrezo.data.db.model.tennisround;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code tennis_round} table.
 */
public class TennisRoundCursor extends AbstractCursor<TennisRound> {
    /**
     * Prepended to every column name that is looked up. It is empty by default, so plain names
     * such as "name" are read; with prefix "r_" the name column is read as "r_name".
     */
    private String prefix = "";

    public TennisRoundCursor(Cursor cursor) {
        super(cursor);
    }

    public TennisRoundCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Keeps the selection that produced this cursor; prefix stays empty with this constructor.
     */
    public TennisRoundCursor(Cursor cursor, TennisRoundSelection selection) {
        super(cursor);
        this.selection = selection;
    }
    private TennisRoundSelection selection;


    /**
     * Get the {@code id} value.
     */
    public long getIdVal() {
        // Reads whichever row the wrapped cursor is on now, so callers must have moved it onto a
        // valid row first.
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */
    public String getNameVal() {
        String columnName = prefix + "name";
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code date_end} value.
     */
    public long getDateEndVal() {
        String columnName = prefix + "date_end";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code date_start} value.
     */
    public long getDateStartVal() {
        String columnName = prefix + "date_start";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code ties} value.
     */
    public int getTiesVal() {
        String columnName = prefix + "ties";
        return getIntOrNull(columnName);
    }

    /**
     * Get the {@code season_id} value.
     */
    public long getSeasonIdVal() {
        String columnName = prefix + "season_id";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code tour_id} value.
     */
    public long getTourIdVal() {
        String columnName = prefix + "tour_id";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code prize_money} value.
     */
    public int getPrizeMoneyVal() {
        String columnName = prefix + "prize_money";
        return getIntOrNull(columnName);
    }

    /**
     * Get the {@code groups} value.
     */
    public int getGroupsVal() {
        String columnName = prefix + "groups";
        return getIntOrNull(columnName);
    }

    public TennisRound get() {
        // A fresh cursor sits at position -1, where moveToPosition fails, so get() returns null
        // until the cursor has been moved onto a row. The cursor is left open.
        return get(null, getPosition(), false, 0);
    }

    public TennisRound get(ContentResolver cr, int position) {
        // Defaults the relation level to 1 and leaves the cursor open.
        return get(cr, position, 1);
    }

    public TennisRound get(ContentResolver cr, int position, int relationLevel) {
        return get(cr, position, false, relationLevel);
    }

    public TennisRound get(ContentResolver cr, int position, boolean close, int relationLevel) {
        Cursor cursor = getWrappedCursor();
        TennisRound t = null;
        // A position outside 0..count-1 makes the move fail and null is returned. The cursor is
        // still closed when close is true.
        if (cursor.moveToPosition(position)) {
            t = fromCursor();
        }
        if (close) {
            cursor.close();
        }
        return t;
    }

    public ArrayList<TennisRound> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<TennisRound> getAll(ContentResolver cr, boolean closeCursor) {
        return getAll(cr, closeCursor, 1);
    }

    public ArrayList<TennisRound> getAll(ContentResolver cr, boolean closeCursor, int level) {
        Cursor c = getWrappedCursor();
        // The list is sized to the row count up front. Rows are read from the first onward, so the
        // cursor's earlier position is lost.
        ArrayList<TennisRound> result = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            do {
                TennisRound res = fromCursor();
                result.add(res);
            } while (c.moveToNext());
        }
        // Closing happens even when there were no rows, so an empty result still releases the
        // cursor.
        if (closeCursor) {
            c.close();
        }
        return result;
    }

    private TennisRound fromCursor() {
        TennisRound tennisround = new TennisRound();
        // _id is read first because it decides whether the row becomes an object at all.
        tennisround._id = getLongOrNull(prefix + "_id");
        // A row whose _id reads as 0 yields null, and getAll adds that null to its list, so the
        // list still holds one entry per row.
        if (tennisround._id == 0) {
            // drop the item if the _id is not set
            return null;
        }
        tennisround.id = getLongOrNull(prefix + "id");
        tennisround.name = getStringOrNull(prefix + "name");
        tennisround.dateEnd = getLongOrNull(prefix + "date_end");
        tennisround.dateStart = getLongOrNull(prefix + "date_start");
        tennisround.ties = getIntOrNull(prefix + "ties");
        tennisround.seasonId = getLongOrNull(prefix + "season_id");
        tennisround.tourId = getLongOrNull(prefix + "tour_id");
        tennisround.prizeMoney = getIntOrNull(prefix + "prize_money");
        tennisround.groups = getIntOrNull(prefix + "groups");
        return tennisround;
    }

}
