package nl.jalrezo.data.db.model.tennisround;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection helper for the {@code tennis_round} table.
 */
public class TennisRoundSelection extends AbstractSelection<TennisRoundSelection> {
    /**
     * Prepended to the default table name in getTableName(). It is ignored once setTableName is
     * called.
     */
    private String prefix = "";

    public TennisRoundSelection() {
    }

    /**
     * Copies the prefix and table name. The uri is not copied, so the copy queries CONTENT_URI
     * until setUri is called.
     */
    public TennisRoundSelection(TennisRoundSelection otherSelection) {
        super(otherSelection);
        this.prefix = otherSelection.prefix;
        this.tableName = otherSelection.tableName;
    }

    public TennisRoundSelection(String prefix) {
        this.prefix = prefix;
    }

    private String tableName;

    /**
     * The dot is appended here so that column names can be concatenated directly. Pass the bare
     * name: setTableName("tr") yields "tr.id".
     */
    public TennisRoundSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Every column in the where clause is qualified with this value, which keeps names
        // unambiguous when the URI joins tables. With prefix "" the column becomes
        // "tennis_round.id".
        return tableName != null ? tableName : prefix + "tennis_round.";
    }

    private Uri uri = TennisRoundColumns.CONTENT_URI;

    /**
     * Redirects query() to another URI. Column qualification still follows getTableName().
     */
    public TennisRoundSelection setUri(Uri uri) {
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
     * @param projection The projection to use.
     * @param sortOrder The sort order.
     * @return A {@link TennisRoundCursor} object, which is positioned before the first entry, or null.
     */
    public TennisRoundCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver is passed on as null rather than wrapped.
        Cursor cursor =  contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        // The wrapper keeps this selection. It does not take over the prefix.
        return new TennisRoundCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use.
     * @return A {@link TennisRoundCursor} object, which is positioned before the first entry, or null.
     */
    public TennisRoundCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link TennisRoundCursor} object, which is positioned before the first entry, or null.
     */
    public TennisRoundCursor query(ContentResolver contentResolver) {
        // Uses the full projection, which includes _id, so fromCursor() does not drop every row.
        return query(contentResolver, TennisRoundColumns.FULL_PROJECTION);
    }

    @Override
    public TennisRoundSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection name(String... value) {
        // String varargs are passed through as they are. Numeric varargs must first be boxed with
        // toObjectArray.
        addEquals(getTableName() + "name", value);
        return this;
    }

    public TennisRoundSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public TennisRoundSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public TennisRoundSelection dateEnd(long... value) {
        addEquals(getTableName() + "date_end", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection dateEndNot(long... value) {
        addNotEquals(getTableName() + "date_end", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection dateStart(long... value) {
        addEquals(getTableName() + "date_start", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection dateStartNot(long... value) {
        addNotEquals(getTableName() + "date_start", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection ties(int... value) {
        addEquals(getTableName() + "ties", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection tiesNot(int... value) {
        addNotEquals(getTableName() + "ties", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection seasonId(long... value) {
        addEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection seasonIdNot(long... value) {
        addNotEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection tourId(long... value) {
        addEquals(getTableName() + "tour_id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection tourIdNot(long... value) {
        addNotEquals(getTableName() + "tour_id", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection prizeMoney(int... value) {
        addEquals(getTableName() + "prize_money", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection prizeMoneyNot(int... value) {
        addNotEquals(getTableName() + "prize_money", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection groups(int... value) {
        addEquals(getTableName() + "groups", toObjectArray(value));
        return this;
    }

    public TennisRoundSelection groupsNot(int... value) {
        addNotEquals(getTableName() + "groups", toObjectArray(value));
        return this;
    }

}
