/*
 * Builds the where clause and arguments for queries on the standing-position table through chained
 * methods that each add a condition on one column and return this. Each column name is qualified
 * with a table name, either the one given to setTableName or the prefix plus
 * "mlb_standing_position.", which keeps conditions unambiguous when tables are joined. query()
 * runs the clause against the selection's URI, by default the table's content URI, and wraps the
 * result in an MlbStandingPositionCursor. How conditions combine and how values become arguments
 * is left to AbstractSelection.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class MlbStandingPositionSelection extends AbstractSelection<MlbStandingPositionSelection> {
    private String prefix = "";
    /**
     * Once set it already ends in a dot; null means the prefix-based default is used.
     */
    private String tableName;
    private Uri uri = MlbStandingPositionColumns.CONTENT_URI;
    private MlbStandingGroupSelection standing_groupSelection;

    public MlbStandingPositionSelection() {}

    public MlbStandingPositionSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix and table name and makes a new copy of the group selection, so changing one
     * group selection does not affect the other. The uri is not copied, so the copy starts with
     * the table's content URI.
     */
    public MlbStandingPositionSelection(MlbStandingPositionSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        if (selection.standing_groupSelection != null) {
            this.standing_groupSelection = new MlbStandingGroupSelection(selection.standing_groupSelection);
        }
    }

    /**
     * Set the table name used to qualify the column names of this selection.
     */
    public MlbStandingPositionSelection setTableName(String tableName) {
        // The dot is appended here, e.g. "p" makes _id(5) test "p._id". Each condition takes the
        // name when it is added, so this must be called before the condition methods.
        this.tableName = tableName + ".";

        return this;
    }

    /**
     * Returns table name if set; otherwise prefix plus the default table name
     */
    private String getTableName() {
        // With prefix "pos_" and no table name set, _id becomes "pos_mlb_standing_position._id".
        return this.tableName == null ? (this.prefix + "mlb_standing_position.") : this.tableName;
    }

    /**
     * Set the uri to be used when performing a request.
     */
    public MlbStandingPositionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return this.uri;
    }

    public MlbStandingPositionCursor query(ContentResolver contentResolver, String[] projection, String
            sortOrder) {
        // A null cursor from the resolver is returned as null rather than wrapped. The cursor is
        // given this selection, not its prefix, so it reads unprefixed column names.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new MlbStandingPositionCursor(cursor, this);
    }

    public MlbStandingPositionCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public MlbStandingPositionCursor query(ContentResolver contentResolver) {
        // Without a projection, every column in FULL_PROJECTION is requested.
        return query(contentResolver, MlbStandingPositionColumns.FULL_PROJECTION);
    }

    @Override
    public MlbStandingPositionSelection _id(long... value) {
        // Primitive varargs are boxed by toObjectArray before reaching the base methods; the
        // String variants below pass their arrays directly.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection standing_group(long... value) {
        addEquals(getTableName() + "standing_group__id", toObjectArray(value));
        return this;
    }

    /**
     * The Not variants take the same values as their matching equality methods but add their
     * conditions through addNotEquals.
     */
    public MlbStandingPositionSelection standing_groupNot(long... value) {
        addNotEquals(getTableName() + "standing_group__id", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection won(int... value) {
        addEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection wonNot(int... value) {
        addNotEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection lost(int... value) {
        addEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection lostNot(int... value) {
        addNotEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public MlbStandingPositionSelection teamName(String... value) {
        addEquals(getTableName() + "team_name", value);
        return this;
    }

    public MlbStandingPositionSelection teamNameNot(String... value) {
        addNotEquals(getTableName() + "team_name", value);
        return this;
    }

    /**
     * LIKE conditions are offered only for the two text columns.
     */
    public MlbStandingPositionSelection teamNameLike(String... value) {
        addLike(getTableName() + "team_name", value);
        return this;
    }

    public MlbStandingPositionSelection teamIcon(String... value) {
        addEquals(getTableName() + "team_icon", value);
        return this;
    }

    public MlbStandingPositionSelection teamIconNot(String... value) {
        addNotEquals(getTableName() + "team_icon", value);
        return this;
    }

    public MlbStandingPositionSelection teamIconLike(String... value) {
        addLike(getTableName() + "team_icon", value);
        return this;
    }

}
