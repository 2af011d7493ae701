package nl.jalrezo.data.db.model.userinfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code user_info} table.
 */
public class UserInfoSelection extends AbstractSelection<UserInfoSelection> {

    /**
     * Every filter column is qualified with a table part, by default prefix + "user_info."; with
     * prefix "u_" the device name filter targets "u_user_info.device_name".
     */
    private String prefix = "";
    private String tableName;
    private Uri uri = UserInfoColumns.CONTENT_URI;

    public UserInfoSelection() {}

    public UserInfoSelection(String prefix) {
	this.prefix = prefix;
    }

    /**
     * Copies the prefix and table name along with the state held by the base selection.
     */
    public UserInfoSelection(UserInfoSelection selection) {
	super(selection);
	this.prefix = selection.prefix;
	this.tableName = selection.tableName;
    }

    /**
     * The dot is appended here, so pass a bare table name or alias: "ui" gives "ui.device_name".
     * Once set, this replaces the prefix form.
     */
    public UserInfoSelection setTableName(String table) {
	tableName = table + ".";
	return this;
    }

    private String getTableName() {
	return tableName == null ? prefix + "user_info." : tableName;
    }

    public UserInfoSelection setUri(Uri uri) {
	this.uri = uri;
	return this;
    }

    @Override
    public Uri uri() {
	return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null
     *                        will use the default sort order,
     *                        which may be unordered.
     * @return A {@link UserInfoCursor} object, which is positioned before the first entry, or null.
     */
    public UserInfoCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
	// Returns null when the resolver gives no cursor, so callers must check before use.
	Cursor c = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
	if (c == null) return null;
	else return new UserInfoCursor(c, this);
    }

    public UserInfoCursor query(ContentResolver contentResolver, String[] projection) {
	return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection using all columns.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link UserInfoCursor} object, which is positioned before the first entry, or null.
     */
    public UserInfoCursor query(ContentResolver contentResolver) {
	return query(contentResolver, UserInfoColumns.FULL_PROJECTION, null);
    }

    @Override
    public UserInfoSelection _id(long... _id) {
	// The _id values are boxed because addEquals takes an object array.
	addEquals(getTableName() + "_id", toObjectArray(_id));
	return this;
    }

    public UserInfoSelection deviceName(String... deviceName) {
	addEquals(getTableName() + "device_name", deviceName);
	return this;
    }

    public UserInfoSelection deviceNameNot(String... deviceName) {
	addNotEquals(getTableName() + "device_name", deviceName);
	return this;
    }

    public UserInfoSelection deviceNameLike(String... deviceName) {
	addLike(getTableName() + "device_name", deviceName);
	return this;
    }

    public UserInfoSelection devicePlatform(String... devicePlatform) {
	addEquals(getTableName() + "device_platform", devicePlatform);
	return this;
    }

    public UserInfoSelection devicePlatformNot(String... devicePlatform) {
	addNotEquals(getTableName() + "device_platform", devicePlatform);
	return this;
    }

    public UserInfoSelection devicePlatformLike(String... devicePlatform) {
	addLike(getTableName() + "device_platform", devicePlatform);
	return this;
    }

    public UserInfoSelection deviceOsVersion(String... deviceOsVersion) {
	addEquals(getTableName() + "device_os_version", deviceOsVersion);
	return this;
    }

    public UserInfoSelection deviceOsVersionNot(String... deviceOsVersion) {
	addNotEquals(getTableName() + "device_os_version", deviceOsVersion);
	return this;
    }

    public UserInfoSelection deviceOsVersionLike(String... deviceOsVersion) {
	addLike(getTableName() + "device_os_version", deviceOsVersion);
	return this;
    }
}
