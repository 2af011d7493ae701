/*
 * Builds the ContentValues for one answered_polls row from an Answer, either with every column or
 * with just a requested subset, and offers chainable put methods for building values by hand.
 * Answer.getContentValues passes its columns list to the filtered constructor, and
 * addAllContentOperations uses the result for its insert or update operation. The update method
 * sends the stored values to the resolver for whichever rows a selection matches.
 */
package nl.jalrezo.data.db.model.answer;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code answered_polls} table.
*/
public class AnswerContentValues extends AbstractContentValues{

    // @formatter:off
    /**
     * Empty constructor
     */
    public AnswerContentValues(){}

    public AnswerContentValues(Answer object) {
        setValues(object);
    }

    public AnswerContentValues(Answer object, List<String> columns) {
        // A null list means every column, which is the same result as the one-argument
        // constructor.
        if (columns == null) {
            setValues(object);
        } else {
            // _id is put only when it is nonzero and requested, so an unsaved Answer with _id 0
            // puts no _id. For example, columns [poll_id, answer] on such an object yield just
            // those two keys.
            if (object._id != 0 && columns.contains(AnswerColumns._ID)) {
                mContentValues.put(AnswerColumns._ID, object._id);
            }
            // A column missing from the list is omitted entirely rather than put as null, so an
            // update built from these values does not touch that column.
            if (columns.contains(AnswerColumns.POLL_ID)) {
                mContentValues.put(AnswerColumns.POLL_ID, object.poll_id);
            }
            if (columns.contains(AnswerColumns.ID)) {
                mContentValues.put(AnswerColumns.ID, object.id);
            }
            if (columns.contains(AnswerColumns.ANSWER)) {
                mContentValues.put(AnswerColumns.ANSWER, object.answer);
            }
            if (columns.contains(AnswerColumns.PERCENTAGE)) {
                mContentValues.put(AnswerColumns.PERCENTAGE, object.percentage);
            }
        }
    }

    private void setValues(Answer object) {
        // As in the filtered constructor, a zero _id is left out, while every other column is
        // always put even when its value is null.
        if (object._id != 0) {
            mContentValues.put(AnswerColumns._ID, object._id);
        }
        mContentValues.put(AnswerColumns.POLL_ID, object.poll_id);
        mContentValues.put(AnswerColumns.ID, object.id);
        mContentValues.put(AnswerColumns.ANSWER, object.answer);
        mContentValues.put(AnswerColumns.PERCENTAGE, object.percentage);
    }
    // @formatter:on

    @Override
    public Uri uri() {
        return AnswerColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, AnswerSelection where) {
        // When where is null, both the selection and its args go to the resolver as null, and the
        // return value is the row count the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public AnswerContentValues putPoll_id(long value) {
        mContentValues.put(AnswerColumns.POLL_ID, value);
        return this;
    }

    /**
     * Puts an explicit SQL NULL, which differs from never putting the column, since an omitted
     * column is simply not part of the values.
     */
    public AnswerContentValues putPoll_idNull() {
        mContentValues.putNull(AnswerColumns.POLL_ID);
        return this;
    }

    public AnswerContentValues putId(long value) {
        mContentValues.put(AnswerColumns.ID, value);
        return this;
    }

    public AnswerContentValues putIdNull() {
        mContentValues.putNull(AnswerColumns.ID);
        return this;
    }

    public AnswerContentValues putAnswer(String value) {
        mContentValues.put(AnswerColumns.ANSWER, value);
        return this;
    }

    public AnswerContentValues putAnswerNull() {
        mContentValues.putNull(AnswerColumns.ANSWER);
        return this;
    }

    public AnswerContentValues putPercentage(float value) {
        mContentValues.put(AnswerColumns.PERCENTAGE, value);
        return this;
    }

    public AnswerContentValues putPercentageNull() {
        mContentValues.putNull(AnswerColumns.PERCENTAGE);
        return this;
    }
}
