package nl.jalrezo.data.db.model.tennisset;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code tennis_set} table.
 */
public class TennisSetSelection extends AbstractSelection<TennisSetSelection> {
    /**
     * An empty prefix makes getTableName() fall back to plain "tennis_set.".
     */
    private String prefix = "";
    private Uri uri = TennisSetColumns.CONTENT_URI;
    /**
     * Stays null until setTableName() is called. Once set, it already ends in "." and takes
     * precedence over prefix.
     */
    private String tableName;
    public TennisSetSelection() {
    }

    public TennisSetSelection(String prefix) {
        this.prefix = prefix;
    }

    public TennisSetSelection(TennisSetSelection source) {
        super(source);
        prefix = source.prefix;
        uri = source.uri;
        tableName = source.tableName;
    }

    public TennisSetSelection setTableName(String tableName) {
        // The "." is appended here so column names can be concatenated directly. For example,
        // setTableName("ts") makes _id(5) filter on "ts._id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // The prefix is prepended verbatim. With prefix "p_" the columns become
        // "p_tennis_set.score_home" and so on.
        return tableName == null ? (prefix + "tennis_set.") : tableName;
    }

    public TennisSetSelection setUri(Uri uri) {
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
     * @param projection      A list of which columns to return. Passing null will return all
     *                        columns.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding
     *                        the ORDER BY itself). Passing null will use the default sort order.
     * @return A {@link nl.jalrezo.data.db.model.tennisset.TennisSetCursor}
     * object, which is positioned before the first entry, or null.
     */
    public TennisSetCursor query(ContentResolver contentResolver, String[] projection,
                                   String sortOrder) {
        // Returns null when the resolver returns no cursor, so callers must check before reading.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new TennisSetCursor(cursor, this);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all
     *                        columns.
     * @return A {@link nl.jalrezo.data.db.model.tennisset.TennisSetCursor}
     * object, which is positioned before the first entry, or null.
     */
    public TennisSetCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link nl.jalrezo.data.db.model.tennisset.TennisSetCursor}
     * object, which is positioned before the first entry, or null.
     */
    public TennisSetCursor query(ContentResolver contentResolver) {
        return query(contentResolver, TennisSetColumns.FULL_PROJECTION);
    }


    @Override
    public TennisSetSelection _id(long... value) {
        // Every filter qualifies its column with getTableName(), so the clause names
        // tennis_set._id rather than a bare _id. The varargs are boxed by toObjectArray before
        // being handed to the base selection.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * The boolean values are boxed the same way as the numeric filters. The Not variants use
     * addNotEquals on the same column.
     */
    public TennisSetSelection scoreHomeHighest(boolean... value) {
        addEquals(getTableName() + "score_home_highest", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreHomeHighestNot(boolean... value) {
        addNotEquals(getTableName() + "score_home_highest", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreAwayHighest(boolean... value) {
        addEquals(getTableName() + "score_away_highest", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreAwayHighestNot(boolean... value) {
        addNotEquals(getTableName() + "score_away_highest", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreHome(int... value) {
        addEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreHomeNot(int... value) {
        addNotEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreAway(int... value) {
        addEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }

    public TennisSetSelection scoreAwayNot(int... value) {
        addNotEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }

    public TennisSetSelection tiebreakHome(int... value) {
        addEquals(getTableName() + "tiebreak_home", toObjectArray(value));
        return this;
    }

    public TennisSetSelection tiebreakHomeNot(int... value) {
        addNotEquals(getTableName() + "tiebreak_home", toObjectArray(value));
        return this;
    }

    public TennisSetSelection tiebreakAway(int... value) {
        addEquals(getTableName() + "tiebreak_away", toObjectArray(value));
        return this;
    }

    public TennisSetSelection tiebreakAwayNot(int... value) {
        addNotEquals(getTableName() + "tiebreak_away", toObjectArray(value));
        return this;
    }

}
