package nl.jalrezo.data.db.model.mlbleague;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupColumns;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the where clause for mlb_league queries. Every column name is prefixed with a table
 * qualifier, so the filters still resolve when the league table is joined with other tables.
 */
public class MlbLeagueSelection extends AbstractSelection<MlbLeagueSelection> {

    /**
     * Prepended to the default qualifier only. An empty prefix gives plain "mlb_league.".
     */
    private String prefix = "";

    public MlbLeagueSelection() {

    }

    public MlbLeagueSelection(String prefix) {
        this.prefix = prefix;
    }

    public MlbLeagueSelection(MlbLeagueSelection oldSelection) {
        super(oldSelection);
        // If another selection is passed into the constructor, then we create a copy of that selection. It's meant to make the
        // copy of a selection easier in syntax
        this.prefix = oldSelection.prefix;

        // The standings selection is rebuilt from the old one rather than shared. The sort order
        // and the projection array are shared by reference. The uri is not copied, so the copy
        // starts at the default content uri.
        this.tableName = oldSelection.tableName;
        if(oldSelection.standingsSelection != null) {
            this.standingsSelection = new MlbStandingGroupSelection(oldSelection.standingsSelection);
            this.standingsSortOrder = oldSelection.standingsSortOrder;
            this.standingsProjection = oldSelection.standingsProjection;
        }
    }

    private String tableName;

    /**
     * Many cursor loaders have multiple selections on the same table but in different cursor loaders.
     * In order to make a selection only on a subselection or for example one item, one can overwrite the target table.
     * It is mainly used for the selection that keeps track of the relations between tables.
     * @param tableName table name to filter on.
     * @return this, for chaining
     */
    public MlbLeagueSelection setTableName(String tableName) {
        // The trailing dot lets column names be appended directly: "league" gives "league.name".
        // Callers pass the name without a dot. Once set, the prefix is ignored.
        this.tableName = tableName + ".";
        return this;
    }

    private MlbStandingGroupSelection standingsSelection;

    private String   standingsSortOrder = "";
    private String[] standingsProjection;

    public MlbStandingGroupSelection createStandingsSelection() {
        return createStandingsSelection(MlbStandingGroupColumns.FULL_PROJECTION, "");
    }

    public MlbStandingGroupSelection createStandingsSelection(String sortOrder) {
        return createStandingsSelection(MlbStandingGroupColumns.FULL_PROJECTION, sortOrder);
    }

    public MlbStandingGroupSelection createStandingsSelection(String[] projection) {
        return createStandingsSelection(projection, "");
    }

    /**
     * Replaces any earlier standings selection, so only the last one created is kept. The getters
     * return null, or the initial values, until this is called.
     */
    public MlbStandingGroupSelection createStandingsSelection(String[] projection, String sortOrder) {
        standingsSelection     = new MlbStandingGroupSelection();
        standingsSortOrder     = sortOrder;
        standingsProjection    = projection;
        return standingsSelection;
    }

    public MlbStandingGroupSelection getStandingsSelection() {
        return standingsSelection;
    }

    public String getStandingsSortOrder() {
        return standingsSortOrder;
    }

    public String[] getStandingsProjection() {
        return standingsProjection;
    }

    private String getTableName() {
        // For example, prefix "home_" gives "home_mlb_league.". An explicit table name takes
        // precedence.
        return tableName == null ? prefix + "mlb_league." : tableName;
    }

    private Uri uri = MlbLeagueColumns.CONTENT_URI;
    public MlbLeagueSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Return a {@link MlbLeagueCursor} object which is positioned before the first entry, or null.
     */
    public MlbLeagueCursor query(ContentResolver contentResolver, String[] projection, String orderBy) {
        // Returns null when the resolver returns no cursor. The cursor keeps this selection,
        // including any standings selection.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), orderBy);
        return cursor == null ? null : new MlbLeagueCursor(cursor, this);
    }

    /**
     * Return a {@link MlbLeagueCursor} object which is positioned before the first entry, or null.
     */
    public MlbLeagueCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Return a {@link MlbLeagueCursor} object which is positioned before the first entry, or null.
     */
    public MlbLeagueCursor query(ContentResolver contentResolver) {
        return query(contentResolver, MlbLeagueColumns.FULL_PROJECTION);
    }

    /**
     * Query for one or more database ids.
     * @return this, for chaining
     */
    @Override
    public MlbLeagueSelection _id(long... values) {
        // "_id" is the local row id. "id" is the league's own id.
        addEquals(getTableName() + "_id", toObjectArray(values));
        return this;
    }

    /**
     * ID of the league.
     * @return this, for chaining
     */
    public MlbLeagueSelection id(long... values) {
        addEquals(getTableName() + "id", toObjectArray(values));
        return this;
    }

    public MlbLeagueSelection idNot(long... values) {
        addNotEquals(getTableName() + "id", toObjectArray(values));
        return this;
    }

    /**
     * Flag to identify if we should feature this in the scoreboard.
     * @return this, for chaining
     */
    public MlbLeagueSelection scoreboardFeatured(boolean... values) {
        addEquals(getTableName() + "scoreboard_featured", toObjectArray(values));
        return this;
    }

    public MlbLeagueSelection scoreboardFeaturedNot(boolean... values) {
        addNotEquals(getTableName() + "scoreboard_featured", toObjectArray(values));
        return this;
    }

    /**
     * League name.
     * @return this, for chaining
     */
    public MlbLeagueSelection name(String... values) {
        addEquals(getTableName() + "name", values);
        return this;
    }

    public MlbLeagueSelection nameNot(String... values) {
        addNotEquals(getTableName() + "name", values);
        return this;
    }

    public MlbLeagueSelection nameLike(String... values) {
        addLike(getTableName() + "name", values);
        return this;
    }

    /**
     * League icon url.
     * @return this, for chaining
     */
    public MlbLeagueSelection icon(String... values) {
        addEquals(getTableName() + "icon", values);
        return this;
    }

    public MlbLeagueSelection iconNot(String... values) {
        addNotEquals(getTableName() + "icon", values);
        return this;
    }

    public MlbLeagueSelection iconLike(String... values) {
        addLike(getTableName() + "icon", values);
        return this;
    }

}
