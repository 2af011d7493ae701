package nl.jalrezo.data.db.model.refsoccerteampush;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code ref_soccer_team_push} table.
 */
public class RefSoccerTeamPushCursor extends AbstractCursor<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> {

    /**
     * Prepended to every column name read here, so a cursor over a query that aliased this table's
     * columns can still find them; an empty prefix reads the plain names.
     */
    private String prefix = "";
    /**
     * Set only by the selection constructor, which leaves the prefix empty, so a cursor made by
     * RefSoccerTeamPushSelection.query reads plain column names.
     */
    private RefSoccerTeamPushSelection selection;

    public RefSoccerTeamPushCursor(Cursor cursor){
        super(cursor);
    }

    /**
     * Use when the query aliased the columns with a prefix, e.g. prefix "p_" makes this cursor
     * read "p_soccer_team_id".
     */
    public RefSoccerTeamPushCursor(Cursor cursor, String prefix){
        super(cursor);
        this.prefix = prefix;
    }

    public RefSoccerTeamPushCursor(Cursor cursor, RefSoccerTeamPushSelection selection){
        super(cursor);
        this.selection = selection;
    }

    /**
     * Get the {@code soccer_competition_id} value.
     */
    public long getSoccerCompetitionIdVal() {
        // The name is rebuilt on each call from the current prefix.
        String columnName = prefix+"soccer_competition_id";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code soccer_team_id} value.
     */
    public long getSoccerTeamIdVal() {
        String columnName = prefix+"soccer_team_id";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code push_enabled} value.
     */
    public boolean getPushEnabledVal() {
        String columnName = prefix+"push_enabled";
        return getBooleanOrNull(columnName);
    }

    /**
     * Get the current RefSoccerTeamPush object or {@code null}.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush get() {
        // Reads the row at the current position and leaves the cursor open.
        return get(null, getPosition(), false, 0);
    }


    /**
     * Get the RefSoccerTeamPush object at the defined position.
     * Make sure the cursor is moved to the correct position before calling this method, either using
     * the loader or manually by using cursor movement.
     * <p/>
     * Default recursion depth is 1.
     *
     * @param contentResolver The content resolver.
     * @param position        The position of the cursor
     * @return the RefSoccerTeamPush object or {@code null}.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * Get the RefSoccerTeamPush object at the defined position.
     * Make sure the cursor is moved to the correct position before calling this method, either using
     * the loader or manually by using cursor movement.
     *
     * @param contentResolver The content resolver.
     * @param position        The position of the cursor
     * @param recursionDepth  Defines the recursion depth. A depth of 0 means only this object,
     *                        a depth of 1 means this object with
     *                        all of its direct relations and a depth of 2 means this object with all
     *                        of its direct relations and the relations of all of its direct
     *                        relations.
     * @return the complete RefSoccerTeamPush object or {@code null}.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Get the RefSoccerTeamPush object at the defined position.
     * Make sure the cursor is moved to the correct position before calling this method, either using
     * the loader or manually by using cursor movement.
     *
     * @param contentResolver The content resolver.
     * @param position        The position of the cursor
     * @param closeCursor     Close the cursor after retrieve.
     * @param recursionDepth  Defines the recursion depth. A depth of 0 means only this object,
     *                        a depth of 1 means this object with
     *                        all of its direct relations and a depth of 2 means this object with all
     *                        of its direct relations and the relations of all of its direct
     *                        relations.
     * @return the complete RefSoccerTeamPush object or {@code null}.
     */
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush get(ContentResolver contentResolver, int position, boolean closeCursor, int recursionDepth) {
        // Stays null when the position is outside the rows, e.g. position 5 on a 3-row cursor, or
        // when the row's _id reads 0.
        nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush value = null;
        // This moves the wrapped cursor itself, so it is left at the requested position after the
        // call.
        Cursor cursor = getWrappedCursor();
        if (cursor.moveToPosition(position)) {
            value = fromCursor();
        }
        // The cursor is closed even when the move failed, so closeCursor true always releases it.
        if (closeCursor) {
            cursor.close();
        }
        return value;
    }

    /**
     * Get a list of new items with all items from this cursor, without closing the cursor.
     *
     * @return A {@link java.util.List} of {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects.
     */
    public ArrayList<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> getAll(){
    return getAll(null, false, 0);
    }

    /**
     * Get a list of new items with all items from this cursor.
     * Make sure the cursor is moved before calling this method, either using the loader or manually
     * by using cursor movement.
     * <p/>
     * Default recursion depth is 1.
     *
     * @param contentResolver The content resolver.
     * @param closeCursor     Close the cursor after retrieve.
     * @return A {@link java.util.List} of {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects.
     */
    public ArrayList<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    /**
     * Get a list of new items with all items from this cursor.
     * Make sure the cursor is moved before calling this method, either using the loader or manually
     * by using cursor movement.
     *
     * @param contentResolver The content resolver.
     * @param closeCursor     Close the cursor after retrieve.
     * @param recursionDepth  Defines the recursion depth. A depth of 0 means only the current objects,
     *                        a depth of 1 means the current
     *                        objects with
     *                        all of their direct relations and a depth of 2 means the current objects with all
     *                        of their direct relations and the relations of all of their direct
     *                        relations.
     * @return A {@link java.util.List} of {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects.
     */
    public ArrayList<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> getAll(ContentResolver contentResolver, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // Sized to the row count so that adding each row never grows the list.
        ArrayList<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> list = new ArrayList<>(cursor.getCount());
        // On an empty cursor moveToFirst returns false and the result is an empty list, not null.
        // The do-while reads the first row before advancing.
        if (cursor.moveToFirst()) {
            do {
                // A row whose _id reads 0 gives null, and that null is still added, so the list
                // size always equals the row count.
                nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush item = fromCursor();
                list.add(item);
            } while (cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds one object from the row at the current position without moving the cursor.
     */
    private nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush fromCursor() {
        nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush value = new RefSoccerTeamPush();
        value._id = getLongOrNull(prefix+"_id");
        // An _id of 0 is treated as no row: null is returned and the other columns are not read.
        if (value._id == 0) {
            value = null;
        } else {
            value.soccerCompetitionId = getLongOrNull(prefix+"soccer_competition_id");
            value.soccerTeamId = getLongOrNull(prefix+"soccer_team_id");
            value.pushEnabled = getBooleanOrNull(prefix+"push_enabled");
        }
        return value;
    }
}
