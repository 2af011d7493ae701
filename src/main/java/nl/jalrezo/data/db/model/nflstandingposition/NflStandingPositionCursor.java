package nl.jalrezo.data.db.model.nflstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code nfl_standing_position} table.
 */
public class NflStandingPositionCursor extends AbstractCursor<NflStandingPosition> {
    private NflStandingPositionSelection selection;
    /**
     * Prepended to every column name read. It must match the alias prefix used in the query, such
     * as the tablePrefix given to aliasColumnList.
     */
    private String prefix = "";
    public NflStandingPositionCursor(Cursor cursor) {
        super(cursor);
    }
    public NflStandingPositionCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }
    public NflStandingPositionCursor(Cursor cursor, NflStandingPositionSelection selection) {
        super(cursor);
        this.selection = selection;
    }
    public long getStanding_groupDbId() {
            return getLongOrNull(prefix + NflStandingPositionColumns.STANDING_GROUP__ID);
    }

    public int getPositionVal() {
        String name = prefix + NflStandingPositionColumns.POSITION;
        return getIntOrNull(name);
    }

    public int getWonVal() {
        String name = prefix + NflStandingPositionColumns.WON;
        return getIntOrNull(name);
    }

    public int getLostVal() {
        String name = prefix + NflStandingPositionColumns.LOST;
        return getIntOrNull(name);
    }

    public int getTiesVal() {
        String name = prefix + NflStandingPositionColumns.TIES;
        return getIntOrNull(name);
    }

    public String getTeamNameVal() {
        String name = prefix + NflStandingPositionColumns.TEAM_NAME;
        return getStringOrNull(name);
    }

    public String getTeamIconVal() {
        String name = prefix + NflStandingPositionColumns.TEAM_ICON;
        return getStringOrNull(name);
    }

    public String getCompetitionNameVal() {
        String name = prefix + NflStandingPositionColumns.COMPETITION_NAME;
        return getStringOrNull(name);
    }

    public long getCompetitionIdVal() {
        String name = prefix + NflStandingPositionColumns.COMPETITION_ID;
        return getLongOrNull(name);
    }

    /**
     * Get the {@code nfl_standing_position} value at the current cursor position.
     * This is equivalent to get(null, getPosition(), false, 0).
     */
    public NflStandingPosition get() {
        // With no resolver and depth 0, standing_group stays null; only standing_groupDbId is
        // filled.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the {@code nfl_standing_position} at the given position.
     * This is equivalent to get(resolver, position, 1).
     */
    public NflStandingPosition get(ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    /**
     * Get the {@code nfl_standing_position} at the given position.
     * @param depth For nested objects, the depth of queries
     */
    public NflStandingPosition get(ContentResolver resolver, int position, int depth) {
        return get(resolver, position, false, depth);
    }

    /**
     * Get the {@code nfl_standing_position} at the given position.
     * @param depth For nested objects, the depth of queries
     * @param recursiveClose Whether to close the cursor
     */
    public NflStandingPosition get(ContentResolver resolver, int position, boolean recursiveClose, int depth) {
        Cursor aCursor = getWrappedCursor();
        NflStandingPosition result = null;
        // A position outside the cursor gives null.
        if (aCursor.moveToPosition(position)) {
            result = fromCursor();
            if (result != null && depth > 0) {
                // Each nested level receives depth minus one, so depth 1 loads the group without
                // its own nested objects.
                if (result.standing_groupDbId > 0) {
                    result.standing_group = NflStandingGroup.getByDbId(resolver, result.standing_groupDbId, depth-1);
                }
            }
        }
        // The cursor is closed even when no row was found.
        if (recursiveClose) {
            aCursor.close();
        }
        return result;
    }

    /**
     * Get a list of all {@code nfl_standing_positions}.
     * This is equivalent to getAll(null, false, 0).
     */
    public ArrayList<NflStandingPosition> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Get a list of all {@code nfl_standing_positions}s.
     * This is equivalent to getAll(resolver, closeAfterReading, 1).
     * @param closeAfterReading Whether to close this cursor after getting all items.
     */
    public ArrayList<NflStandingPosition> getAll(ContentResolver resolver, boolean closeAfterReading) {
        return getAll(resolver, closeAfterReading, 1);
    }

    /**
     * Get a list of all {@code nfl_standing_positions}s.
     * @param contentResolver A ContentResolver instance.
     * @param closeAfterReading Whether to close this cursor after getting all items.
     * @param depth For nested objects, the depth of queries
     */
    public ArrayList<NflStandingPosition> getAll(ContentResolver contentResolver, boolean closeAfterReading, int depth) {
        Cursor aCursor = getWrappedCursor();
        // Capacity is set from the row count, so the list does not grow while reading.
        ArrayList<NflStandingPosition> result = new ArrayList<>(aCursor.getCount());
        if (aCursor.moveToFirst()) {
            do {
                NflStandingPosition object = fromCursor();
                // When depth is above 0, each row with a group id costs one extra query.
                if (object != null && depth > 0) {
                    if (object.standing_groupDbId > 0) {
                        object.standing_group = NflStandingGroup.getByDbId(contentResolver, object.standing_groupDbId, depth-1);
                    }
                }
                result.add(object);
            } while (aCursor.moveToNext());
        }
        // When false, the caller owns the cursor and must close it.
        if (closeAfterReading) {
            aCursor.close();
        }
        return result;
    }

    private NflStandingPosition fromCursor() {
        NflStandingPosition object = new NflStandingPosition();
        object._id = getLongOrNull(prefix + NflStandingPositionColumns._ID);
        // An _id of 0 yields null, and the other columns are not read.
        if (object._id == 0) {
            // Empty -> nullify
            object = null;
        } else {
            object.standing_groupDbId = getLongOrNull(prefix + NflStandingPositionColumns.STANDING_GROUP__ID);
            object.position = getIntOrNull(prefix + NflStandingPositionColumns.POSITION);
            object.won = getIntOrNull(prefix + NflStandingPositionColumns.WON);
            object.lost = getIntOrNull(prefix + NflStandingPositionColumns.LOST);
            object.ties = getIntOrNull(prefix + NflStandingPositionColumns.TIES);
            object.teamName = getStringOrNull(prefix + NflStandingPositionColumns.TEAM_NAME);
            object.teamIcon = getStringOrNull(prefix + NflStandingPositionColumns.TEAM_ICON);
            object.competitionName = getStringOrNull(prefix + NflStandingPositionColumns.COMPETITION_NAME);
            object.competitionId = getLongOrNull(prefix + NflStandingPositionColumns.COMPETITION_ID);
        }
        return object;
    }

}
