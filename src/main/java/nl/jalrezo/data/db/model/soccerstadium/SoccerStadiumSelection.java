/*
 * Builds the WHERE clause and arguments for queries on the soccer stadium content URI and runs
 * them, wrapping the result in a SoccerStadiumCursor. Each filter method appends one condition on
 * a column qualified by the table name and returns this, so calls chain, e.g. new
 * SoccerStadiumSelection().city("Lisbon").nameLike("%Park%").query(resolver). The bookkeeping of
 * conditions and arguments is left to AbstractSelection through addEquals, addNotEquals and
 * addLike, read back with sel() and args().
 */
package nl.jalrezo.data.db.model.soccerstadium;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerStadiumSelection extends AbstractSelection<SoccerStadiumSelection> {

    private String prefix = "";

    /**
     * Queries go to this URI unless setUri replaced it; uri() and therefore query use it.
     */
    private Uri uri = SoccerStadiumColumns.CONTENT_URI;

    public SoccerStadiumSelection() {
    }

    public SoccerStadiumSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Takes over the prefix and table qualifier of other; the URI starts again from the default
     * CONTENT_URI.
     */
    public SoccerStadiumSelection(SoccerStadiumSelection other) {
        super(other);
        this.prefix = other.prefix;
        this.tableName = other.tableName;
    }

    private String tableName;

    /**
     * The dot is appended here, so pass a bare name: setTableName("s") makes conditions use
     * "s.name".
     */
    public SoccerStadiumSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Without an explicit table name the qualifier is the prefix plus "soccer_stadium.", e.g.
     * prefix "x_" gives "x_soccer_stadium.city".
     */
    private String getTableName() {
        return this.tableName == null ? (this.prefix + "soccer_stadium.") : this.tableName;
    }

    public SoccerStadiumSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Returns null when the resolver gives no cursor; otherwise the new cursor keeps a reference
     * to this selection.
     */
    public SoccerStadiumCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(
                uri(),
                projection,
                sel(),
                args(),
                sortOrder);
        return cursor == null ? null : new SoccerStadiumCursor(cursor, this);
    }

    public SoccerStadiumCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SoccerStadiumCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerStadiumColumns.FULL_PROJECTION);
    }

    @Override
    public SoccerStadiumSelection _id(long... value) {
        // The long varargs are boxed through toObjectArray before being handed on as condition
        // arguments.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public SoccerStadiumSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerStadiumSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerStadiumSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerStadiumSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerStadiumSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public SoccerStadiumSelection city(String... value) {
        addEquals(getTableName() + "city", value);
        return this;
    }

    public SoccerStadiumSelection cityNot(String... value) {
        addNotEquals(getTableName() + "city", value);
        return this;
    }

    public SoccerStadiumSelection cityLike(String... value) {
        addLike(getTableName() + "city", value);
        return this;
    }

    public SoccerStadiumSelection country(String... value) {
        addEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerStadiumSelection countryNot(String... value) {
        addNotEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerStadiumSelection countryLike(String... value) {
        addLike(getTableName() + "country", value);
        return this;
    }
}
