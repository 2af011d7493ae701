/*
 * Builds a filter over answered-poll rows by chaining calls that each add an equals, not-equals or
 * LIKE condition on one column. It then runs the filter through a ContentResolver and wraps the
 * rows in an AnswerCursor. Each column name is qualified with the value from setTableName when
 * set, and otherwise with the prefix plus "answered_polls.". The target uri starts as
 * AnswerColumns.CONTENT_URI and can be replaced with setUri, which query then uses together with
 * sel() and args().
 */
package nl.jalrezo.data.db.model.answer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class AnswerSelection extends AbstractSelection<AnswerSelection> {

    /**
     * With the empty default, columns read "answered_polls.poll_id"; with prefix "a_" they become
     * "a_answered_polls.poll_id".
     */
    private String prefix = "";
    private String tableName;

    private Uri uri = AnswerColumns.CONTENT_URI;

    public AnswerSelection() {
    }

    public AnswerSelection(String prefix) {
        this.prefix = prefix;
    }

    public AnswerSelection(AnswerSelection other) {
        super(other);
        prefix = other.prefix;
        tableName = other.tableName;
        uri = other.uri;
    }

    /**
     * The dot is appended here, so pass a bare name: setTableName("t") then poll_id(5) filters on
     * "t.poll_id". Once set, it overrides prefix.
     */
    public AnswerSelection setTableName(String name) {
        this.tableName = name + ".";
        return this;
    }

    private String getTableName() {
        return (tableName == null) ? (prefix + "answered_polls.") : tableName;
    }

    public AnswerSelection setUri(Uri newUri) {
        this.uri = newUri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public AnswerCursor query(ContentResolver contentResolver, String[] projection, String order) {
        Cursor internalCursor = contentResolver.query(uri(), projection, sel(), args(), order);
        // Returns null, not an empty cursor, when the resolver returns null, so callers must check
        // before use.
        return (internalCursor == null) ? null : new AnswerCursor(internalCursor, this);
    }

    public AnswerCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public AnswerCursor query(ContentResolver contentResolver) {
        return query(contentResolver, AnswerColumns.FULL_PROJECTION, null);
    }

    @Override
    public AnswerSelection _id(long... _id) {
        // The qualifier is read when each condition is added, so setTableName affects only
        // conditions added after it; earlier ones keep the old qualifier.
        addEquals(getTableName() + "_id", toObjectArray(_id));
        return this;
    }

    public AnswerSelection poll_id(long... poll_id) {
        addEquals(getTableName() + "poll_id", toObjectArray(poll_id));
        return this;
    }

    public AnswerSelection poll_idNot(long... poll_id) {
        addNotEquals(getTableName() + "poll_id", toObjectArray(poll_id));
        return this;
    }

    public AnswerSelection id(long... id) {
        addEquals(getTableName() + "id", toObjectArray(id));
        return this;
    }

    public AnswerSelection idNot(long... id) {
        addNotEquals(getTableName() + "id", toObjectArray(id));
        return this;
    }

    /**
     * String varargs go to the base class as they are, while primitive long and float arrays are
     * first boxed with toObjectArray.
     */
    public AnswerSelection answer(String... answer) {
        addEquals(getTableName() + "answer", answer);
        return this;
    }

    public AnswerSelection answerNot(String... answer) {
        addNotEquals(getTableName() + "answer", answer);
        return this;
    }

    public AnswerSelection answerLike(String... answer) {
        addLike(getTableName() + "answer", answer);
        return this;
    }

    public AnswerSelection percentage(float... percentage) {
        addEquals(getTableName() + "percentage", toObjectArray(percentage));
        return this;
    }

    public AnswerSelection percentageNot(float... percentage) {
        addNotEquals(getTableName() + "percentage", toObjectArray(percentage));
        return this;
    }
}
