package nl.jalrezo.data.db.model.sport;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code sport} table.
 */
public class SportSelection extends AbstractSelection<SportSelection> {
    /**
     * Put in front of the default "sport." qualifier. It is ignored once setTableName has been
     * called.
     */
    private String prefix = "";

    private String tableName;

    public SportSelection() {

    }

    public SportSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies the conditions, prefix and table name, but not the uri, which starts again at
     * CONTENT_URI.
     */
    public SportSelection(SportSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
    }

    /**
     * The dot is added here, so pass the bare table name or alias. For example, "s" makes columns
     * like "s.icon".
     */
    public SportSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * With prefix "away_" and no table name this is "away_sport.", so "name" becomes
     * "away_sport.name".
     */
    private String getTableName() {
        return tableName == null ? prefix + "sport." : tableName;
    }

    private Uri uri = SportColumns.CONTENT_URI;

    public SportSelection setUri(Uri uri) {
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
     * @param projection      The projection to use.
     * @param sortOrder       The sort order to use.
     * @return A {@link SportCursor} object, which is positioned before the first entry, or null.
     */
    public SportCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver is returned as null, not wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null)
            return null;
        return new SportCursor(cursor, this);
    }


    /**
     * Query the given content resolver using this selection. Equivalent to
     * {@code query(contentResolver, projection, null)}.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      The projection to use.
     * @return A {@link SportCursor} object, which is positioned before the first entry, or null.
     */
    public SportCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection. Equivalent to {@code query(contentResolver, SportColumns.FULL_PROJECTION)}.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link SportCursor} object, which is positioned before the first entry, or null.
     */
    public SportCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SportColumns.FULL_PROJECTION);
    }


    /**
     * Selects on the _id column
     */
    @Override
    public SportSelection _id(long... value) {
        // The long varargs are boxed first because the base class takes object values.
        addEquals(getTableName() + SportColumns._ID, toObjectArray(value));
        return this;
    }


    /**
     * Selects on the id column
     */
    public SportSelection id(long... value) {
        addEquals(getTableName() + SportColumns.ID, toObjectArray(value));
        return this;
    }

    public SportSelection idNot(long... value) {
        addNotEquals(getTableName() + SportColumns.ID, toObjectArray(value));
        return this;
    }

    /**
     * Selects on the name column
     */
    public SportSelection name(String... value) {
        addEquals(getTableName() + SportColumns.NAME, value);
        return this;
    }

    public SportSelection nameNot(String... value) {
        addNotEquals(getTableName() + SportColumns.NAME, value);
        return this;
    }

    public SportSelection nameLike(String... value) {
        addLike(getTableName() + SportColumns.NAME, value);
        return this;
    }

    /**
     * Selects on the icon column
     */
    public SportSelection icon(String... value) {
        addEquals(getTableName() + SportColumns.ICON, value);
        return this;
    }

    public SportSelection iconNot(String... value) {
        addNotEquals(getTableName() + SportColumns.ICON, value);
        return this;
    }

    /**
     * Patterns are used as given, so any wildcards must be part of the value.
     */
    public SportSelection iconLike(String... value) {
        addLike(getTableName() + SportColumns.ICON, value);
        return this;
    }

}
