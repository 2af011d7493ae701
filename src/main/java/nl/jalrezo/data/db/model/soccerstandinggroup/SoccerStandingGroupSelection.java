/*
 * Builds WHERE criteria for soccer standing group rows, runs the query against a content URI and
 * wraps the result in a SoccerStandingGroupCursor. Each criterion method qualifies its column with
 * a table name, adds an equals, not-equals or LIKE condition through the AbstractSelection base,
 * and returns this for chaining. A nested standings selection, with its own sort order and
 * projection, can be attached. It is exposed through getters and carried over by the copy
 * constructor.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingSelection;
import nl.jalrezo.data.type.StandingType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerStandingGroupSelection
        extends AbstractSelection<SoccerStandingGroupSelection>
{
    /**
     * Put in front of the default table name when no explicit table name has been set.
     */
    private String         prefix                = "";
    private String         tableName;
    private Uri            uri                   = SoccerStandingGroupColumns.CONTENT_URI;
    private SoccerStandingSelection standingsSelection;
    /**
     * Default ordering for the nested standings query; the createStandingsSelection overloads
     * without a sort order pass this same value.
     */
    private String         standingsSortOrder    = "position ASC";
    private String[]            standingsProjection;

    public SoccerStandingGroupSelection() {}

    public SoccerStandingGroupSelection(String prefix) {
        this.prefix = prefix;
    }

    public SoccerStandingGroupSelection(SoccerStandingGroupSelection selection) {
        super(selection);

        this.prefix           = selection.prefix;
        this.tableName        = selection.tableName;
        this.uri              = selection.uri;

        // The nested selection is deep-copied through its own copy constructor, but the projection
        // array reference is shared. Sort order and projection are taken from the source only when
        // it has a nested selection; otherwise the defaults stay.
        if (selection.standingsSelection != null) {
            this.standingsSelection = new SoccerStandingSelection(selection.standingsSelection);
            this.standingsSortOrder = selection.standingsSortOrder;
            this.standingsProjection= selection.standingsProjection;
        }
    }

    public SoccerStandingGroupSelection setTableName(String tbl) {
        // A dot is appended here so column names can be joined on directly; pass the bare name, so
        // "g" gives "g.competition_id".
        this.tableName = tbl + ".";
        return this;
    }

    public SoccerStandingSelection createStandingsSelection() {
        return this.createStandingsSelection(
                nl.jalrezo.data.db.model.soccerstanding.SoccerStandingColumns.FULL_PROJECTION,
                "position ASC");
    }

    public SoccerStandingSelection createStandingsSelection(String sortOrder) {
        return this.createStandingsSelection(
                nl.jalrezo.data.db.model.soccerstanding.SoccerStandingColumns.FULL_PROJECTION,
                sortOrder);
    }

    public SoccerStandingSelection createStandingsSelection(String[] projection) {
        return this.createStandingsSelection(
                projection,
                "position ASC");
    }

    public SoccerStandingSelection createStandingsSelection(String[] projection, String sortOrder) {
        // Each call replaces any earlier nested selection with an empty one, and criteria must be
        // added to the returned object.
        standingsSelection = new SoccerStandingSelection();
        this.standingsSortOrder = sortOrder;
        this.standingsProjection= projection;
        return standingsSelection;
    }

    public SoccerStandingSelection getStandingsSelection() {
        return standingsSelection;
    }

    public String getStandingsSortOrder() {
        return standingsSortOrder;
    }

    public String[] getStandingsProjection() {
        return standingsProjection;
    }

    private String getTableName() {
        // With no explicit table name and the default empty prefix, a column becomes, for example,
        // "soccer_standing_group.season_id".
        return tableName == null ? prefix + "soccer_standing_group." : tableName;
    }

    public SoccerStandingGroupSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public SoccerStandingGroupCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The WHERE text and its arguments come from the criteria added so far. A null cursor from
        // the resolver is returned as null rather than wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new SoccerStandingGroupCursor(cursor, this);
    }

    public SoccerStandingGroupCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sort order, which leaves the ordering to the provider.
        return query(contentResolver, projection, null);
    }

    public SoccerStandingGroupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerStandingGroupColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerStandingGroupSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;

    }

    /**
     * The long values are boxed with toObjectArray and passed together to addEquals as one
     * condition on this column.
     */
    public SoccerStandingGroupSelection competitionId(long... value) {
        addEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection competitionIdNot(long... value) {
        addNotEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection seasonId(long... value) {
        addEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection seasonIdNot(long... value) {
        addNotEquals(getTableName() + "season_id", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerStandingGroupSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public SoccerStandingGroupSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public SoccerStandingGroupSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SoccerStandingGroupSelection type(StandingType... value) {
        // Enum constants are stored by name(), so the type column is compared with the constant
        // names as text.
        String[] enumValues = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumValues[i] = value[i].name();
        }
        addEquals(getTableName() + "type", enumValues);
        return this;
    }

    public SoccerStandingGroupSelection typeNot(StandingType... value) {
        String[] enumValues = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumValues[i] = value[i].name();
        }
        addNotEquals(getTableName() + "type", enumValues);
        return this;
    }

    /**
     * The constant names go to addLike unchanged; no wildcard characters are added here.
     */
    public SoccerStandingGroupSelection typeLike(StandingType... value) {
        String[] enumValues = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumValues[i] = value[i].name();
        }
        addLike(getTableName() + "type", enumValues);
        return this;
    }
}
