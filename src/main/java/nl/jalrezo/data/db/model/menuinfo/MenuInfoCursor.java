/*
 * Wraps a query Cursor on menu_info and builds MenuInfo objects from its rows. It reads each
 * column by name with an optional prefix, so aliased columns from joins can be read too.
 */
package nl.jalrezo.data.db.model.menuinfo;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class MenuInfoCursor extends AbstractCursor<MenuInfo> {
    
    /**
     * Prepended to every column name read; e.g. prefix mi_ reads mi_home_image, matching the
     * aliases from MenuInfoColumns.aliasColumnList.
     */
    private String prefix = "";

    private MenuInfoSelection selection;

    public MenuInfoCursor(final Cursor cursor) {
        super(cursor);
    }

    public MenuInfoCursor(final Cursor cursor, final String _prefix) {
        super(cursor);
        prefix = _prefix;
    }

    public MenuInfoCursor(final Cursor cursor, final MenuInfoSelection _selection) {
        super(cursor);
        selection = _selection;
    }
    
    public int getSingleColumnVal() {
        final String columnName = prefix + MenuInfoColumns.SINGLE_COLUMN;
        return getIntOrNull(columnName);
    }

    public String getHomeImageVal() {
        final String columnName = prefix + MenuInfoColumns.HOME_IMAGE;
        return getStringOrNull(columnName);
    }

    public int getLiveMatchCountVal() {
        final String columnName = prefix + MenuInfoColumns.LIVE_MATCH_COUNT;
        return getIntOrNull(columnName);
    }

    public String getMatchMappingVal() {
        final String columnName = prefix + MenuInfoColumns.MATCH_MAPPING;
        return getStringOrNull(columnName);
    }

    /**
     * Reads the row at the current position without moving or closing the cursor.
     */
    public MenuInfo get() {
        return get(null, getPosition(), false, 0);
    }

    public MenuInfo get(final ContentResolver contentResolver, final int index) {
        return get(contentResolver, index, 1);
    }

    public MenuInfo get(final ContentResolver contentResolver, final int index, final int recursionDepth) {
        return get(contentResolver, index, false, recursionDepth);
    }
    
    /**
     * Moves to index and returns null when that position does not exist. The cursor is closed only
     * when close is true, so the other overloads leave closing to the caller.
     */
    public MenuInfo get(final ContentResolver contentResolver, final int index,
                        final boolean close, final int recursionDepth) {
        MenuInfo item = null;

        final Cursor cursor = getWrappedCursor();
        if (cursor.moveToPosition(index)) {
            item = fromCursor();
        }
        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<MenuInfo> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<MenuInfo> getAll(final ContentResolver contentResolver, final boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * An empty cursor gives an empty list, because moveToFirst fails. A row whose _id reads as 0
     * adds a null entry.
     */
    public ArrayList<MenuInfo> getAll(final ContentResolver contentResolver, final boolean close, final int recursionDepth) {
        ArrayList<MenuInfo> items;

        final Cursor cursor = getWrappedCursor();
        items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                MenuInfo item = fromCursor();
                items.add(item);
            } while (cursor.moveToNext());
        }
        
        if (close) {
            cursor.close();
        }

        return items;
    }

    /**
     * An _id of 0 means no row is there, so null is returned and the other columns are not read.
     */
    private MenuInfo fromCursor() {
        MenuInfo item = new MenuInfo();
        item._id = getLongOrNull(prefix + MenuInfoColumns._ID);

        if (item._id == 0) {
            item = null;
        } else {
        
        item.singleColumn = getIntOrNull(prefix + MenuInfoColumns.SINGLE_COLUMN);
        item.homeImage = getStringOrNull(prefix + MenuInfoColumns.HOME_IMAGE);
        item.liveMatchCount = getIntOrNull(prefix + MenuInfoColumns.LIVE_MATCH_COUNT);
        item.matchMapping = getStringOrNull(prefix + MenuInfoColumns.MATCH_MAPPING);
        }

        return item;
    }
}
