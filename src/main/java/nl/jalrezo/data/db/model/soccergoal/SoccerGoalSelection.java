package nl.jalrezo.data.db.model.soccergoal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_goal} table.
 */
public class SoccerGoalSelection extends AbstractSelection<SoccerGoalSelection> {

    /**
     * With the default empty prefix, columns are qualified as "soccer_goal.".
     */
    private String prefix = "";
    private Uri uri = SoccerGoalColumns.CONTENT_URI;

    private String tableName;

    private SoccerMatchSelection matchSelection;

    public SoccerGoalSelection() {
    }

    public SoccerGoalSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix, table name and a new copy of the match selection. The uri is not copied, so
     * the copy queries CONTENT_URI until setUri is called.
     */
    public SoccerGoalSelection(SoccerGoalSelection customSelection) {
        super(customSelection);
        this.prefix = customSelection.prefix;
        this.tableName = customSelection.tableName;
        if (customSelection.matchSelection != null) {
            this.matchSelection = new SoccerMatchSelection(customSelection.matchSelection);
        }
    }

    /**
     * When joining, you have to set a custom table name.
     *
     * @param tableName name of the table you used while joining.
     */
    public SoccerGoalSelection setTableName(String tableName) {
        // The dot is appended here, so pass the bare alias. For example, "g" makes id() filter on
        // "g.id".
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * The prefix only applies when no table name was set. For example, prefix "home_" gives
     * "home_soccer_goal.minute".
     */
    private String getTableName() {
        if (tableName == null) {
            return prefix + "soccer_goal.";
        }
        return tableName;
    }

    /**
     * Cursor will always be against this URI.
     *
     * @param uri Uri to set on Cursor being returned.
     */
    public SoccerGoalSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Perform the actual query.
     *
     * @param contentResolver The contentResolver to query to.
     * @param projection      The projection to apply on the query.
     * @param sortOrder       The order in which the query results should be sorted.
     * @return A {@link SoccerGoalCursor} object, which is positioned before the first entry, or null
     */
    public SoccerGoalCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Returns null if the resolver gives no cursor. Otherwise the caller owns the returned
        // cursor and has to close it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        return new SoccerGoalCursor(cursor, this);
    }

    /**
     * Perform the actual query.
     *
     * @param contentResolver The contentResolver to query to.
     * @param projection      The projection to apply on the query.
     * @return A {@link SoccerGoalCursor} object, which is positioned before the first entry, or null
     */
    public SoccerGoalCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Perform the actual query.
     *
     * @param contentResolver The contentResolver to query to.
     * @return A {@link SoccerGoalCursor} object, which is positioned before the first entry, or null
     */
    public SoccerGoalCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerGoalColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerGoalSelection _id(long... value) {
        // Filters on the provider row key "_id", which is a different column from "id" used by
        // id() below.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection minute(int... value) {
        addEquals(getTableName() + "minute", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection minuteNot(int... value) {
        addNotEquals(getTableName() + "minute", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection formattedMinute(String... value) {
        addEquals(getTableName() + "formatted_minute", value);
        return this;
    }

    public SoccerGoalSelection formattedMinuteNot(String... value) {
        addNotEquals(getTableName() + "formatted_minute", value);
        return this;
    }

    public SoccerGoalSelection formattedMinuteLike(String... value) {
        addLike(getTableName() + "formatted_minute", value);
        return this;
    }

    public SoccerGoalSelection playerId(long... value) {
        addEquals(getTableName() + "player_id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection playerIdNot(long... value) {
        addNotEquals(getTableName() + "player_id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection teamId(long... value) {
        addEquals(getTableName() + "team_id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection teamIdNot(long... value) {
        addNotEquals(getTableName() + "team_id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection match(long... value) {
        // Filters on the "match__id" column (double underscore), not on "match_db_id".
        addEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }

    public SoccerGoalSelection matchNot(long... value) {
        addNotEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }
}
