/*
 * Builds the filter conditions and arguments for querying timeline MOTM rows through a
 * ContentResolver. Chainable methods each add a condition on a column name qualified by a table
 * prefix. The qualifier is prefix plus "timeline_item_soccer_motm." unless setTableName replaces
 * it. It also stores optional nested SoccerPlayerSelection objects for the home and away player
 * lists, with their sort order and projection, and exposes them through getters. query sends sel()
 * and args() to uri() and wraps the result in a TimelineItemSoccerMotmCursor that keeps this
 * selection.
 */
package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * SoccerMatch motm
 */
public class TimelineItemSoccerMotmSelection extends AbstractSelection<TimelineItemSoccerMotmSelection> {

    public TimelineItemSoccerMotmSelection() {
    }

    /**
     * The prefix goes in front of the default qualifier, so "t1_" makes id() filter on
     * "t1_timeline_item_soccer_motm.id".
     */
    public TimelineItemSoccerMotmSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Nested selections are copied by constructing new ones, so filters added later on the copy's
     * nested selections leave the original unchanged. Projection arrays are shared by reference. A
     * player list's sort order and projection are copied only when its nested selection exists, so
     * otherwise the copy keeps its own defaults.
     */
    public TimelineItemSoccerMotmSelection(TimelineItemSoccerMotmSelection other) {
        super(other);
        this.prefix = other.prefix;
        this.tableName = other.tableName;
        if (other.matchSelection != null) {
            this.matchSelection = new SoccerMatchSelection(other.matchSelection);
        }
        if (other.homePlayersSelection != null) {
            this.homePlayersSelection = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection(other.homePlayersSelection);
            this.homePlayersSortOrder = other.homePlayersSortOrder;
            this.homePlayersProjection = other.homePlayersProjection;
        }
        if (other.awayPlayersSelection != null) {
            this.awayPlayersSelection = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection(other.awayPlayersSelection);
            this.awayPlayersSortOrder = other.awayPlayersSortOrder;
            this.awayPlayersProjection = other.awayPlayersProjection;
        }
    }

    public TimelineItemSoccerMotmSelection setTableName(String tableName) {
        // Appends the dot itself, so pass the bare name: "m" gives columns like "m.is_result".
        // Once set, this value wins over prefix when column names are built.
        this.tableName = tableName + ".";
        return this;
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createHomePlayersSelection() {
        return createHomePlayersSelection(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, "");
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createHomePlayersSelection(String sortOrder) {
        return createHomePlayersSelection(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, sortOrder);
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createHomePlayersSelection(String[] projection) {
        return createHomePlayersSelection(projection, "");
    }

    /**
     * Replaces any earlier home-players selection with a fresh empty one and returns it so the
     * caller can add filters. The shorter overloads default to the full player projection and an
     * empty sort order.
     */
    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createHomePlayersSelection(String[] projection, String sortOrder) {
        homePlayersSelection = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection();
        homePlayersSortOrder = sortOrder;
        homePlayersProjection = projection;
        return homePlayersSelection;
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection getHomePlayersSelection() {
        return homePlayersSelection;
    }

    public String getHomePlayersSortOrder() {
        return homePlayersSortOrder;
    }

    public String[] getHomePlayersProjection() {
        return homePlayersProjection;
    }
    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createAwayPlayersSelection() {
        return createAwayPlayersSelection(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, "");
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createAwayPlayersSelection(String sortOrder) {
        return createAwayPlayersSelection(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, sortOrder);
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createAwayPlayersSelection(String[] projection) {
        return createAwayPlayersSelection(projection, "");
    }

    /**
     * Works like createHomePlayersSelection for the away list, replacing any earlier away
     * selection and its sort order and projection.
     */
    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection createAwayPlayersSelection(String[] projection, String sortOrder) {
        awayPlayersSelection = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection();
        awayPlayersSortOrder = sortOrder;
        awayPlayersProjection = projection;
        return awayPlayersSelection;
    }

    public nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection getAwayPlayersSelection() {
        return awayPlayersSelection;
    }

    public String getAwayPlayersSortOrder() {
        return awayPlayersSortOrder;
    }

    public String[] getAwayPlayersProjection() {
        return awayPlayersProjection;
    }

    private nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection homePlayersSelection;
    private String homePlayersSortOrder = "";
    private String[] homePlayersProjection;
    private nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection awayPlayersSelection;
    private String awayPlayersSortOrder = "";
    private String[] awayPlayersProjection;

    /**
     * A table name set through setTableName takes precedence, and the prefixed default is used
     * only while tableName is null.
     */
    private String getTableName() {
        return tableName == null ? prefix + "timeline_item_soccer_motm." : tableName;
    }

    public TimelineItemSoccerMotmSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Defaults to the item content URI until setUri replaces it. The new URI is used by every
     * later query call.
     */
    private Uri uri = TimelineItemSoccerMotmColumns.CONTENT_URI;

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Returns null when the resolver returns no cursor. Otherwise the cursor is wrapped with this
     * selection attached.
     */
    public TimelineItemSoccerMotmCursor query(ContentResolver contentResolver,
                                              String[] projection,
                                              String sortOrder) {
        Cursor cursor = contentResolver.query(
                uri(),
                projection,
                sel(),
                args(),
                sortOrder);
        return cursor == null ? null : new TimelineItemSoccerMotmCursor(cursor, this);
    }

    public TimelineItemSoccerMotmCursor query(ContentResolver contentResolver,
                                              String[] projection) {
        // A null sort order leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    public TimelineItemSoccerMotmCursor query(ContentResolver contentResolver) {
        return query(contentResolver, TimelineItemSoccerMotmColumns.FULL_PROJECTION, null);
    }

    /**
     * Filters on the row key column _id, which is distinct from the "id" column that id() filters
     * on.
     */
    @Override
    public TimelineItemSoccerMotmSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }
    public TimelineItemSoccerMotmSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TimelineItemSoccerMotmSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }


    /**
     * The boolean values are boxed through toObjectArray before addEquals receives them as
     * arguments.
     */
    public TimelineItemSoccerMotmSelection isResult(boolean... value) {
        addEquals(getTableName() + "is_result", toObjectArray(value));
        return this;
    }

    public TimelineItemSoccerMotmSelection isResultNot(boolean... value) {
        addNotEquals(getTableName() + "is_result", toObjectArray(value));
        return this;
    }



    private SoccerMatchSelection matchSelection;
    /**
     * Filters on the foreign key column match__id by raw id values. It does not use
     * matchSelection.
     */
    public TimelineItemSoccerMotmSelection match(long... value) {
        addEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }

    public TimelineItemSoccerMotmSelection matchNot(long... value) {
        addNotEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }


    /**
     * Stays null until setTableName is called, which is what makes getTableName fall back to the
     * prefixed default.
     */
    private String tableName;
    private String prefix = "";
}
