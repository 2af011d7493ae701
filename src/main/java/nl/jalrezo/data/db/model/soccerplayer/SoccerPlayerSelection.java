/*
 * Builds filter criteria for soccer_player queries and runs them through a ContentResolver,
 * returning the rows wrapped in a SoccerPlayerCursor. Each filter method qualifies its column with
 * getTableName(), which is either the name set through setTableName or the prefix plus
 * soccer_player. It then hands the values to the base class's addEquals, addNotEquals or addLike
 * and returns this for chaining. Separate TimelineItemSoccerMotm selections, sort orders and
 * projections can be kept for the home and away player lists; this class only stores them and
 * exposes them through getters. query combines uri(), sel() and args() into a single resolver
 * call.
 */
package nl.jalrezo.data.db.model.soccerplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.type.PlayerType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_player} table.
 */
public class SoccerPlayerSelection extends AbstractSelection<SoccerPlayerSelection> {
    /**
     * Used only when tableName is null: it is placed before "soccer_player." to form the column
     * qualifier.
     */
    private String prefix = "";
    /**
     * This is the default target of query, and setUri replaces it.
     */
    private Uri uri = SoccerPlayerColumns.CONTENT_URI;
    /**
     * When non-null, this already ends in a dot and overrides the prefix-based table name.
     */
    private String tableName;

    /**
     * This stays null until createHomePlayersSelection is called. The copy constructor copies the
     * home sort order and projection only when it is set, and the away fields below follow the
     * same rule.
     */
    private TimelineItemSoccerMotmSelection homePlayersSelection;
    private String homePlayersSortOrder = "";
    private String[] homePlayersProjection;

    private TimelineItemSoccerMotmSelection awayPlayersSelection;
    private String awayPlayersSortOrder = "";
    private String[] awayPlayersProjection;


    public SoccerPlayerSelection() {
        super();
    }

    public SoccerPlayerSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copy constructor
     */
    public SoccerPlayerSelection(SoccerPlayerSelection copy) {
        super(copy);
        prefix = copy.prefix;

        tableName = copy.tableName;

        if (copy.homePlayersSelection != null) {
            // Child selections are deep-copied through their own copy constructor, but the
            // projection array is shared by reference with the source.
            homePlayersSelection = new TimelineItemSoccerMotmSelection(copy.homePlayersSelection);
            homePlayersSortOrder = copy.homePlayersSortOrder;
            homePlayersProjection = copy.homePlayersProjection;
        }
        if (copy.awayPlayersSelection != null) {
            awayPlayersSelection = new TimelineItemSoccerMotmSelection(copy.awayPlayersSelection);
            awayPlayersSortOrder = copy.awayPlayersSortOrder;
            awayPlayersProjection = copy.awayPlayersProjection;
        }
    }

    public SoccerPlayerSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass the bare name: setTableName("sp") makes
        // firstName filter on "sp.first_name".
        this.tableName = tableName + ".";
        return this;
    }

    public TimelineItemSoccerMotmSelection createHomePlayersSelection() {
        return createHomePlayersSelection(TimelineItemSoccerMotmColumns.FULL_PROJECTION, "");
    }

    public TimelineItemSoccerMotmSelection createHomePlayersSelection(String sortOrder) {
        return createHomePlayersSelection(TimelineItemSoccerMotmColumns.FULL_PROJECTION, sortOrder);
    }

    public TimelineItemSoccerMotmSelection createHomePlayersSelection(String[] projection) {
        return createHomePlayersSelection(projection, "");
    }

    public TimelineItemSoccerMotmSelection createHomePlayersSelection(String[] projection, String sortOrder) {
        // Each call replaces any earlier home selection, sort order and projection; criteria
        // should be added to the returned object.
        homePlayersSelection = new TimelineItemSoccerMotmSelection();
        homePlayersSortOrder = sortOrder;
        homePlayersProjection = projection;
        return homePlayersSelection;
    }

    public TimelineItemSoccerMotmSelection getHomePlayersSelection() {
        return homePlayersSelection;
    }

    public String getHomePlayersSortOrder() {
        return homePlayersSortOrder;
    }

    public String[] getHomePlayersProjection() {
        return homePlayersProjection;
    }

    public TimelineItemSoccerMotmSelection createAwayPlayersSelection() {
        return createAwayPlayersSelection(TimelineItemSoccerMotmColumns.FULL_PROJECTION, "");
    }

    public TimelineItemSoccerMotmSelection createAwayPlayersSelection(String sortOrder) {
        return createAwayPlayersSelection(TimelineItemSoccerMotmColumns.FULL_PROJECTION, sortOrder);
    }

    public TimelineItemSoccerMotmSelection createAwayPlayersSelection(String[] projection) {
        return createAwayPlayersSelection(projection, "");
    }

    public TimelineItemSoccerMotmSelection createAwayPlayersSelection(String[] projection, String sortOrder) {
        // Same replacement rule as createHomePlayersSelection, applied to the away players list.
        awayPlayersSelection = new TimelineItemSoccerMotmSelection();
        awayPlayersSortOrder = sortOrder;
        awayPlayersProjection = projection;
        return awayPlayersSelection;
    }

    public TimelineItemSoccerMotmSelection getAwayPlayersSelection() {
        return awayPlayersSelection;
    }

    public String getAwayPlayersSortOrder() {
        return awayPlayersSortOrder;
    }

    public String[] getAwayPlayersProjection() {
        return awayPlayersProjection;
    }


    private String getTableName() {
        // With no table name set and prefix "", columns become "soccer_player.id"; with prefix
        // "p_" they become "p_soccer_player.id".
        return tableName != null ? tableName : prefix + "soccer_player.";
    }

    public SoccerPlayerSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Returns the {@link #uri} of the model selection if it was specified. Otherwise
     * {@link SoccerPlayerColumns#CONTENT_URI} is used
     */
    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection. The given projection is used
     * as the query projection and {@link SoccerPlayerSelection#sel()} as the
     * where clause.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to return.
     * @return A {@link SoccerPlayerCursor} object pointing to the result, or {@code null}
     * if the resolver returned no cursor.
     */
    public SoccerPlayerCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() supply the where clause and the arguments gathered by the filter
        // methods, and the resulting cursor keeps a reference to this selection.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new SoccerPlayerCursor(cursor, this);
    }

    public SoccerPlayerCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SoccerPlayerCursor query(ContentResolver contentResolver) {
        // Uses every soccer_player column and no sort order.
        return query(contentResolver, SoccerPlayerColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerPlayerSelection _id(long... value) {
        // Filters on the BaseColumns._ID row id, whereas id() filters on the JSON id column.
        // toObjectArray boxes the primitive varargs for the base class.
        addEquals(getTableName() + BaseColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Id, as it is sent and received via JSON.
     */
    public SoccerPlayerSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerPlayerSelection idNot(long... value) {
        // Shares the qualified column with id() but goes through addNotEquals.
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * First name of the player
     */
    public SoccerPlayerSelection firstName(String... value) {
        addEquals(getTableName() + "first_name", value);
        return this;
    }

    public SoccerPlayerSelection firstNameNot(String... value) {
        addNotEquals(getTableName() + "first_name", value);
        return this;
    }

    public SoccerPlayerSelection firstNameLike(String... value) {
        addLike(getTableName() + "first_name", value);
        return this;
    }

    /**
     * Last name of the player
     */
    public SoccerPlayerSelection lastName(String... value) {
        addEquals(getTableName() + "last_name", value);
        return this;
    }

    public SoccerPlayerSelection lastNameNot(String... value) {
        addNotEquals(getTableName() + "last_name", value);
        return this;
    }

    public SoccerPlayerSelection lastNameLike(String... value) {
        addLike(getTableName() + "last_name", value);
        return this;
    }

    /**
     * Fullname of the player
     */
    public SoccerPlayerSelection fullname(String... value) {
        addEquals(getTableName() + "fullname", value);
        return this;
    }

    public SoccerPlayerSelection fullnameNot(String... value) {
        addNotEquals(getTableName() + "fullname", value);
        return this;
    }

    public SoccerPlayerSelection fullnameLike(String... value) {
        addLike(getTableName() + "fullname", value);
        return this;
    }

    /**
     * Jersey number of the player
     */
    public SoccerPlayerSelection jerseyNumber(int... value) {
        // Boxes the int varargs through toObjectArray before addEquals, as the long-based id and
        // birthDate filters do.
        addEquals(getTableName() + "jersey_number", toObjectArray(value));
        return this;
    }

    public SoccerPlayerSelection jerseyNumberNot(int... value) {
        addNotEquals(getTableName() + "jersey_number", toObjectArray(value));
        return this;
    }

    /**
     * Country of the player
     */
    public SoccerPlayerSelection country(String... value) {
        addEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerPlayerSelection countryNot(String... value) {
        addNotEquals(getTableName() + "country", value);
        return this;
    }

    public SoccerPlayerSelection countryLike(String... value) {
        addLike(getTableName() + "country", value);
        return this;
    }

    /**
     * Image of the player
     */
    public SoccerPlayerSelection image(String... value) {
        addEquals(getTableName() + "image", value);
        return this;
    }

    public SoccerPlayerSelection imageNot(String... value) {
        addNotEquals(getTableName() + "image", value);
        return this;
    }

    public SoccerPlayerSelection imageLike(String... value) {
        addLike(getTableName() + "image", value);
        return this;
    }

    /**
     * Birth date of the player
     */
    public SoccerPlayerSelection birthDate(long... value) {
        addEquals(getTableName() + "birth_date", toObjectArray(value));
        return this;
    }

    public SoccerPlayerSelection birthDateNot(long... value) {
        addNotEquals(getTableName() + "birth_date", toObjectArray(value));
        return this;
    }

    /**
     * Type value of the player on the pitch
     */
    public SoccerPlayerSelection type(PlayerType... value) {
        // Enum constants are stored as their name(), which matches PlayerType.valueOf in
        // SoccerPlayerCursor. A null element throws NullPointerException at name().
        String[] values = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            values[i] = value[i].name();
        }
        addEquals(getTableName() + "type", values);
        return this;
    }

    public SoccerPlayerSelection typeNot(PlayerType... value) {
        String[] values = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            values[i] = value[i].name();
        }
        addNotEquals(getTableName() + "type", values);
        return this;
    }

    public SoccerPlayerSelection typeLike(PlayerType... value) {
        String[] values = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            values[i] = value[i].name();
        }
        // Names are passed to addLike as they are, and no wildcard is added here.
        addLike(getTableName() + "type", values);
        return this;
    }

}
