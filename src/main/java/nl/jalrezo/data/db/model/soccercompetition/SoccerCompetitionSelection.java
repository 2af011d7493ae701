/*
 * Builds the WHERE clause for soccer competition queries through chained filter methods and runs
 * it against a content provider. Each filter qualifies its column with a table name, passes column
 * and values to the base class's addEquals, addNotEquals or addLike, and returns this, so calls
 * chain, e.g. new SoccerCompetitionSelection().seasonId(7).favourite(true).query(resolver). query
 * sends uri(), sel() and args() to the ContentResolver and wraps any cursor it gets in a
 * SoccerCompetitionCursor. Filter methods exist for every column in three shapes: equals,
 * not-equals and, for text columns, like.
 */
package nl.jalrezo.data.db.model.soccercompetition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerCompetitionSelection extends AbstractSelection<SoccerCompetitionSelection> {

    /**
     * Used only to build the default table qualifier; cursors made by query do not receive it.
     */
    private String prefix = "";
    private String tableName;
    /**
     * Target of every query; stays CONTENT_URI until setUri replaces it.
     */
    private Uri uri = SoccerCompetitionColumns.CONTENT_URI;

    public SoccerCompetitionSelection() {
        super();
    }

    /**
     * Copies prefix and tableName, but uri starts again at CONTENT_URI, so a copy of a selection
     * with a custom uri needs setUri once more.
     */
    public SoccerCompetitionSelection(SoccerCompetitionSelection other) {
        super(other);
        prefix = other.prefix;
        tableName = other.tableName;
    }

    public SoccerCompetitionSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * Appends the dot itself: setTableName("c") makes later filters use "c.name". Filters resolve
     * the qualifier when they are called, so those added before this call keep the old one.
     */
    public SoccerCompetitionSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Without an explicit table name the qualifier is prefix plus "soccer_competition.", e.g.
     * prefix "p_" gives "p_soccer_competition.id".
     */
    private String getTableName(){
        return tableName == null ? prefix + "soccer_competition." : tableName;
    }

    public SoccerCompetitionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public SoccerCompetitionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Returns null when the ContentResolver does; otherwise the cursor gets this selection but
        // reads columns with an empty prefix.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new SoccerCompetitionCursor(cursor, this);
    }

    public SoccerCompetitionCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves the rows in the provider's default order.
        return query(contentResolver, projection, null);
    }

    public SoccerCompetitionCursor query(ContentResolver contentResolver) {
        // Requests every column in FULL_PROJECTION, with no sort order.
        return query(contentResolver, SoccerCompetitionColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerCompetitionSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection id(long... value) {
        // Primitive varargs are boxed by toObjectArray before reaching addEquals; several values,
        // as in id(3, 4), go to the base class in one call.
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection seasonId(long... value) {
        addEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection seasonIdNot(long... value) {
        addNotEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection currentRound(int... value) {
        addEquals(getTableName() + "current_round", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection currentRoundNot(int... value) {
        addNotEquals(getTableName() + "current_round", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection totalRounds(int... value) {
        addEquals(getTableName() + "total_rounds", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection totalRoundsNot(int... value) {
        addNotEquals(getTableName() + "total_rounds", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection country(String... value) {
        // String filters need no boxing and pass the varargs array exactly as given.
        addEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerCompetitionSelection countryNot(String... value) {
        addNotEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerCompetitionSelection countryLike(String... value) {
        addLike(getTableName() + "country", value);
        return this;
    }

    public SoccerCompetitionSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerCompetitionSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerCompetitionSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public SoccerCompetitionSelection icon(String... value) {
        addEquals(getTableName() + "icon", value);
        return this;
    }

    public SoccerCompetitionSelection iconNot(String... value) {
        addNotEquals(getTableName() + "icon", value);
        return this;
    }

    public SoccerCompetitionSelection iconLike(String... value) {
        addLike(getTableName() + "icon", value);
        return this;
    }

    public SoccerCompetitionSelection pushEnabled(boolean... value) {
        // Booleans are boxed to Boolean objects; how they match the stored column is decided by
        // addEquals.
        addEquals(getTableName() + "push_enabled", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection pushEnabledNot(boolean... value) {
        addNotEquals(getTableName() + "push_enabled", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection favourite(boolean... value) {
        addEquals(getTableName() + "favourite", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection favouriteNot(boolean... value) {
        addNotEquals(getTableName() + "favourite", toObjectArray(value));
        return this;
    }

    public SoccerCompetitionSelection background_image(String... value) {
        addEquals(getTableName() + "background_image", value);
        return this;
    }

    public SoccerCompetitionSelection background_imageNot(String... value) {
        addNotEquals(getTableName() + "background_image", value);
        return this;
    }

    public SoccerCompetitionSelection background_imageLike(String... value) {
        addLike(getTableName() + "background_image", value);
        return this;
    }
}
