/*
 * Builds the WHERE clause and its arguments for queries on the nfl_standing_position table through
 * chained filter methods. Each filter qualifies its column with a table prefix, hands the column
 * and values to the base class's addEquals, addNotEquals or addLike, and returns this instance.
 * query sends the accumulated sel() and args() to a ContentResolver at the stored uri and wraps a
 * non-null cursor in an NflStandingPositionCursor. The qualifier is read when each filter is
 * added, so setTableName must come before the filters it should affect.
 */
package nl.jalrezo.data.db.model.nflstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code nfl_standing_position} table.
 */
public class NflStandingPositionSelection extends AbstractSelection<NflStandingPositionSelection> {
    /**
     * Put in front of the default table name, so a prefix "p_" turns the id column into
     * "p_nfl_standing_position._id".
     */
    private String prefix = "";
    private Uri uri = NflStandingPositionColumns.CONTENT_URI;
    /**
     * Null until setTableName is called; once set, it replaces both prefix and the default table
     * name.
     */
    private String tableName;
    private NflStandingGroupSelection standing_groupSelection;

    public NflStandingPositionSelection() {
    }

    public NflStandingPositionSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The group selection is copied into a new object, so changes to the copy's group selection do
     * not reach the original.
     */
    public NflStandingPositionSelection(NflStandingPositionSelection other) {
        super(other);
        prefix = other.prefix;
        uri = other.uri;
        tableName = other.tableName;
        if (other.standing_groupSelection != null) {
            standing_groupSelection = new NflStandingGroupSelection(other.standing_groupSelection);
        }
    }

    public NflStandingPositionSelection setTableName(String tableName) {
        // Stored with the trailing dot, so setTableName("sp") makes the filters use "sp._id",
        // "sp.won" and so on.
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        if (tableName == null) {
            return prefix + "nfl_standing_position.";
        } else {
            return tableName;
        }
    }

    public NflStandingPositionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public NflStandingPositionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is passed on as null rather than wrapped.
        return cursor == null ? null : new NflStandingPositionCursor(cursor, this);
    }

    public NflStandingPositionCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    public NflStandingPositionCursor query(ContentResolver contentResolver) {
        // Asks for the full projection when the caller names no columns.
        return query(contentResolver, NflStandingPositionColumns.FULL_PROJECTION, null);
    }

    @Override
    public NflStandingPositionSelection _id(long... value) {
        // Primitive varargs are boxed by toObjectArray because the base methods take object
        // arrays; several values give one condition over all of them.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection standing_group(long... value) {
        // Filters on the foreign key column that refers to the standing group row.
        addEquals(getTableName() + "standing_group__id", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection standing_groupNot(long... value) {
        // The Not variants use addNotEquals with the same column and values as their positive
        // forms.
        addNotEquals(getTableName() + "standing_group__id", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection position(int... value) {
        addEquals(getTableName() + "position", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection positionNot(int... value) {
        addNotEquals(getTableName() + "position", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection won(int... value) {
        addEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection wonNot(int... value) {
        addNotEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection lost(int... value) {
        addEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection lostNot(int... value) {
        addNotEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection ties(int... value) {
        addEquals(getTableName() + "ties", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection tiesNot(int... value) {
        addNotEquals(getTableName() + "ties", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection teamName(String... value) {
        addEquals(getTableName() + "team_name", value);
        return this;
    }

    public NflStandingPositionSelection teamNameNot(String... value) {
        addNotEquals(getTableName() + "team_name", value);
        return this;
    }

    public NflStandingPositionSelection teamNameLike(String... value) {
        // The Like variants pass the strings unchanged to addLike, so any pattern characters come
        // from the caller or the base class.
        addLike(getTableName() + "team_name", value);
        return this;
    }

    public NflStandingPositionSelection teamIcon(String... value) {
        addEquals(getTableName() + "team_icon", value);
        return this;
    }

    public NflStandingPositionSelection teamIconNot(String... value) {
        addNotEquals(getTableName() + "team_icon", value);
        return this;
    }

    public NflStandingPositionSelection teamIconLike(String... value) {
        addLike(getTableName() + "team_icon", value);
        return this;
    }

    public NflStandingPositionSelection competitionName(String... value) {
        addEquals(getTableName() + "competition_name", value);
        return this;
    }

    public NflStandingPositionSelection competitionNameNot(String... value) {
        addNotEquals(getTableName() + "competition_name", value);
        return this;
    }

    public NflStandingPositionSelection competitionNameLike(String... value) {
        addLike(getTableName() + "competition_name", value);
        return this;
    }

    /**
     * competition_id is a long column, so it takes long values like the _id and standing group
     * filters.
     */
    public NflStandingPositionSelection competitionId(long... value) {
        addEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }

    public NflStandingPositionSelection competitionIdNot(long... value) {
        addNotEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }

}
