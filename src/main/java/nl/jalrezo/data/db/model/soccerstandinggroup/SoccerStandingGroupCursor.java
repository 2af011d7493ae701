/*
 * Wraps a query cursor over soccer_standing_group rows and turns each row into a
 * SoccerStandingGroup, optionally loading its standings with a further query. The prefix, set for
 * aliased joined projections, is put before every column name read. get reads one position and
 * getAll walks every row. Both use fromCursor for the group's own columns. When depth is above
 * zero, both then query standings filtered by the group's _id. They take the standings selection,
 * projection and sort order from the SoccerStandingGroupSelection when one was given.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingSelection;
import nl.jalrezo.data.type.StandingType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerStandingGroupCursor extends AbstractCursor<SoccerStandingGroup> {

    /**
     * Put before each column name. It is empty for plain table queries, or for example "g_" to
     * read columns aliased by SoccerStandingGroupColumns.aliasColumnList("g_").
     */
    private String prefix = "";

    /**
     * When set, supplies the filter, projection and sort order used to load standings. Only the
     * constructor that takes it sets it, so prefix stays empty in that case.
     */
    private SoccerStandingGroupSelection selection;

    public SoccerStandingGroupCursor(Cursor wrappedCursor) {
        super(wrappedCursor);
    }

    public SoccerStandingGroupCursor(Cursor wrappedCursor, String prefix) {
        super(wrappedCursor);
        this.prefix = prefix;
    }

    public SoccerStandingGroupCursor(Cursor wrappedCursor, SoccerStandingGroupSelection selection) {
        super(wrappedCursor);
        this.selection = selection;
    }

    /**
     * Reference to the parent table
     * Cannot be {@code null}.
     */
    public long getCompetitionIdVal() {
        String columnName = prefix + SoccerStandingGroupColumns.COMPETITION_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Reference to the parent table
     * Cannot be {@code null}.
     */
    public long getSeasonIdVal() {
        String columnName = prefix + SoccerStandingGroupColumns.SEASON_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Name of the group.
     * <p/>
     * null: no name is required for this group
     * Can be {@code null}.
     */
    public String getNameVal() {
        String columnName = prefix + SoccerStandingGroupColumns.NAME;
        return getStringOrNull(columnName);
    }

    /**
     * Sort order of the groups
     * <p/>
     * null: sorting is not required
     * Can be {@code null}.
     */
    public int getSortOrderVal() {
        String columnName = prefix + SoccerStandingGroupColumns.SORT_ORDER;
        return getIntOrNull(columnName);
    }

    /**
     * Type of this standing group
     * <p/>
     * null: type is not known
     * Can be {@code null}.
     */
    public StandingType getTypeVal() {
        String columnName = prefix + SoccerStandingGroupColumns.TYPE;
        String stringVal = getStringOrNull(columnName);
        // An unknown stored name makes valueOf throw IllegalArgumentException.
        return stringVal == null ? null : StandingType.valueOf(stringVal);
    }

    /**
     * Gets the group at the current cursor position, without loading its standings.
     */
    public SoccerStandingGroup get() {
        // Passes a null resolver with depth 0, so no standings query is made.
        return get(null, getPosition(), false, 0);
    }

    public SoccerStandingGroup get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public SoccerStandingGroup get(ContentResolver contentResolver, int position, int depth) {
        return get(contentResolver, position, false, depth);
    }

    /**
     * Returns null when position is outside the rows. depth counts levels: 1 loads this group's
     * standings and passes 0 to them, so nothing deeper is fetched. close closes the wrapped
     * cursor after reading, even when no row was found.
     */
    public SoccerStandingGroup get(ContentResolver contentResolver, int position, boolean close, int depth) {
        final Cursor cursor = getWrappedCursor();
        SoccerStandingGroup item = null;
        if(cursor.moveToPosition(position)) {
            item = fromCursor();
            if (depth > 0) {

                if (this.selection != null && this.selection.getStandingsSelection() != null) {
                    // Add all standings to this group
                    SoccerStandingSelection selection = new SoccerStandingSelection(this.selection.getStandingsSelection());
                    // A non-empty filter is joined to the group id with and(); an empty filter
                    // takes the group id as its only condition.
                    if (!selection.sel().isEmpty()) {
                        selection.and().group(item._id);
                    } else {
                        selection.group(item._id);
                    }
                    // Passing true closes the standings cursor once its rows are read.
                    List<SoccerStanding> standings = selection
                            .query(contentResolver,
                                    this.selection.getStandingsProjection(),
                                    this.selection.getStandingsSortOrder())
                            .getAll(contentResolver, true, depth-1);
                    item.standings = standings;
                } else {
                    // Add all standings to this group
                    List<SoccerStanding> standings = new SoccerStandingSelection()
                            .group(item._id)
                            .query(contentResolver)
                            .getAll(contentResolver, true, depth-1);
                    item.standings = standings;
                }
            }
        }

        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<SoccerStandingGroup> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerStandingGroup> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<SoccerStandingGroup> getAll(ContentResolver contentResolver, boolean close, int depth) {
        final Cursor cursor = getWrappedCursor();
        // Capacity is set to the row count. Rows are read in order from the first, and an empty
        // cursor yields an empty list.
        ArrayList<SoccerStandingGroup> items = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()) {
            do {
                SoccerStandingGroup item = fromCursor();
                if (depth > 0) {
                    if (this.selection != null && this.selection.getStandingsSelection() != null) {
                        // Add all standings to this group
                        SoccerStandingSelection selection = new SoccerStandingSelection(this.selection.getStandingsSelection());
                        if (!selection.sel().isEmpty()) {
                            selection.and().group(item._id);
                        } else {
                            selection.group(item._id);
                        }

                        List<SoccerStanding> standings = selection
                                .query(contentResolver,
                                        this.selection.getStandingsProjection(),
                                        this.selection.getStandingsSortOrder())
                                .getAll(contentResolver, true, depth-1);
                        item.standings = standings;

                    } else {
                        // Add all standings to this group
                        List<SoccerStanding> standings = new SoccerStandingSelection()
                                .group(item._id)
                                .query(contentResolver)
                                .getAll(contentResolver, true, depth-1);
                        item.standings = standings;
                    }
                }
                items.add(item);
            } while(cursor.moveToNext());
        }

        if (close) {
            cursor.close();
        }
        return items;
    }

    /**
     * Reads the current row. An _id of 0 makes it return null without reading the other columns,
     * and a null TYPE leaves type unset.
     */
    private SoccerStandingGroup fromCursor() {
        SoccerStandingGroup item = new SoccerStandingGroup();

        item._id = getLongOrNull(prefix + SoccerStandingGroupColumns._ID);
        if (item._id == 0) {
            item = null;
        } else {
            item.competitionId = getLongOrNull(prefix + SoccerStandingGroupColumns.COMPETITION_ID);
            item.seasonId = getLongOrNull(prefix + SoccerStandingGroupColumns.SEASON_ID);
            item.name = getStringOrNull(prefix + SoccerStandingGroupColumns.NAME);
            item.sortOrder = getIntOrNull(prefix + SoccerStandingGroupColumns.SORT_ORDER);
            String stringValueType = getStringOrNull(prefix + SoccerStandingGroupColumns.TYPE);
            if (stringValueType != null) {
                item.type = StandingType.valueOf(stringValueType);
            }
        }

        return item;
    }
}
