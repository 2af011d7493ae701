/*
 * Builds WHERE conditions for NFL league queries on top of AbstractSelection, qualifying every
 * filtered column with a table qualifier. It can also carry a separate standing-group selection
 * with its own projection and sort order. Filter methods return this so calls can be chained.
 * query hands uri(), sel() and args() to the ContentResolver and wraps the resulting cursor
 * together with this selection.
 */
package nl.jalrezo.data.db.model.nflleague;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupColumns;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * NFL leagues.
 */
public class NflLeagueSelection extends AbstractSelection<NflLeagueSelection> {
    /**
     * Put in front of "nfl_league." when no table name is set; for example prefix "home_" makes
     * the id filter column "home_nfl_league.id".
     */
    private String prefix = "";
    private String[] standingsProjection;
    /**
     * Null until setTableName is called; once set, it replaces the prefix-based qualifier
     * entirely.
     */
    private String tableName;
    private Uri uri = NflLeagueColumns.CONTENT_URI;
    /**
     * Null until a createStandingsSelection overload runs, so getStandingsSelection and
     * getStandingsProjection return null before that and the sort order stays "".
     */
    private NflStandingGroupSelection standingsSelection;
    private String standingsSortOrder = "";

    public NflLeagueSelection() {
    }

    public NflLeagueSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Construct a copy of the given NflLeagueSelection, including its standings selection
     *
     * @param original The original database model selection object
     */
    public NflLeagueSelection(NflLeagueSelection original) {
        super(original);
        this.prefix = original.prefix;
        this.tableName = original.tableName;
        // The standing selection is copied through its own copy constructor, but the projection
        // array is shared by reference. Sort order and projection are taken over only when a
        // standing selection exists. The uri field is not copied, so the copy queries
        // NflLeagueColumns.CONTENT_URI until setUri is called on it.
        if (original.standingsSelection != null) {
            this.standingsSelection = new NflStandingGroupSelection(original.standingsSelection);
            this.standingsSortOrder = original.standingsSortOrder;
            this.standingsProjection = original.standingsProjection;
        }
    }

    public NflLeagueSelection setTableName(String tableName) {
        // A trailing dot is added so column names can be appended directly; setTableName("l")
        // makes the name filter use "l.name".
        this.tableName = tableName + ".";
        return this;
    }

    public NflStandingGroupSelection createStandingsSelection() {
        return createStandingsSelection(NflStandingGroupColumns.FULL_PROJECTION, "");
    }

    public NflStandingGroupSelection createStandingsSelection(String sortOrder) {
        return createStandingsSelection(NflStandingGroupColumns.FULL_PROJECTION, sortOrder);
    }

    public NflStandingGroupSelection createStandingsSelection(String[] projection) {
        return createStandingsSelection(projection, "");
    }

    /**
     * Each call replaces any earlier standing selection, so conditions added to an object returned
     * before no longer belong to this selection; callers add their conditions to the returned
     * object.
     */
    public NflStandingGroupSelection createStandingsSelection(String[] projection, String sortOrder) {
        this.standingsSelection = new NflStandingGroupSelection();
        this.standingsSortOrder = sortOrder;
        this.standingsProjection = projection;
        return this.standingsSelection;
    }

    public NflStandingGroupSelection getStandingsSelection() {
        return this.standingsSelection;
    }

    public String getStandingsSortOrder() {
        return this.standingsSortOrder;
    }

    public String[] getStandingsProjection() {
        return this.standingsProjection;
    }

    private String getTableName() {
        return tableName == null ? prefix + "nfl_league." : tableName;
    }

    public NflLeagueSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public NflLeagueCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is passed on as null instead of being wrapped.
        return cursor == null ? null : new NflLeagueCursor(cursor, this);
    }

    public NflLeagueCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public NflLeagueCursor query(ContentResolver contentResolver) {
        return query(contentResolver, NflLeagueColumns.FULL_PROJECTION, null);
    }

    @Override
    public NflLeagueSelection _id(long... value) {
        // _id filters the row id column, while id below filters the separate id column of the
        // league table.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public NflLeagueSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public NflLeagueSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public NflLeagueSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public NflLeagueSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public NflLeagueSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public NflLeagueSelection icon(String... value) {
        addEquals(getTableName() + "icon", value);
        return this;
    }

    public NflLeagueSelection iconNot(String... value) {
        addNotEquals(getTableName() + "icon", value);
        return this;
    }

    public NflLeagueSelection iconLike(String... value) {
        addLike(getTableName() + "icon", value);
        return this;
    }

}
