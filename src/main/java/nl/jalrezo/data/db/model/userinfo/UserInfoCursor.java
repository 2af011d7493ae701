/*
 * Wraps a Cursor over user_info rows and turns them into UserInfo models. The prefix, empty by
 * default, goes before every column name, so rows whose columns were aliased, as
 * UserInfoColumns.aliasColumnList does, are read with the same code. The get methods move the
 * wrapped cursor and call fromCursor, which reads each column of the current row and parses the
 * JSON arrays back into long arrays; the optional close flag closes the wrapped cursor after
 * reading.
 */
package nl.jalrezo.data.db.model.userinfo;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code user_info} table.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class UserInfoCursor extends AbstractCursor<UserInfo> {
    // Column prefix such as ui_ that matches the alias names; the constructor taking a selection
    // leaves it empty.
    private String prefix = "";

    public UserInfoCursor(Cursor cursor) {
        super(cursor);
    }

    public UserInfoCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public UserInfoCursor(Cursor cursor, UserInfoSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    private UserInfoSelection selection;

    /**
     * Push token device name
     */
    public String getDeviceNameVal() {
        String columnName = prefix + UserInfoColumns.DEVICE_NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Push token platform
     */
    public String getDevicePlatformVal() {
        String columnName = prefix + UserInfoColumns.DEVICE_PLATFORM;
        return getStringOrNull(columnName);
    }

    /**
     * Push token platform version
     */
    public String getDeviceOsVersionVal() {
        String columnName = prefix + UserInfoColumns.DEVICE_OS_VERSION;
        return getStringOrNull(columnName);
    }

    /**
     * Matches to be pushed
     */
    public long[] getPushMatchesVal() {
        String columnName = prefix + UserInfoColumns.PUSH_MATCHES;
        String json = getStringOrNull(columnName);
        // Both a NULL column and an empty string give null; any other text is parsed as a JSON
        // array of longs.
        return (json != null && json.length() > 0) ? GsonHelper.getInstance().fromJson(json, long[].class) : null;
    }

    /**
     * Teams to be pushed
     */
    public long[] getPushTeamsVal() {
        String columnName = prefix + UserInfoColumns.PUSH_TEAMS;
        String json = getStringOrNull(columnName);
        return (json != null && json.length() > 0) ? GsonHelper.getInstance().fromJson(json, long[].class) : null;
    }

    public UserInfo get() {
        // Reads the row the cursor is on now, without moving or closing it.
        return get(null, getPosition(), false, 0);
    }

    public UserInfo get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public UserInfo get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    public UserInfo get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        UserInfo item = null;
        // moveToPosition fails for a position outside the rows, for example 0 on an empty cursor,
        // and the method then returns null instead of throwing.
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }
        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<UserInfo> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<UserInfo> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<UserInfo> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // getCount sizes the list up front; the loop then visits the rows from first to last.
        ArrayList<UserInfo> items = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                // fromCursor returns null for a row with id 0, and that null is added to the list
                // as well.
                UserInfo value = fromCursor();
                items.add(value);
            } while (cursor.moveToNext());
        }
        // With close set the cursor cannot be used afterwards; callers passing false, such as
        // UserInfo.getAll, close it themselves.
        if (close) {
            cursor.close();
        }
        return items;
    }

    private UserInfo fromCursor() {
        UserInfo item = new UserInfo();
        item._id = getLongOrNull(prefix + UserInfoColumns._ID);
        // An id of 0 is treated as no row, so null is returned without reading the other columns.
        if (item._id == 0) {
            item = null;
        } else {
            item.deviceName = getStringOrNull(prefix + UserInfoColumns.DEVICE_NAME);
            item.devicePlatform = getStringOrNull(prefix + UserInfoColumns.DEVICE_PLATFORM);
            item.deviceOsVersion = getStringOrNull(prefix + UserInfoColumns.DEVICE_OS_VERSION);
            // Matches to be pushed
            String pushMatchesStringValue = getStringOrNull(prefix + UserInfoColumns.PUSH_MATCHES);
            // A NULL column leaves pushMatches at the value a new UserInfo starts with.
            if (pushMatchesStringValue != null) {
                item.pushMatches = GsonHelper.getInstance().fromJson(pushMatchesStringValue, new TypeToken<long[]>(){}.getType());
            }
            // Teams to be pushed
            String pushTeamsStringValue = getStringOrNull(prefix + UserInfoColumns.PUSH_TEAMS);
            if (pushTeamsStringValue != null) {
                item.pushTeams = GsonHelper.getInstance().fromJson(pushTeamsStringValue, new TypeToken<long[]>(){}.getType());
            }
        }
        return item;
    }
}
