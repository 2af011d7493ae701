package nl.jalrezo.data.db.model.soccersubstitution;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Soccer substitution
 */
public class SoccerSubstitutionCursor extends AbstractCursor<SoccerSubstitution> {
    private SoccerSubstitutionSelection selection;
    /**
     * Prepended to every column name that is read. This matches the aliases made by
     * SoccerSubstitutionColumns.aliasColumnList with the same prefix, e.g. "sub_minute". It stays
     * empty unless the prefix constructor is used.
     */
    private String prefix = "";

    public SoccerSubstitutionCursor(Cursor cursor) {
        super(cursor);
    }

    public SoccerSubstitutionCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Leaves prefix empty, so columns are read by their bare names.
     */
    public SoccerSubstitutionCursor(Cursor cursor, SoccerSubstitutionSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Returns the stored MATCH__ID, the match's database _id.
     */
    public long getMatchDbId() {
        String column = prefix + SoccerSubstitutionColumns.MATCH__ID;
        return getLongOrNull(column);
    }

    public long getIdVal() {
        String column = prefix + SoccerSubstitutionColumns.ID;
        return getLongOrNull(column);
    }

    public long getPlayerInIdVal() {
        String column = prefix + SoccerSubstitutionColumns.PLAYER_IN_ID;
        return getLongOrNull(column);
    }

    public long getPlayerOutIdVal() {
        String column = prefix + SoccerSubstitutionColumns.PLAYER_OUT_ID;
        return getLongOrNull(column);
    }

    public int getMinuteVal() {
        String column = prefix + SoccerSubstitutionColumns.MINUTE;
        return getIntOrNull(column);
    }

    public String getFormattedMinuteVal() {
        String column = prefix + SoccerSubstitutionColumns.FORMATTED_MINUTE;
        return getStringOrNull(column);
    }

    public long getTeamIdVal() {
        String column = prefix + SoccerSubstitutionColumns.TEAM_ID;
        return getLongOrNull(column);
    }

    /**
     * Gets the {@link SoccerSubstitution} at the current cursor position.
     * Can return {@code null}, if the cursor is not valid, or a row is
     * selected that contains no record of {@link SoccerSubstitution}.
     * Will invoke {@link #get(ContentResolver, int, boolean, int)}
     * with contentResolver = {@code null}, close = false, and depth = 0.
     */
    public SoccerSubstitution get() {
        // Reads at the current position without resolving the match, so no content resolver is
        // needed.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the {@link SoccerSubstitution} data object at the given cursor position.
     * Can return {@code null}, if the cursor is not valid. Will invoke
     * {@link #get(ContentResolver, int, boolean, int)} with close = false and depth = 1.
     *
     * @param contentResolver Content resolver to use for lookups of relations (one-
     *                        to-one especially)
     * @param position        position (index) in query result
     */
    public SoccerSubstitution get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * Get the {@link SoccerSubstitution} data object at the given cursor position.
     * Can return {@code null}, if the cursor is not valid. Will invoke
     * {@link #get(ContentResolver, int, boolean, int)} with close = false.
     *
     * @param contentResolver Content resolver to use for lookups of relations (one-
     *                        to-one especially)
     * @param position        position (index) in query result
     * @param depth           recursive depth, if 0, no relations will be resolved
     */
    public SoccerSubstitution get(ContentResolver contentResolver, int position, int depth) {
        return get(contentResolver, position, false, depth);
    }

    /**
     * Get the {@link SoccerSubstitution} data object at the given cursor position.
     * Can return {@code null}, if the cursor is not valid.
     * If close is {@code true}, the cursor will be closed.
     *
     * @param contentResolver Content resolver to use for lookups of relations (one-
     *                        to-one especially)
     * @param position        position (index) in query result
     * @param close           if true, the cursor will be closed. Useful if there's no
     *                        more resolving to do of relations.
     * @param depth           recursive depth. If 0, this getter will not fill nested
     *                        objects (one-to-one)
     */
    public SoccerSubstitution get(ContentResolver contentResolver, int position, boolean close, int depth) {
        // Moves the wrapped cursor to position and leaves it there. If the move fails, null is
        // returned, and the cursor is still closed when close is set.
        SoccerSubstitution result = null;
        Cursor cursor = getWrappedCursor();

        if (cursor.moveToPosition(position)) {
            result = fromCursor();

            // The match is only looked up when depth > 0 and matchDbId > 0, passing depth - 1, so
            // depth 2 also lets the match resolve its own relations. contentResolver is used only
            // in that case, which is why depth 0 callers pass null.
            if (result != null && depth > 0) {
                if (result.matchDbId > 0) {
                    result.match = SoccerMatch.getByDbId(contentResolver, result.matchDbId, depth - 1);
                }
            }
        }

        if (close) {
            cursor.close();
        }

        return result;
    }

    /**
     * Gets a list of all {@link SoccerSubstitution} records pointed
     * at by this cursor (starting at the first position).
     * Returns an empty list, if the cursor is not valid.
     * Will invoke {@link #getAll(ContentResolver, boolean, int)} with
     * close = false and depth = 0.
     */
    public ArrayList<SoccerSubstitution> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Gets a list of all {@link SoccerSubstitution} records pointed
     * at by this cursor (starting at the first position).
     * Will invoke {@link #getAll(ContentResolver, boolean, int)} with
     * depth = 1.
     *
     * @param contentResolver Content resolver to use for lookups of relations (one-
     *                        to-one especially)
     * @param close           if true, the cursor will be closed after filling the list.
     */
    public ArrayList<SoccerSubstitution> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Gets a list of all {@link SoccerSubstitution} records pointed
     * at by this cursor (starting at the first position).
     *
     * @param contentResolver Content resolver to use for lookups of relations (one-
     *                        to-one especially)
     * @param close           if true, the cursor will be closed after filling the list.
     * @param depth           recursive depth, if 0, no relations will be resolved
     */
    public ArrayList<SoccerSubstitution> getAll(ContentResolver contentResolver, boolean close, int depth) {
        Cursor cursor = getWrappedCursor();
        // The list has one entry per row, including null for rows whose _id reads 0, so callers
        // must check entries for null. When depth > 0, each row with a match issues its own
        // lookup.
        ArrayList<SoccerSubstitution> result = new ArrayList<>(cursor.getCount());

        // Always starts from the first row, whatever the current position, and leaves the cursor
        // past the last row.
        if (cursor.moveToFirst()) {
            do {
                SoccerSubstitution o = fromCursor();

                if (o != null && depth > 0) {
                    if (o.matchDbId > 0) {
                        o.match = SoccerMatch.getByDbId(contentResolver, o.matchDbId, depth - 1);
                    }
                }

                result.add(o);
            } while (cursor.moveToNext());
        }
        // Closes the cursor even if it had no rows.
        if (close) {
            cursor.close();
        }
        return result;
    }

    /**
     * Converts current cursor position to a {@link SoccerSubstitution} data model.
     * Can return {@code null} if no data was available.
     */
    private SoccerSubstitution fromCursor() {
        SoccerSubstitution result = new SoccerSubstitution();

        result._id = getLongOrNull(prefix + SoccerSubstitutionColumns._ID);

        // Stop immediately if _ID is 0, the record does not exist
        if (result._id == 0) {
            return null;
        }

        // matchDbId is filled here but match stays null. get and getAll resolve it depending on
        // depth.
        result.matchDbId = getLongOrNull(prefix + SoccerSubstitutionColumns.MATCH__ID);
        result.id = getLongOrNull(prefix + SoccerSubstitutionColumns.ID);
        result.playerInId = getLongOrNull(prefix + SoccerSubstitutionColumns.PLAYER_IN_ID);
        result.playerOutId = getLongOrNull(prefix + SoccerSubstitutionColumns.PLAYER_OUT_ID);
        result.minute = getIntOrNull(prefix + SoccerSubstitutionColumns.MINUTE);
        result.formattedMinute = getStringOrNull(prefix + SoccerSubstitutionColumns.FORMATTED_MINUTE);
        result.teamId = getLongOrNull(prefix + SoccerSubstitutionColumns.TEAM_ID);

        return result;
    }


}
