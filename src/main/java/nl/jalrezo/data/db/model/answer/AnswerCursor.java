package nl.jalrezo.data.db.model.answer;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code answered_polls} table.
*/
public class AnswerCursor extends AbstractCursor<Answer> {

    private AnswerSelection selection;
    /**
     * Added in front of every column name. It is empty by default, and set when the query aliased
     * the columns, e.g. "a_" to read "a_poll_id".
     */
    private String prefix="";

    public AnswerCursor(Cursor cursor) {
        super(cursor);
    }

    public AnswerCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public AnswerCursor(Cursor cursor, AnswerSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * _id of the poll that was answered
     */
    public long getPoll_idVal() {
        String column = prefix + AnswerColumns.POLL_ID;
        return getLongOrNull(column);
    }

    /**
     * id that was answered
     */
    public long getIdVal() {
        String column = prefix + AnswerColumns.ID;
        return getLongOrNull(column);
    }

    /**
     * Answer text
     */
    public String getAnswerVal() {
        String column = prefix + AnswerColumns.ANSWER;
        return getStringOrNull(column);
    }

    /**
     * Percentage
     */
    public float getPercentageVal() {
        String column = prefix + AnswerColumns.PERCENTAGE;
        return getFloatOrNull(column);
    }

    public Answer get() {
        // Reads the row at the current cursor position without moving the cursor.
        return get(null, getPosition(), false, 0);
    }

    public Answer get(ContentResolver cr, int position) {
        return get(cr, position, 1);
    }

    /**
     * Gets the object at the given position.
     * Note: Make sure the columns returned by the query contain "_id" for this to work
     */
    public Answer get(ContentResolver cr, int position, int maxRecursiveDepth) {
        return get(cr, position, false, maxRecursiveDepth);
    }

    /**
     * Gets the object at the given position, optionally closing the cursor afterwards.
     * Note: Make sure the columns returned by the query contain "_id" for this to work
     */
    public Answer get(ContentResolver cr, int position, boolean closeWhenDone, int maxRecursiveDepth) {
        Answer item = null;

        Cursor cursor = getWrappedCursor();

        // A position out of range returns null instead of throwing.
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }
        // With closeWhenDone false, the caller must close the cursor.
        if (closeWhenDone) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<Answer> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<Answer> getAll(ContentResolver cr, boolean closeWhenDone) {
        return getAll(cr, closeWhenDone, 1);
    }


    public ArrayList<Answer> getAll(ContentResolver cr, boolean closeWhenDone, int maxRecursiveDepth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<Answer> items = new ArrayList<Answer>(cursor.getCount());

        Answer item;
        // An empty cursor returns an empty list, never null.
        if(cursor.moveToFirst()) {
            do {
                item = fromCursor();
                // Can add null for a row whose _id reads as 0, so the list may contain nulls.
                items.add(item);
            } while(cursor.moveToNext());
        }

        if(closeWhenDone) {
            cursor.close();
        }

        return items;
    }

    /**
     * Gets the Answer object at the current position of the cursor, or null if the row has no _id.
     */
    private Answer fromCursor() {
        Answer item = new Answer();
        item._id = getLongOrNull(prefix + AnswerColumns._ID);
        // A row whose _id reads as 0 is treated as no object, and its other columns are not read.
        if (item._id == 0) {
            item = null;
        } else {
            item.poll_id = getLongOrNull(prefix + AnswerColumns.POLL_ID);
            item.id = getLongOrNull(prefix + AnswerColumns.ID);
            item.answer = getStringOrNull(prefix + AnswerColumns.ANSWER);
            item.percentage = getFloatOrNull(prefix + AnswerColumns.PERCENTAGE);
        }
        return item;
    }
}
