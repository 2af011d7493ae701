package nl.jalrezo.data.db.model.nflstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nflleague.NflLeagueSelection;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionColumns;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code nfl_standing_group} table.
 */
public class NflStandingGroupSelection extends AbstractSelection<NflStandingGroupSelection> {

    /**
     * Defaults to the table's content URI; setUri sends queries elsewhere.
     */
    private Uri uri = NflStandingGroupColumns.CONTENT_URI;

    private String prefix = "";

    public NflStandingGroupSelection() {
    }

    public NflStandingGroupSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Sub-selections are copied so changing the copy leaves the original alone, but the projection
     * array itself is shared. Sort order and projection are copied only along with a positions
     * selection.
     */
    public NflStandingGroupSelection(NflStandingGroupSelection old) {
        super(old);
        prefix = old.prefix;
        tableName = old.tableName;
        if (old.leagueSelection != null)
            leagueSelection = new NflLeagueSelection(old.leagueSelection);
        if (old.positionsSelection != null) {
            positionsSelection = new NflStandingPositionSelection(old.positionsSelection);
            positionsSortOrder = old.positionsSortOrder;
            positionsProjection = old.positionsProjection;
        }
    }

    private String tableName;

    public NflStandingGroupSelection setTableName(String tableName) {
        // The dot is appended here so the result can go straight before a column name: "g" gives
        // "g.name".
        this.tableName = tableName+".";
        return this;
    }


    private NflLeagueSelection leagueSelection;
    public NflStandingPositionSelection createPositionsSelection() {
        return createPositionsSelection(NflStandingPositionColumns.FULL_PROJECTION, "");
    }

    public NflStandingPositionSelection createPositionsSelection(String sortOrder) {
        return createPositionsSelection(NflStandingPositionColumns.FULL_PROJECTION, sortOrder);
    }

    public NflStandingPositionSelection createPositionsSelection(String[] projection) {
        return createPositionsSelection(projection, "");
    }

    /**
     * Replaces any earlier positions selection. The caller fills in the returned object, which the
     * cursor's lazy loading then uses with this sort order and projection.
     */
    public NflStandingPositionSelection createPositionsSelection(String[] projection, String sortOrder) {
        positionsSelection = new NflStandingPositionSelection();
        positionsSortOrder = sortOrder;
        positionsProjection = projection;
        return positionsSelection;
    }

    private NflStandingPositionSelection positionsSelection;
    /**
     * Get the selection used to load the {@code NflStandingPosition} positions of each group.
     */
    public NflStandingPositionSelection getPositionsSelection() {
        return positionsSelection;
    }

    private String positionsSortOrder = "";
    public String getPositionsSortOrder() {
        return positionsSortOrder;
    }

    private String[] positionsProjection;
    public String[] getPositionsProjection() {
        return positionsProjection;
    }
    private String getTableName() {
        // An explicit table name wins over the prefix. With prefix "a_" and no table name set,
        // columns read "a_nfl_standing_group._id".
        return tableName != null ? tableName : prefix + "nfl_standing_group" + ".";
    }

    public NflStandingGroupSelection setUri(Uri uri) {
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
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code NflStandingGroupCursor} object, which is positioned before the first entry, or null.
     */
    public NflStandingGroupCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Returns null when the resolver does. The cursor keeps this selection so lazy loading can
        // use the positions selection.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        } else {
            return new NflStandingGroupCursor(cursor, this);
        }
    }


    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public NflStandingGroupCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }


    /**
     * Equivalent of calling {@code query(contentResolver, NflStandingGroupColumns.FULL_PROJECTION, null)}.
     */
    public NflStandingGroupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, NflStandingGroupColumns.FULL_PROJECTION);
    }



    @Override
    public NflStandingGroupSelection _id(long... value) {
        // Every filter qualifies its column with the table name so it stays unambiguous in joined
        // queries.
        addEquals(getTableName() + NflStandingGroupColumns._ID, toObjectArray(value));
        return this;
    }


    public NflStandingGroupSelection league(long... value) {
        addEquals(getTableName() + NflStandingGroupColumns.LEAGUE__ID, toObjectArray(value));
        return this;
    }

    public NflStandingGroupSelection leagueNot(long... value) {
        addNotEquals(getTableName() + NflStandingGroupColumns.LEAGUE__ID, toObjectArray(value));
        return this;
    }


    public NflStandingGroupSelection id(long... value) {
        addEquals(getTableName() + NflStandingGroupColumns.ID, toObjectArray(value));
        return this;
    }

    public NflStandingGroupSelection idNot(long... value) {
        addNotEquals(getTableName() + NflStandingGroupColumns.ID, toObjectArray(value));
        return this;
    }


    public NflStandingGroupSelection name(String... value) {
        addEquals(getTableName() + NflStandingGroupColumns.NAME, value);
        return this;
    }

    public NflStandingGroupSelection nameNot(String... value) {
        addNotEquals(getTableName() + NflStandingGroupColumns.NAME, value);
        return this;
    }

    public NflStandingGroupSelection nameLike(String... value) {
        addLike(getTableName() + NflStandingGroupColumns.NAME, value);
        return this;
    }
}
