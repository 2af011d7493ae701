/*
 * Builds the where clause for soccer_standing queries and updates. Each column method qualifies
 * the column name with a table name and hands the boxed values to the inherited addEquals or
 * addNotEquals, returning this for chaining. query runs sel() and args() against a ContentResolver
 * at a configurable URI and wraps the result in a SoccerStandingCursor that keeps this selection.
 * The copy constructor duplicates the prefix, the table name and the nested group and club
 * selections. Set the table name or URI before adding conditions, because each condition uses the
 * table name current at the time it is added.
 */
package nl.jalrezo.data.db.model.soccerstanding;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupSelection;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeamSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_standing} table.
 */
public class SoccerStandingSelection extends AbstractSelection<SoccerStandingSelection>
{
    /**
     * Placed before the default table name. Example: prefix "a_" qualifies columns as
     * "a_soccer_standing.".
     */
    private String prefix = "";
    /**
     * Stored with its trailing dot. Null means the prefix-based default is used.
     */
    private String tableName;
    /**
     * Target of query and of ContentValues updates; replace it with setUri.
     */
    private Uri uri = SoccerStandingColumns.CONTENT_URI;
    /**
     * The copy constructor creates a new instance of this and of clubSelection, so the copy and
     * the original don't share them.
     */
    private SoccerStandingGroupSelection groupSelection;
    private SoccerTeamSelection clubSelection;

    public SoccerStandingSelection()
    {

    }

    public SoccerStandingSelection(String prefix)
    {
        this.prefix = prefix;
    }

    public SoccerStandingSelection(SoccerStandingSelection other)
    {
        super(other);
        this.prefix = other.prefix;
        this.tableName = other.tableName;

        if (other.groupSelection != null)
            this.groupSelection = new SoccerStandingGroupSelection(other.groupSelection);

        if (other.clubSelection != null)
            this.clubSelection = new SoccerTeamSelection(other.clubSelection);

    }

    /**
     * Pass the name without a dot; one is appended. Example: setTableName("s") makes _id filter on
     * "s._id".
     */
    public SoccerStandingSelection setTableName(String tableName)
    {
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName()
    {
        // An explicit table name wins over the prefix; the prefix is used only while tableName is
        // null.
        return tableName == null ? (prefix + "soccer_standing.") : tableName;
    }

    public SoccerStandingSelection setUri(Uri uri)
    {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri()
    {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      The projection to use.
     * @param sortOrder       The sort order.
     * @return A {@code SoccerStandingCursor} object, which is positioned before the first entry, or
     * null.
     */
    public SoccerStandingCursor query(ContentResolver contentResolver, String[] projection,
                                      String sortOrder)
    {
        // A null cursor from the resolver is returned as null rather than wrapped.
        Cursor c = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (c == null)
            return null;

        // Passes this, so the cursor keeps the selection it came from.
        return new SoccerStandingCursor(c, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      The projection to use.
     * @return A {@code SoccerStandingCursor} object, which is positioned before the first entry, or
     * null.
     */
    public SoccerStandingCursor query(ContentResolver contentResolver, String[] projection)
    {
        // A null sort order leaves the ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code SoccerStandingCursor} object, which is positioned before the first entry, or
     * null.
     */
    public SoccerStandingCursor query(ContentResolver contentResolver)
    {
        // Uses FULL_PROJECTION, so every column is fetched.
        return query(contentResolver, SoccerStandingColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerStandingSelection _id(long... value)
    {
        // Example: _id(3, 5) with no table name passes "soccer_standing._id" and the values {3, 5}
        // to addEquals.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection group(long... value)
    {
        // Takes raw group row ids, which are the values stored in group__id, not
        // SoccerStandingGroup objects.
        addEquals(getTableName() + "group__id", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection groupNot(long... value)
    {
        addNotEquals(getTableName() + "group__id", toObjectArray(value));
        return this;
    }

    /**
     * Filters the id column, which is separate from _id.
     */
    public SoccerStandingSelection id(long... value)
    {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection idNot(long... value)
    {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * Takes club row ids as stored in club__id.
     */
    public SoccerStandingSelection club(long... value)
    {
        addEquals(getTableName() + "club__id", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection clubNot(long... value)
    {
        addNotEquals(getTableName() + "club__id", toObjectArray(value));
        return this;
    }

    /**
     * Counts and positions use int varargs, boxed by toObjectArray the same way as the long ids.
     */
    public SoccerStandingSelection position(int... value)
    {
        addEquals(getTableName() + "position", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection positionNot(int... value)
    {
        addNotEquals(getTableName() + "position", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection lost(int... value)
    {
        addEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection lostNot(int... value)
    {
        addNotEquals(getTableName() + "lost", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection pointsFor(int... value)
    {
        addEquals(getTableName() + "points_for", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection pointsForNot(int... value)
    {
        addNotEquals(getTableName() + "points_for", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection played(int... value)
    {
        addEquals(getTableName() + "played", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection playedNot(int... value)
    {
        addNotEquals(getTableName() + "played", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection against(int... value)
    {
        addEquals(getTableName() + "against", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection againstNot(int... value)
    {
        addNotEquals(getTableName() + "against", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection won(int... value)
    {
        addEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection wonNot(int... value)
    {
        addNotEquals(getTableName() + "won", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection points(int... value)
    {
        addEquals(getTableName() + "points", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection pointsNot(int... value)
    {
        addNotEquals(getTableName() + "points", toObjectArray(value));
        return this;
    }

    public SoccerStandingSelection drawn(int... value)
    {
        addEquals(getTableName() + "drawn", toObjectArray(value));
        return this;
    }

    /**
     * As with every *Not method, the values go to addNotEquals under the qualified column name.
     */
    public SoccerStandingSelection drawnNot(int... value)
    {
        addNotEquals(getTableName() + "drawn", toObjectArray(value));
        return this;
    }
}
