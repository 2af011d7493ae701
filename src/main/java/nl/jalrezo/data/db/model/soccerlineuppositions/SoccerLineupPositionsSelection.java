/*
 * Builds a WHERE clause for lineup position queries through chained filter calls, each adding a
 * condition on a table-qualified column via the AbstractSelection helpers. The query methods then
 * run it against the URI and wrap the result in a SoccerLineupPositionsCursor. Column qualifiers
 * come from getTableName, which returns either the name given to setTableName or the prefix plus
 * the table name, followed by a dot. The URI defaults to the table's content URI and can be
 * replaced through setUri.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccerlineup.SoccerLineupSelection;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerLineupPositionsSelection extends AbstractSelection<SoccerLineupPositionsSelection> {

    private String prefix = "";
    private Uri uri = SoccerLineupPositionsColumns.CONTENT_URI;
    private String tableName;
    private SoccerPlayerSelection playerSelection;
    private SoccerLineupSelection lineupSelection;

    public SoccerLineupPositionsSelection() {
        // Empty constructor for the default columns
    }

    /**
     * The prefix goes before the table name, e.g. "a_" qualifies columns as
     * "a_soccer_lineup_positions.grid_index".
     */
    public SoccerLineupPositionsSelection(String columnPrefix) {
        prefix = columnPrefix;
    }

    /**
     * Nested player and lineup selections are copied into new objects rather than shared; uri is
     * not copied, so the copy uses the default content URI.
     */
    public SoccerLineupPositionsSelection(SoccerLineupPositionsSelection selection) {
        super(selection);
        prefix = selection.prefix;
        tableName = selection.tableName;
        if (selection.playerSelection != null) this.playerSelection = new SoccerPlayerSelection(selection.playerSelection);
        if (selection.lineupSelection != null) this.lineupSelection = new SoccerLineupSelection(selection.lineupSelection);
    }

    public SoccerLineupPositionsSelection setTableName(String tableName) {
        // The trailing dot is added here; once it is set, this name replaces the prefix-based one,
        // e.g. setTableName("p") gives "p.grid_index".
        this.tableName = tableName+".";
        return this;
    }

    private String getTableName() {
        // With no explicit name and an empty prefix this gives "soccer_lineup_positions.".
        return tableName == null ? prefix+SoccerLineupPositionsColumns.TABLE_NAME+"." : tableName;
    }

    public SoccerLineupPositionsSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public SoccerLineupPositionsCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver is returned as null, so callers must check it. The
        // wrapping cursor is built with this selection and has an empty column prefix, whatever
        // prefix this selection uses.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null)
            return null;
        return new SoccerLineupPositionsCursor(cursor, this);
    }

    public SoccerLineupPositionsCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SoccerLineupPositionsCursor query(ContentResolver contentResolver) {
        // FULL_PROJECTION supplies table-qualified names, which the cursor's bare-name lookups
        // expect to come back unqualified.
        return query(contentResolver, SoccerLineupPositionsColumns.FULL_PROJECTION, null);
    }


    @Override
    public SoccerLineupPositionsSelection _id(long... value) {
        // toObjectArray boxes the primitive ids so the generic addEquals can take them.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }


    public SoccerLineupPositionsSelection gridIndex(int... value) {
        addEquals(getTableName() + "grid_index", toObjectArray(value));
        return this;
    }

    public SoccerLineupPositionsSelection gridIndexNot(int... value) {
        addNotEquals(getTableName() + "grid_index", toObjectArray(value));
        return this;
    }


    /**
     * Filters on the raw player row ids stored in player__id, not on player fields.
     */
    public SoccerLineupPositionsSelection player(long... value) {
        addEquals(getTableName() + "player__id", toObjectArray(value));
        return this;
    }

    public SoccerLineupPositionsSelection playerNot(long... value) {
        addNotEquals(getTableName() + "player__id", toObjectArray(value));
        return this;
    }

    public SoccerLineupPositionsSelection playerLastName(String... value) {
        addEquals(getTableName() + "player_last_name", value);
        return this;
    }

    public SoccerLineupPositionsSelection playerLastNameNot(String... value) {
        addNotEquals(getTableName() + "player_last_name", value);
        return this;
    }

    public SoccerLineupPositionsSelection playerLastNameLike(String... value) {
        // The strings are passed to addLike as given; any wildcards must already be in them.
        addLike(getTableName() + "player_last_name", value);
        return this;
    }


    public SoccerLineupPositionsSelection jerseyNumber(int... value) {
        addEquals(getTableName() + "jersey_number", toObjectArray(value));
        return this;
    }

    public SoccerLineupPositionsSelection jerseyNumberNot(int... value) {
        addNotEquals(getTableName() + "jersey_number", toObjectArray(value));
        return this;
    }


    /**
     * Filters on the raw lineup row ids stored in lineup__id.
     */
    public SoccerLineupPositionsSelection lineup(long... value) {
        addEquals(getTableName() + "lineup__id", toObjectArray(value));
        return this;
    }

    public SoccerLineupPositionsSelection lineupNot(long... value) {
        addNotEquals(getTableName() + "lineup__id", toObjectArray(value));
        return this;
    }

}
