package nl.jalrezo.data.db.model.refsoccerteampush;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection class for the {@code ref_soccer_team_push} table.
 */
public class RefSoccerTeamPushSelection extends AbstractSelection<RefSoccerTeamPushSelection> {

    /**
     * Used only when no table name is set, e.g. prefix "t1_" puts "t1_ref_soccer_team_push."
     * before each column.
     */
    private String prefix = "";
    private String tableName;
    private Uri uri =  nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns.CONTENT_URI;

    public RefSoccerTeamPushSelection(){
    }

    public RefSoccerTeamPushSelection(String prefix){
        this.prefix = prefix;
    }

    /**
     * Copies the prefix and table name only; the copy's uri starts again at CONTENT_URI.
     */
    public RefSoccerTeamPushSelection(RefSoccerTeamPushSelection orig) {
        super(orig);
        this.prefix = orig.prefix;
        this.tableName = orig.tableName;
    }

    public RefSoccerTeamPushSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass a bare name, e.g. "r" gives
        // "r.soccer_team_id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // An explicit table name takes precedence over the prefix.
        return tableName == null ? prefix + "ref_soccer_team_push." : tableName;
    }

    public RefSoccerTeamPushSelection setUri(Uri newUri){
        uri = newUri;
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
     * @param projection      The projection to return.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code RefSoccerTeamPushCursor} object, which is positioned before the first entry, or null.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Uses the conditions added so far. A null cursor from the resolver is passed on as null.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        return new nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      The projection to return.
     * @return A {@code RefSoccerTeamPushCursor} object, which is positioned before the first entry, or null.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code RefSoccerTeamPushCursor} object, which is positioned before the first entry, or null.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushCursor query(ContentResolver contentResolver) {
        return query(contentResolver, nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns.FULL_PROJECTION, null);
    }

    @Override
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection _id(long... value) {
        // The column is table-qualified so the condition stays unambiguous when the query joins
        // other tables.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection soccerCompetitionId(long... value) {
        addEquals(getTableName() + "soccer_competition_id", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection soccerCompetitionIdNot(long... value) {
        addNotEquals(getTableName() + "soccer_competition_id", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection soccerTeamId(long... value) {
        addEquals(getTableName() + "soccer_team_id", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection soccerTeamIdNot(long... value) {
        addNotEquals(getTableName() + "soccer_team_id", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection pushEnabled(boolean... value) {
        addEquals(getTableName() + "push_enabled", toObjectArray(value));
        return this;
    }

    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection pushEnabledNot(boolean... value) {
        addNotEquals(getTableName() + "push_enabled", toObjectArray(value));
        return this;
    }
}
