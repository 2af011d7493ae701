package nl.jalrezo.data.db.model.soccerteam;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_team} table.
 */
public class SoccerTeamSelection extends AbstractSelection<SoccerTeamSelection> {
    /**
     * Put in front of the default "soccer_team." qualifier. It is ignored once setTableName has
     * been called.
     */
    private String prefix = "";

    private String tableName;

    public SoccerTeamSelection() {

    }

    public SoccerTeamSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies the conditions, prefix and table name, so the copy builds the same qualified column
     * names. The uri is not copied and starts again at CONTENT_URI.
     */
    public SoccerTeamSelection(SoccerTeamSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
    }

    /**
     * The dot is added here, so pass the bare table name or alias. For example, "t" makes columns
     * like "t.name".
     */
    public SoccerTeamSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Qualifier placed in front of every column name in a condition. With prefix "home_" and no
     * table name this gives "home_soccer_team.", so "name" becomes "home_soccer_team.name".
     */
    private String getTableName() {
        return tableName == null ? prefix + "soccer_team." : tableName;
    }

    private Uri uri = SoccerTeamColumns.CONTENT_URI;

    public SoccerTeamSelection setUri(Uri uri) {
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
     * @return A {@link SoccerTeamCursor} object, which is positioned before the first entry, or null.
     */
    public SoccerTeamCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver is returned as null, not wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null)
            return null;
        return new SoccerTeamCursor(cursor, this);
    }


    /**
     * Query the given content resolver using this selection. Equivalent to
     * {@code query(contentResolver, projection, null)}.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      The projection to use.
     * @return A {@link SoccerTeamCursor} object, which is positioned before the first entry, or null.
     */
    public SoccerTeamCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection. Equivalent to {@code query(contentResolver, SoccerTeamColumns.FULL_PROJECTION)}.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link SoccerTeamCursor} object, which is positioned before the first entry, or null.
     */
    public SoccerTeamCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerTeamColumns.FULL_PROJECTION);
    }


    /**
     * Selects on the _id column
     */
    @Override
    public SoccerTeamSelection _id(long... value) {
        // The long varargs are boxed first because the base class takes object values.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }


    /**
     * Selects on the id column
     */
    public SoccerTeamSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerTeamSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * Selects on the logo column
     */
    public SoccerTeamSelection logo(String... value) {
        addEquals(getTableName() + "logo", value);
        return this;
    }

    public SoccerTeamSelection logoNot(String... value) {
        addNotEquals(getTableName() + "logo", value);
        return this;
    }

    /**
     * Patterns are used as given, so any wildcards must be part of the value.
     */
    public SoccerTeamSelection logoLike(String... value) {
        addLike(getTableName() + "logo", value);
        return this;
    }

    /**
     * Selects on the name column
     */
    public SoccerTeamSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerTeamSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerTeamSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    /**
     * Selects on the short_name column
     */
    public SoccerTeamSelection shortName(String... value) {
        addEquals(getTableName() + "short_name", value);
        return this;
    }

    public SoccerTeamSelection shortNameNot(String... value) {
        addNotEquals(getTableName() + "short_name", value);
        return this;
    }

    public SoccerTeamSelection shortNameLike(String... value) {
        addLike(getTableName() + "short_name", value);
        return this;
    }

}
