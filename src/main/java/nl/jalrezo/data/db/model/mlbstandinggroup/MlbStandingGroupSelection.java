package nl.jalrezo.data.db.model.mlbstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionColumns;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the WHERE clause for mlb_standing_group rows. It can also carry a nested positions
 * selection with its own sort order and projection.
 */
public class MlbStandingGroupSelection extends AbstractSelection<MlbStandingGroupSelection> {
    /**
     * Prefixed to the default table qualifier. For example, prefix "g_" makes the _id filter read
     * "g_mlb_standing_group._id".
     */
    private String prefix = "";

    public MlbStandingGroupSelection () {
        //empty
    }

    public MlbStandingGroupSelection (String prefix) {
        this.prefix = prefix;
    }

    /**
     * Nested selections are rebuilt through their own copy constructors rather than shared. The
     * positions projection array is shared by reference, and it is copied only when a positions
     * selection exists.
     */
    public MlbStandingGroupSelection (MlbStandingGroupSelection copy) {
        super(copy);

        this.prefix = copy.prefix;
        this.tableName = copy.tableName;
        this.uri = copy.uri;
        if (copy.leagueSelection != null) {
            leagueSelection = new MlbLeagueSelection(copy.leagueSelection);
        }
        if (copy.positionsSelection != null) {
            positionsSelection = new MlbStandingPositionSelection(copy.positionsSelection);
            positionsSortOrder = copy.positionsSortOrder;
            positionsProjection = copy.positionsProjection;
        }
    }

    private String tableName;
    public MlbStandingGroupSelection setTableName(String name) {
        // The dot is appended here, so pass the bare name: "standings" yields "standings._id". A
        // table name set here overrides the prefix.
        this.tableName = name + ".";
        return this;
    }

    private MlbLeagueSelection leagueSelection;

    private MlbStandingPositionSelection positionsSelection;
    private String positionsSortOrder = "";
    private String[] positionsProjection;

    /**
     * Instantiate a new MlbStandingPositionSelection instance and return it for calling methods on.
     * The projection will be defined by the defaults in the MlbStandingPositionColumns.FULL_PROJECTION
     * @return a new MlbStandingPositionSelection instance.
     */
    public MlbStandingPositionSelection createPositionsSelection() {
        return createPositionsSelection(MlbStandingPositionColumns.FULL_PROJECTION, "");
    }
    public MlbStandingPositionSelection createPositionsSelection(String sortOrder) {
        return createPositionsSelection(MlbStandingPositionColumns.FULL_PROJECTION, sortOrder);
    }

    /**
     * Instantiate a new MlbStandingPositionSelection instance and return it for calling methods on.
     * The projection must be supplied with the creation, no sortOrder will be used;
     * @param projection The projection that will be used in conjunction with this selection.
     * @return a new MlbStandingPositionSelection instance.
     */
    public MlbStandingPositionSelection createPositionsSelection(String[] projection) {
        return createPositionsSelection(projection, "");
    }

    /**
     * Instantiate a new MlbStandingPositionSelection instance and return it for calling methods on.
     * @param projection The projection that will be used in conjunction with this selection.
     * @param sortOrder could be "" or a predefined custom sort order.
     * @return a new MlbStandingPositionSelection instance.
     */
    public MlbStandingPositionSelection createPositionsSelection(String[] projection, String sortOrder) {
        // Each call replaces any earlier positions selection, sort order and projection.
        positionsSelection = new MlbStandingPositionSelection();
        positionsSortOrder = sortOrder;
        positionsProjection = projection;
        return positionsSelection;
    }

    public MlbStandingPositionSelection getPositionsSelection() {
        return positionsSelection;
    }

    public String getPositionsSortOrder() {
        return positionsSortOrder;
    }

    public String[] getPositionsProjection() {
        return positionsProjection;
    }

    private String getTableName() {
        // Every filter column is qualified by this value, which keeps names such as _id
        // unambiguous when other tables are joined.
        return (tableName == null) ? prefix + "mlb_standing_group." : tableName;
    }

    private Uri uri = MlbStandingGroupColumns.CONTENT_URI;

    public MlbStandingGroupSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() { return uri; }

    /**
     * Query the database
     * @param contentResolver: the contentResolver
     * @param projection: the projection
     * @param sortOrder: the sortOrder, could be "" or an actual sort order
     * @return MlbStandingGroupCursor: a cursor with the MlbStandingGroup columns
     */
    public MlbStandingGroupCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null. In that case this returns null, so callers must
        // check before using the cursor.
        return (cursor == null) ? null : new MlbStandingGroupCursor(cursor, this);
    }

    /**
     * Query the database
     * @param contentResolver: the contentResolver
     * @param projection: the projection
     * @return MlbStandingGroupCursor: a cursor with the MlbStandingGroup columns
     */
    public MlbStandingGroupCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves ordering to the content provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the database
     * @param contentResolver: the contentResolver
     * @return MlbStandingGroupCursor: a cursor with the MlbStandingGroup columns
     */
    public MlbStandingGroupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, MlbStandingGroupColumns.FULL_PROJECTION, null);
    }

    @Override
    public MlbStandingGroupSelection _id(long... _id) {
        // _id is the local row key and id is a separate column; id() filters on the latter.
        addEquals(getTableName() + "_id", toObjectArray(_id));
        return this;
    }

    public MlbStandingGroupSelection league(long... league) {
        // Filters on the league__id column of this table.
        addEquals(getTableName() + "league__id", toObjectArray(league));
        return this;
    }

    public MlbStandingGroupSelection leagueNot(long... league) {
        addNotEquals(getTableName() + "league__id", toObjectArray(league));
        return this;
    }


    public MlbStandingGroupSelection id(long... id) {
        addEquals(getTableName() + "id", toObjectArray(id));
        return this;
    }

    public MlbStandingGroupSelection idNot(long... id) {
        addNotEquals(getTableName() + "id", toObjectArray(id));
        return this;
    }


    public MlbStandingGroupSelection name(String... name) {
        addEquals(getTableName() + "name", name);
        return this;
    }

    public MlbStandingGroupSelection nameNot(String... name) {
        addNotEquals(getTableName() + "name", name);
        return this;
    }

    public MlbStandingGroupSelection nameLike(String... name) {
        addLike(getTableName() + "name", name);
        return this;
    }

}
