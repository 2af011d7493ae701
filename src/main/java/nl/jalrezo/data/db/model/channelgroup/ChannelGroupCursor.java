/*
 * Turns rows of the channel_group table into ChannelGroup objects and can also fetch each group's
 * channels. Every column name is prefixed with `prefix`, so the same reader can work on a query
 * whose columns carry a prefix. get and getAll move the wrapped cursor, build an item with
 * fromCursor, and then load channels while `recursion` is above zero. Each level below passes
 * `recursion - 1`. When the cursor was created with a ChannelGroupSelection, that selection's
 * channel filter, projection and sort order shape the child query.
 */
package nl.jalrezo.data.db.model.channelgroup;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code channel_group} table.
 */
public class ChannelGroupCursor extends AbstractCursor<ChannelGroup> {
    /**
     * Stays empty unless the two-argument constructor supplies it; it is prepended to every column
     * name read by this class.
     */
    private String prefix;
    /**
     * Set only by the selection constructor; while null, channel loading filters on the group id
     * alone.
     */
    private ChannelGroupSelection selection;

    public ChannelGroupCursor(Cursor cursor) {
        super(cursor);
        prefix = "";
    }

    public ChannelGroupCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public ChannelGroupCursor(Cursor cursor, ChannelGroupSelection selection) {
        super(cursor);
        prefix = "";
        this.selection = selection;
    }

    /**
     * Get the {@code id} value.
     */
    public long getIdVal() {
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    /**
     * Name
     * Can be {@code null}.
     */
    public String getNameVal() {
        String columnName = prefix + "name";
        return getStringOrNull(columnName);
    }

    /**
     * Icon URL
     * Can be {@code null}.
     */
    public String getIconUrlVal() {
        String columnName = prefix + "icon_url";
        return getStringOrNull(columnName);
    }

    /**
     * Sort order
     */
    public int getSortOrderVal() {
        String columnName = prefix + "sort_order";
        return getIntOrNull(columnName);
    }

    /**
     * Get the group at the current position, without loading its channels.
     * Can be {@code null}.
     */
    public ChannelGroup get() {
        // Reads the current row with depth 0, so the resolver is never used and may be null.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the group at the given position, including its channels.
     * Can be {@code null}.
     */
    public ChannelGroup get(ContentResolver resolver, int position) {
        // Depth 1 loads this group's channels, but the channel cursor gets depth 0, so nothing
        // below the channels is loaded.
        return get(resolver, position, 1);
    }

    /**
     * Get the group at the given position, loading related rows up to the given depth.
     * Can be {@code null}.
     */
    public ChannelGroup get(ContentResolver resolver, int position, int recursion) {
        return get(resolver, position, false, recursion);
    }

    /**
     * Get the group at the given position, loading related rows up to the given depth,
     * and optionally close the cursor afterwards.
     * Can be {@code null}.
     */
    public ChannelGroup get(ContentResolver resolver, int position, boolean close, int recursion) {
        Cursor wrapped = getWrappedCursor();
        ChannelGroup item = null;
        // If the position is out of range, no item is built and null is returned; the cursor is
        // still closed when `close` asks for it.
        boolean indexChanged = wrapped.moveToPosition(position);
        if (indexChanged) {
            item = fromCursor();
            // For example, recursion 2 loads the channels and hands depth 1 to each channel
            // cursor. That channel cursor is closed by its own getAll.
            if (recursion > 0 && item != null) {
                // With no channel sub-selection configured, the query uses only a filter on this
                // group's _id and the default query overload.
                if (selection == null || selection.getChannelsSelection() == null) {
                    item.channels = new ChannelSelection()
                            .group(item._id)
                            .query(resolver).getAll(resolver, true, recursion - 1);
                } else {
                    // Builds a new ChannelSelection from the configured one for each group, then
                    // adds this group's _id condition to it.
                    ChannelSelection itemSelection = new ChannelSelection(selection.getChannelsSelection());
                    // An existing condition is joined with and(); an empty one gets the group
                    // condition alone.
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().group(item._id);
                    } else {
                        itemSelection.group(item._id);
                    }
                    item.channels = itemSelection
                            .query(resolver, selection.getChannelsProjection(), selection.getChannelsSortOrder())
                            .getAll(resolver, true, recursion - 1);
                }
            }
        }
        // Pass false when the caller still needs the cursor, for example to read further
        // positions.
        if (close) {
            wrapped.close();
        }
        return item;
    }

    public ArrayList<ChannelGroup> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<ChannelGroup> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1);
    }

    public ArrayList<ChannelGroup> getAll(ContentResolver resolver, boolean close, int recursion) {
        Cursor wrapped = getWrappedCursor();
        // The list is presized to the row count; an empty cursor makes moveToFirst fail and
        // returns an empty list.
        ArrayList<ChannelGroup> items = new ArrayList<>(wrapped.getCount());
        if (wrapped.moveToFirst()) {
            do {
                ChannelGroup item = fromCursor();
                if (recursion > 0 && item != null) {
                    if (selection == null || selection.getChannelsSelection() == null) {
                        item.channels = new ChannelSelection()
                                .group(item._id)
                                .query(resolver).getAll(resolver, true, recursion - 1);
                    } else {
                        ChannelSelection itemSelection = new ChannelSelection(selection.getChannelsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().group(item._id);
                        } else {
                            itemSelection.group(item._id);
                        }
                        item.channels = itemSelection
                                .query(resolver, selection.getChannelsProjection(), selection.getChannelsSortOrder())
                                .getAll(resolver, true, recursion - 1);
                    }
                }
                // Items are added even when fromCursor returned null, so the list keeps one entry
                // per row.
                items.add(item);
            } while (wrapped.moveToNext());
        }

        if (close) {
            wrapped.close();
        }
        return items;
    }

    /**
     * Reads the current row only; the caller must have positioned the cursor. An _id of 0 is
     * treated as no row and gives null.
     */
    private ChannelGroup fromCursor() {
        ChannelGroup item;
        long primaryVal = getLongOrNull(prefix + "_id");
        if (primaryVal == 0) {
            item = null;
        } else {
            item = new ChannelGroup();
            item._id = primaryVal;
            item.id = getLongOrNull(prefix + "id");
            item.name = getStringOrNull(prefix + "name");
            item.iconUrl = getStringOrNull(prefix + "icon_url");
            item.sortOrder = getIntOrNull(prefix + "sort_order");
        }
        return item;
    }
}
