package nl.jalrezo.data.db.model.soccerlineup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_lineup} table.
 */
public class SoccerLineupSelection extends AbstractSelection<SoccerLineupSelection> {

    private String prefix = "";
    /**
     * Defaults to the lineup content URI until setUri replaces it.
     */
    private Uri uri = SoccerLineupColumns.CONTENT_URI;

    private SoccerLineupPositionsSelection playersSelection;
    private String playersSortOrder = "";
    private String[] playersProjection;

    private String tableName;

    public SoccerLineupSelection() {
        super();
    }

    public SoccerLineupSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * The copy does not carry over uri, so it starts with CONTENT_URI. The nested selection is
     * rebuilt through its own copy constructor, but the projection array is the same instance as
     * in the original.
     */
    public SoccerLineupSelection(SoccerLineupSelection o) {
        super(o);
        prefix = o.prefix;
        tableName = o.tableName;

        // Sort order and projection are only taken over together with a nested selection.
        if(o.playersSelection != null)
        {
            playersSelection = new SoccerLineupPositionsSelection(o.playersSelection);
            playersSortOrder = o.playersSortOrder;
            playersProjection = o.playersProjection;
        }
    }

    /**
     * If the selection should be targeted for a different table (eg. this is a child selection
     * of a parent object that has these fields), then set a tablename
     * @param tableName Table name
     * @return Instance of self
     */
    public SoccerLineupSelection setTableName(String tableName) {
        // The dot is added here, so pass a bare table name: "match" makes columns like
        // "match.match_id".
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Create a new SoccerLineupPositions selection that will be placed inside
     * this selection
     */
    public SoccerLineupPositionsSelection createPlayersSelection() {
        // Uses the full projection and an empty sort order.
        return createPlayersSelection(SoccerLineupPositionsColumns.FULL_PROJECTION, "");
    }

    /**
     * Create a new SoccerLineupPositions selection that will be placed inside
     * this selection
     */
    public SoccerLineupPositionsSelection createPlayersSelection(String sortOrder) {
        return createPlayersSelection(SoccerLineupPositionsColumns.FULL_PROJECTION, sortOrder);
    }

    /**
     * Create a new SoccerLineupPositions selection that will be placed inside
     * this selection
     */
    public SoccerLineupPositionsSelection createPlayersSelection(String[] projection) {
        return createPlayersSelection(projection, "");
    }

    /**
     * Create a new SoccerLineupPositions selection that will be placed inside
     * this selection
     */
    public SoccerLineupPositionsSelection createPlayersSelection(String[] projection, String sortOrder) {
        // Each call replaces any earlier nested selection. The returned object is the one get and
        // getAll read later, so conditions added to it take effect.
        playersSelection = new SoccerLineupPositionsSelection();
        playersSortOrder = sortOrder;
        playersProjection = projection;
        return playersSelection;
    }

    /** @return SoccerLineupPositions selection inside this object's selection */
    public SoccerLineupPositionsSelection getPlayersSelection() {
        return playersSelection;
    }

    /** @return Sort order for SoccerLineupPositions selection inside this object's selection */
    public String getPlayersSortOrder() {
        return playersSortOrder;
    }

    /** @return Projection for SoccerLineupPositions selection inside this object's selection */
    public String[] getPlayersProjection() {
        return playersProjection;
    }

    // Use the passed tableName object if it's set, or fall back to the prefix
    private String getTableName() {
        // With no table name set, columns are qualified as prefix + "soccer_lineup."; with prefix
        // "p_" that gives "p_soccer_lineup.match_id".
        return tableName == null ? prefix + "soccer_lineup." : tableName;
    }

    public SoccerLineupSelection setUri(Uri uri) {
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
     * @param projection      A list of which columns to return. Passing null will return
     *                        all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause
     *                        (excluding the ORDER BY itself). Passing null will use the
     *                        default sort order, which may be unordered.
     * @return A {@link SoccerLineupCursor} object, which is
     * positioned before the first entry, or null.
     * @see android.content.ContentResolver#query(android.net.Uri, String[],
     * String, String[], String)
     */
    public SoccerLineupCursor query(ContentResolver contentResolver, String[] projection,
                                    String sortOrder) {
        // Returns null when the resolver returns null, so callers must check before use.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        // Passing this lets the cursor use the nested players selection when loading children.
        return new SoccerLineupCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return
     *                        all columns, which is inefficient.
     * @return A {@link SoccerLineupCursor} object, which is
     * positioned before the first entry, or null.
     * @see android.content.ContentResolver#query(android.net.Uri, String[],
     * String, String[], String)
     */
    public SoccerLineupCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * This will cause all fields to be queried.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link SoccerLineupCursor} object, which is
     * positioned before the first entry, or null.
     */
    public SoccerLineupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerLineupColumns.FULL_PROJECTION, null);
    }

    /**
     * <code>_id=value</code><br/>
     */
    @Override
    public SoccerLineupSelection _id(long... value) {
        // toObjectArray boxes the long values because addEquals takes objects; every value passed
        // goes into the one condition on _id.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * <code>match_id=value</code><br/>
     */
    public SoccerLineupSelection matchId(long... value) {
        addEquals(getTableName() + "match_id", toObjectArray(value));
        return this;
    }

    /**
     * <code>match_id!=value</code><br/>
     */
    public SoccerLineupSelection matchIdNot(long... value) {
        addNotEquals(getTableName() + "match_id", toObjectArray(value));
        return this;
    }

    /**
     * <code>formation=value</code><br/>
     */
    public SoccerLineupSelection formation(String... value) {
        addEquals(getTableName() + "formation", value);
        return this;
    }

    /**
     * <code>formation!=value</code><br/>
     */
    public SoccerLineupSelection formationNot(String... value) {
        addNotEquals(getTableName() + "formation", value);
        return this;
    }

    /**
     * <code>formation LIKE value</code><br/>
     */
    public SoccerLineupSelection formationLike(String... value) {
        addLike(getTableName() + "formation", value);
        return this;
    }
}
