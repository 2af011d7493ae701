/*
 * Builds a WHERE clause over menu_info through the AbstractSelection helpers, qualifying each
 * column with the table name. It runs the clause against a content URI to get a MenuInfoCursor.
 */
package nl.jalrezo.data.db.model.menuinfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class MenuInfoSelection extends AbstractSelection<MenuInfoSelection> {
    
    private String prefix = "";
    /**
     * Queries go to the menu_info content URI unless setUri changes it.
     */
    private Uri uri = MenuInfoColumns.CONTENT_URI;
    private String tableName;

    public MenuInfoSelection() {
    }

    public MenuInfoSelection(final String _prefix) {
        this();
        prefix = _prefix;
    }

    /**
     * The copy takes the prefix and table name, while its URI starts again at the default.
     */
    public MenuInfoSelection(MenuInfoSelection sel) {
        super(sel);
        this.prefix = sel.prefix;
        this.tableName = sel.tableName;
    }

    /**
     * A dot is appended, so pass the bare name; e.g. m gives columns like m.home_image.
     */
    public MenuInfoSelection setTableName(final String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Without setTableName the qualifier is the prefix plus menu_info., e.g. menu_info._id for an
     * empty prefix.
     */
    private String getTableName() {
        return this.tableName == null ? prefix + MenuInfoColumns.TABLE_NAME + "." : this.tableName;
    }

    public MenuInfoSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return this.uri;
    }

    /**
     * Returns null when the resolver returns no cursor. The new cursor keeps this selection.
     */
    public MenuInfoCursor query(final ContentResolver contentResolver, final String[] projection, final String order) {
        Cursor res = contentResolver.query(uri(), projection, sel(), args(), order);
        return res == null ? null : new MenuInfoCursor(res, this);
    }

    public MenuInfoCursor query(final ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public MenuInfoCursor query(final ContentResolver contentResolver) {
        return query(contentResolver, MenuInfoColumns.FULL_PROJECTION, null);
    }

    @Override
    public MenuInfoSelection _id(long... value) {
        // Primitive values are boxed by toObjectArray before being passed to addEquals.
        addEquals(getTableName() + MenuInfoColumns._ID, toObjectArray(value));
        return this;
    }

    public MenuInfoSelection singleColumn(int... value) {
        addEquals(getTableName() + MenuInfoColumns.SINGLE_COLUMN, toObjectArray(value));
        return this;
    }

    public MenuInfoSelection singleColumnNot(int... value) {
        addNotEquals(getTableName() + MenuInfoColumns.SINGLE_COLUMN, toObjectArray(value));
        return this;
    }

    public MenuInfoSelection homeImage(String... value) {
        addEquals(getTableName() + MenuInfoColumns.HOME_IMAGE, value);
        return this;
    }

    public MenuInfoSelection homeImageNot(String... value) {
        addNotEquals(getTableName() + MenuInfoColumns.HOME_IMAGE, value);
        return this;
    }

    /**
     * Each value is passed to addLike as given, so any wildcards must be part of it.
     */
    public MenuInfoSelection homeImageLike(String... value) {
        addLike(getTableName() + MenuInfoColumns.HOME_IMAGE, value);
        return this;
    }

    public MenuInfoSelection liveMatchCount(int... value) {
        addEquals(getTableName() + MenuInfoColumns.LIVE_MATCH_COUNT, toObjectArray(value));
        return this;
    }

    public MenuInfoSelection liveMatchCountNot(int... value) {
        addNotEquals(getTableName() + MenuInfoColumns.LIVE_MATCH_COUNT, toObjectArray(value));
        return this;
    }

    public MenuInfoSelection matchMapping(String... value) {
        addEquals(getTableName() + MenuInfoColumns.MATCH_MAPPING, value);
        return this;
    }

    public MenuInfoSelection matchMappingNot(String... value) {
        addNotEquals(getTableName() + MenuInfoColumns.MATCH_MAPPING, value);
        return this;
    }

    public MenuInfoSelection matchMappingLike(String... value) {
        addLike(getTableName() + MenuInfoColumns.MATCH_MAPPING, value);
        return this;
    }
}
