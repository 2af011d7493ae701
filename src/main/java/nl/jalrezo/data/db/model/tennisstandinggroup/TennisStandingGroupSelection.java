/*
 * Builds a filter on the tennis_standing_group table by adding column conditions through the
 * inherited AbstractSelection helpers, then runs it through a ContentResolver and wraps the
 * returned cursor in a TennisStandingGroupCursor. Each condition's column name is qualified by
 * getTableName(), which uses an explicit table name when one is set and otherwise the prefix plus
 * the default table name. The selection can also hold a nested positions selection with its own
 * sort order and projection, created on demand and kept for later retrieval through the getters.
 */
package nl.jalrezo.data.db.model.tennisstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code tennis_standing_group} table.
 */
public class TennisStandingGroupSelection extends AbstractSelection<TennisStandingGroupSelection> {
    /**
     * Used only while tableName is null; for example, prefix "g_" qualifies columns as
     * "g_tennis_standing_group.name".
     */
    private String prefix = "";
    private Uri uri = TennisStandingGroupColumns.CONTENT_URI;
    /**
     * Stored with its trailing dot, and it takes precedence over prefix once set.
     */
    private String tableName;
    private TennisStandingPositionSelection positionsSelection;
    private String positionsSortOrder = "";
    private String[] positionsProjection;


    public TennisStandingGroupSelection() {
        super();
    }

    /**
     * Only the prefix changes; the URI stays the default content URI.
     */
    public TennisStandingGroupSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The nested positions selection is deep-copied through its own copy constructor, but the
     * projection array is shared by reference. Sort order and projection are copied only when a
     * nested selection exists; otherwise they keep "" and null.
     */
    public TennisStandingGroupSelection(TennisStandingGroupSelection otherSelection) {
        super(otherSelection);
        this.prefix = otherSelection.prefix;
        this.uri = otherSelection.uri;
        this.tableName = otherSelection.tableName;
        if (otherSelection.positionsSelection != null) {
            this.positionsSelection = new TennisStandingPositionSelection(otherSelection.positionsSelection);
            this.positionsSortOrder = otherSelection.positionsSortOrder;
            this.positionsProjection = otherSelection.positionsProjection;
        }
    }


    public TennisStandingGroupSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass a bare name; setTableName("g") makes id()
        // filter on "g.id".
        this.tableName = tableName + ".";
        return this;
    }

    public TennisStandingPositionSelection createPositionsSelection() {
        return createPositionsSelection(TennisStandingPositionColumns.FULL_PROJECTION, "");
    }

    public TennisStandingPositionSelection createPositionsSelection(String sortOrder) {
        return createPositionsSelection(TennisStandingPositionColumns.FULL_PROJECTION, sortOrder);
    }

    public TennisStandingPositionSelection createPositionsSelection(String[] projection) {
        return createPositionsSelection(projection, "");
    }

    /**
     * Each call replaces any earlier nested selection, so conditions already added to the old one
     * are dropped. The new selection is returned so that the caller can add conditions to it.
     */
    public TennisStandingPositionSelection createPositionsSelection(String[] projection, String sortOrder) {
        positionsSelection = new TennisStandingPositionSelection();
        this.positionsSortOrder = sortOrder;
        this.positionsProjection = projection;

        return positionsSelection;
    }

    public TennisStandingPositionSelection getPositionsSelection() {
        return positionsSelection;
    }

    public String getPositionsSortOrder() {
        return positionsSortOrder;
    }

    public String[] getPositionsProjection() {
        return positionsProjection;
    }

    /**
     * @return table name of the underlying database table
     */
    private String getTableName() {
        // With no table name and an empty prefix this gives "tennis_standing_group.", so _id()
        // filters on "tennis_standing_group._id".
        return tableName == null ? prefix + "tennis_standing_group." : tableName;
    }

    public TennisStandingGroupSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public TennisStandingGroupCursor query(ContentResolver contentResolver, String[] projection, String order) {
        // The conditions gathered so far become the WHERE clause and its arguments. A null cursor
        // from the resolver is returned as null instead of being wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order);
        return (cursor == null ? null : new TennisStandingGroupCursor(cursor, this));
    }

    public TennisStandingGroupCursor query(ContentResolver contentResolver, String[] projection) {
        // A null order leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    public TennisStandingGroupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, TennisStandingGroupColumns.FULL_PROJECTION, null);
    }

    @Override
    public TennisStandingGroupSelection _id(long... value) {
        // Targets the "_id" column, whereas id() below targets the separate "id" column. The long
        // varargs are boxed into objects for addEquals.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public TennisStandingGroupSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisStandingGroupSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }


    public TennisStandingGroupSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public TennisStandingGroupSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public TennisStandingGroupSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }
}
