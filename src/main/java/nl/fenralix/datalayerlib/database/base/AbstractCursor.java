package nl.fenralix.datalayerlib.database.base;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Reads the columns of the current row by name. A SQL NULL or a column not in the projection
 * gives null for strings and 0 or false for the others.
 */
public class AbstractCursor<T> extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public long getDbId() {
        return getLongOrNull(BaseColumns._ID);
    }

    private int index(String column) {
        int index = getColumnIndex(column);
        return index >= 0 && !isNull(index) ? index : -1;
    }

    public String getStringOrNull(String column) {
        int index = index(column);
        return index < 0 ? null : getString(index);
    }

    public Long getLongOrNull(String column) {
        int index = index(column);
        return index < 0 ? 0L : getLong(index);
    }

    public Integer getIntOrNull(String column) {
        int index = index(column);
        return index < 0 ? 0 : getInt(index);
    }

    public Boolean getBooleanOrNull(String column) {
        return getIntOrNull(column) != 0;
    }

    public Double getDoubleOrNull(String column) {
        int index = index(column);
        return index < 0 ? 0d : getDouble(index);
    }

    public Float getFloatOrNull(String column) {
        int index = index(column);
        return index < 0 ? 0f : getFloat(index);
    }

    /**
     * The model at position, or null. Subclasses that read models override this family.
     */
    public T get(ContentResolver contentResolver, int position, boolean close, int level) {
        return null;
    }

    public T get() {
        return get(null, getPosition(), false, 0);
    }

    public T get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public T get(ContentResolver contentResolver, int position, int level) {
        return get(contentResolver, position, false, level);
    }

    /**
     * The models of all rows. Subclasses that read models override this family.
     */
    public ArrayList<T> getAll(ContentResolver contentResolver, boolean close, int level) {
        ArrayList<T> items = new ArrayList<>();
        if (moveToFirst()) {
            do {
                items.add(get(contentResolver, getPosition(), false, level));
            } while (moveToNext());
        }
        if (close) {
            close();
        }
        return items;
    }

    public ArrayList<T> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<T> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }
}
