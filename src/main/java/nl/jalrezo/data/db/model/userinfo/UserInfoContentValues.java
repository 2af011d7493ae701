/*
 * Collects column values for writing a UserInfo row, either taken from a model or set one by one
 * with the chained put methods. The model constructors skip an id of 0 so an insert leaves the id
 * to the database, and store the long arrays as JSON text from GsonHelper, which UserInfoCursor
 * parses back. update sends the collected values to the table's content uri with the selection's
 * clause and arguments.
 */
package nl.jalrezo.data.db.model.userinfo;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * ContentValues class for the {@code user_info} table.
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "WeakerAccess"})
public class UserInfoContentValues extends AbstractContentValues {
    public UserInfoContentValues() {
    }

    public UserInfoContentValues(UserInfo item) {
        setValues(item);
    }

    // With a column list only the listed fields are written, so an update leaves the other columns
    // as stored; a null list writes every field, as the single-argument constructor does.
    public UserInfoContentValues(UserInfo item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // The id is written only when it is set and also listed, so inserting a new model
            // never carries an _id value.
            if (item._id != 0 && columns.contains(UserInfoColumns._ID)) {
                mContentValues.put(UserInfoColumns._ID, item._id);
            }
            if (columns.contains(UserInfoColumns.DEVICE_NAME)) {
                mContentValues.put(UserInfoColumns.DEVICE_NAME, item.deviceName);
            }
            if (columns.contains(UserInfoColumns.DEVICE_PLATFORM)) {
                mContentValues.put(UserInfoColumns.DEVICE_PLATFORM, item.devicePlatform);
            }
            if (columns.contains(UserInfoColumns.DEVICE_OS_VERSION)) {
                mContentValues.put(UserInfoColumns.DEVICE_OS_VERSION, item.deviceOsVersion);
            }
            // A null array is left out rather than written as NULL, so an update with this column
            // listed keeps the stored value; putPushMatchesNull clears it explicitly.
            if (columns.contains(UserInfoColumns.PUSH_MATCHES) && item.pushMatches != null) {
                // Stored as JSON array text, so an array holding 3 and 7 becomes [3,7].
                mContentValues.put(UserInfoColumns.PUSH_MATCHES, GsonHelper.getInstance().toJson(item.pushMatches));
            }
            if (columns.contains(UserInfoColumns.PUSH_TEAMS) && item.pushTeams != null) {
                mContentValues.put(UserInfoColumns.PUSH_TEAMS, GsonHelper.getInstance().toJson(item.pushTeams));
            }
        }
    }

    private void setValues(UserInfo item) {
        // Same rule as the listed-column path: id 0 means not stored yet, so it is left out.
        if (item._id != 0) {
            mContentValues.put(UserInfoColumns._ID, item._id);
        }
        mContentValues.put(UserInfoColumns.DEVICE_NAME, item.deviceName);
        mContentValues.put(UserInfoColumns.DEVICE_PLATFORM, item.devicePlatform);
        mContentValues.put(UserInfoColumns.DEVICE_OS_VERSION, item.deviceOsVersion);
        if (item.pushMatches != null) {
            mContentValues.put(UserInfoColumns.PUSH_MATCHES, GsonHelper.getInstance().toJson(item.pushMatches));
        }
        if (item.pushTeams != null) {
            mContentValues.put(UserInfoColumns.PUSH_TEAMS, GsonHelper.getInstance().toJson(item.pushTeams));
        }
    }

    @Override
    public Uri uri() {
        return UserInfoColumns.CONTENT_URI;
    }

    public int update(ContentResolver contentResolver, UserInfoSelection where) {
        // A null selection passes no clause and no arguments to the resolver.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    /**
     * Push token device name
     */
    public UserInfoContentValues putDeviceName(String value) {
        mContentValues.put(UserInfoColumns.DEVICE_NAME, value);
        return this;
    }

    public UserInfoContentValues putDeviceNameNull() {
        mContentValues.putNull(UserInfoColumns.DEVICE_NAME);
        return this;
    }

    /**
     * Push token platform
     */
    public UserInfoContentValues putDevicePlatform(String value) {
        mContentValues.put(UserInfoColumns.DEVICE_PLATFORM, value);
        return this;
    }

    public UserInfoContentValues putDevicePlatformNull() {
        mContentValues.putNull(UserInfoColumns.DEVICE_PLATFORM);
        return this;
    }

    /**
     * Push token platform version
     */
    public UserInfoContentValues putDeviceOsVersion(String value) {
        mContentValues.put(UserInfoColumns.DEVICE_OS_VERSION, value);
        return this;
    }

    public UserInfoContentValues putDeviceOsVersionNull() {
        mContentValues.putNull(UserInfoColumns.DEVICE_OS_VERSION);
        return this;
    }

    /**
     * Matches to be pushed
     */
    public UserInfoContentValues putPushMatches(long[] value) {
        // Unlike the model constructors, a null array here writes an explicit NULL to the column.
        if (value == null) {
            mContentValues.putNull(UserInfoColumns.PUSH_MATCHES);
        } else {
            mContentValues.put(UserInfoColumns.PUSH_MATCHES, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public UserInfoContentValues putPushMatchesNull() {
        mContentValues.putNull(UserInfoColumns.PUSH_MATCHES);
        return this;
    }

    /**
     * Teams to be pushed
     */
    public UserInfoContentValues putPushTeams(long[] value) {
        if (value == null) {
            mContentValues.putNull(UserInfoColumns.PUSH_TEAMS);
        } else {
            mContentValues.put(UserInfoColumns.PUSH_TEAMS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public UserInfoContentValues putPushTeamsNull() {
        mContentValues.putNull(UserInfoColumns.PUSH_TEAMS);
        return this;
    }
}
