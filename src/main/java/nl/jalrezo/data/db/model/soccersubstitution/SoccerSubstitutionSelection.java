package nl.jalrezo.data.db.model.soccersubstitution;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Soccer substitution
 */
public class SoccerSubstitutionSelection extends AbstractSelection<SoccerSubstitutionSelection> {
    /**
     * Used in the column qualifier only when no table name is set; see getTableName.
     */
    private String prefix = "";
    private String tableName;
    private Uri uri = SoccerSubstitutionColumns.CONTENT_URI;

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code SoccerSubstitutionCursor} object, which is positioned before the first entry, or null.
     */
    public SoccerSubstitutionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Returns null when the resolver returns no cursor. The cursor is built without this
        // selection's prefix, so it reads bare column names.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        } else {
            return new SoccerSubstitutionCursor(cursor, this);
        }
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     */
    public SoccerSubstitutionCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code SoccerSubstitutionCursor} object, which is positioned before the first entry, or null.
     */
    public SoccerSubstitutionCursor query(ContentResolver contentResolver) {
        // Uses the table-qualified FULL_PROJECTION instead of null.
        return query(contentResolver, SoccerSubstitutionColumns.FULL_PROJECTION);
    }

    public SoccerSubstitutionSelection() {
    }

    /**
     * The qualifier is captured when each filter is added, so call this before adding filters;
     * earlier filters keep the old qualifier. The trailing dot is added here.
     */
    public SoccerSubstitutionSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Qualifier put before every filtered column. Example: with prefix "sub_" and no table name it
     * is "sub_soccer_substitution.", so a filter on minute reads "sub_soccer_substitution.minute".
     * setTableName("s") makes it "s.".
     */
    private String getTableName() {
        return tableName == null ? prefix + SoccerSubstitutionColumns.TABLE_NAME + "." : tableName;
    }

    public SoccerSubstitutionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public SoccerSubstitutionSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix, table name and a separate copy of the match selection. uri is not copied, so
     * the copy queries CONTENT_URI until setUri is called.
     */
    public SoccerSubstitutionSelection(SoccerSubstitutionSelection source) {
        super(source);
        this.prefix = source.prefix;
        this.tableName = source.tableName;

        // Copy the match selection
        if (source.matchSelection != null) {
            this.matchSelection = new SoccerMatchSelection(source.matchSelection);
        }

    }

    private SoccerMatchSelection matchSelection;

    @Override
    public SoccerSubstitutionSelection _id(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Filters on MATCH__ID, the match's database _id, not its id field.
     */
    public SoccerSubstitutionSelection match(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.MATCH__ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection matchNot(long... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.MATCH__ID, toObjectArray(value));
        return this;
    }

    /**
     * Filters on the id field, not on the _id primary key; use _id for that.
     */
    public SoccerSubstitutionSelection id(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection idNot(long... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection playerInId(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.PLAYER_IN_ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection playerInIdNot(long... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.PLAYER_IN_ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection playerOutId(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.PLAYER_OUT_ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection playerOutIdNot(long... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.PLAYER_OUT_ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection minute(int... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.MINUTE, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection minuteNot(int... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.MINUTE, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection formattedMinute(String... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerSubstitutionSelection formattedMinuteNot(String... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerSubstitutionSelection formattedMinuteLike(String... value) {
        addLike(getTableName() + SoccerSubstitutionColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerSubstitutionSelection teamId(long... value) {
        addEquals(getTableName() + SoccerSubstitutionColumns.TEAM_ID, toObjectArray(value));
        return this;
    }

    public SoccerSubstitutionSelection teamIdNot(long... value) {
        addNotEquals(getTableName() + SoccerSubstitutionColumns.TEAM_ID, toObjectArray(value));
        return this;
    }

}
