/*
 * Fluent where-clause builder. Each add method appends SQL text to one buffer and its values to a
 * parallel list, so sel() and args() stay matched placeholder by placeholder. Nothing is inserted
 * between calls; callers join conditions with and(), or() and the paren methods. The
 * self-referencing type parameter lets chained calls return the subclass type. toObjectArray turns
 * primitive arrays into the Object[] form that addEquals and addNotEquals take.
 */
package nl.fenralix.datalayerlib.database.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a where clause and its arguments. Arguments are kept as strings, a Boolean as "1" or "0".
 */
public abstract class AbstractSelection<T extends AbstractSelection<T>> {

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    public AbstractSelection() {
    }

    /**
     * Copies the text and the argument list, so later additions to either builder leave the other
     * unchanged.
     */
    public AbstractSelection(AbstractSelection<?> selection) {
        mSelection.append(selection.mSelection);
        mSelectionArgs.addAll(selection.mSelectionArgs);
    }

    public abstract Uri uri();

    public abstract T _id(long... id);

    /**
     * The cast holds only when a subclass passes its own type as T.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Booleans become "1" or "0" because SQLite stores them as integers. Anything else goes
     * through String.valueOf, so a null value becomes the text "null".
     */
    private static String valueOf(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /**
     * Null gives "col IS NULL", one value "col=?", several "col IN (?,?)".
     */
    public T addEquals(String column, Object[] value) {
        return addIn(column, value, " IS NULL", "=?", " IN (");
    }

    public T addNotEquals(String column, Object[] value) {
        return addIn(column, value, " IS NOT NULL", "<>?", " NOT IN (");
    }

    /**
     * For example, addEquals("team", new Object[]{3L, 7L}) appends team IN (?,?) with args "3" and
     * "7". A null array or {null} appends team IS NULL and no argument. An empty array appends
     * team IN () with no arguments.
     */
    private T addIn(String column, Object[] value, String isNull, String single, String in) {
        mSelection.append(column);
        if (value == null) {
            mSelection.append(isNull);
        } else if (value.length == 1) {
            if (value[0] == null) {
                mSelection.append(isNull);
            } else {
                mSelection.append(single);
                mSelectionArgs.add(valueOf(value[0]));
            }
        } else {
            mSelection.append(in);
            for (int i = 0; i < value.length; i++) {
                mSelection.append(i > 0 ? ",?" : "?");
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(")");
        }
        return self();
    }

    /**
     * Gives "(col LIKE ? OR col LIKE ?)"; the patterns are used as given.
     */
    public T addLike(String column, String[] values) {
        // The parentheses keep the ORs grouped when the result is joined to other conditions with
        // and().
        mSelection.append("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mSelection.append(" OR ");
            }
            mSelection.append(column).append(" LIKE ?");
            mSelectionArgs.add(values[i]);
        }
        mSelection.append(")");
        return self();
    }

    /**
     * For example, addGreaterThan("score", 5) appends score>? and adds the argument "5".
     */
    private T addCompare(String column, String operator, Object value) {
        mSelection.append(column).append(operator).append("?");
        mSelectionArgs.add(valueOf(value));
        return self();
    }

    public T addGreaterThan(String column, Object value) {
        return addCompare(column, ">", value);
    }

    public T addGreaterThanOrEquals(String column, Object value) {
        return addCompare(column, ">=", value);
    }

    public T addLessThan(String column, Object value) {
        return addCompare(column, "<", value);
    }

    public T addLessThanOrEquals(String column, Object value) {
        return addCompare(column, "<=", value);
    }

    /**
     * raw is appended verbatim, and args must match its ? marks in count and order. Only an
     * explicit null array adds no arguments.
     */
    public T addRaw(String raw, Object... args) {
        mSelection.append(raw);
        if (args != null) {
            for (Object arg : args) {
                mSelectionArgs.add(valueOf(arg));
            }
        }
        return self();
    }

    public T and() {
        mSelection.append(" AND ");
        return self();
    }

    public T or() {
        mSelection.append(" OR ");
        return self();
    }

    public T openParen() {
        mSelection.append("(");
        return self();
    }

    public T closeParen() {
        mSelection.append(")");
        return self();
    }

    /**
     * The where clause, "" when nothing was added.
     */
    public String sel() {
        return mSelection.toString();
    }

    public String[] args() {
        // The arguments come out in the order they were added, which is the order of the ? marks
        // in sel().
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    protected Object[] toObjectArray(long... array) {
        return box(array);
    }

    protected Object[] toObjectArray(int... array) {
        return box(array);
    }

    protected Object[] toObjectArray(boolean... array) {
        return box(array);
    }

    protected Object[] toObjectArray(double... array) {
        return box(array);
    }

    protected Object[] toObjectArray(float... array) {
        return box(array);
    }

    /**
     * Reads any primitive array through reflection, so one loop serves all five overloads. A null
     * array stays null, and addEquals then turns it into IS NULL.
     */
    private static Object[] box(Object array) {
        if (array == null) {
            return null;
        }
        Object[] res = new Object[java.lang.reflect.Array.getLength(array)];
        for (int i = 0; i < res.length; i++) {
            res[i] = java.lang.reflect.Array.get(array, i);
        }
        return res;
    }
}
