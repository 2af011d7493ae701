/*
 * Wraps a query cursor and turns its rows into TimelineItemSortOrder models. Columns are read with
 * an optional prefix, so the same code also works on joined queries whose columns were aliased, as
 * aliasColumnList produces. get and getAll build models with fromCursor. When recurseDepth is
 * above zero, they fetch the linked timeline item by id with the depth lowered by one, which
 * bounds how deep linked models load. The cursor stays open unless closeCursor is true.
 */
package nl.jalrezo.data.db.model.timelineitemsortorder;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class TimelineItemSortOrderCursor extends AbstractCursor<TimelineItemSortOrder> {

    /**
     * Prepended to every column name read; the empty default matches unaliased columns.
     */
    private String prefix = "";

    public TimelineItemSortOrderCursor(Cursor cursor) {
        super(cursor);
    }

    public TimelineItemSortOrderCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    private TimelineItemSortOrderSelection _selection;

    public TimelineItemSortOrderCursor(Cursor cursor, TimelineItemSortOrderSelection selection) {
        super(cursor);
        _selection = selection;
    }

    public long getTimelineItemDbId() {
        return getLongOrNull(prefix + TimelineItemSortOrderColumns.TIMELINE_ITEM__ID);
    }

    public int getSortOrderVal() {
        return getIntOrNull(prefix + TimelineItemSortOrderColumns.SORT_ORDER);
    }

    public long getChannelIdVal() {
        return getLongOrNull(prefix + TimelineItemSortOrderColumns.CHANNEL_ID);
    }
    public TimelineItemSortOrder get() {
        // Reads the current row with no resolver and depth 0, so the linked item is not loaded.
        return get(null, getPosition(), false, 0);
    }

    public TimelineItemSortOrder get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public TimelineItemSortOrder get(ContentResolver contentResolver, int position, int recurseDepth) {
        return get(contentResolver, position, false, recurseDepth);
    }

    public TimelineItemSortOrder get(ContentResolver contentResolver, int position, boolean closeCursor, int recurseDepth) {
        Cursor cursor = getWrappedCursor();
        TimelineItemSortOrder result = null;
        // A position outside the cursor returns null instead of throwing.
        if (cursor.moveToPosition(position)) {
            result = fromCursor();
            // The item is fetched only when the stored id is positive and depth remains; depth 1
            // loads the item itself, with its own links at depth 0.
            if (recurseDepth > 0 && result != null && result.timelineItemDbId > 0) {
                result.timelineItem = TimelineItem.getByDbId(contentResolver, result.timelineItemDbId, recurseDepth - 1);
            }
        }
        if (closeCursor) {
            cursor.close();
        }
        return result;
    }

    public ArrayList<TimelineItemSortOrder> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<TimelineItemSortOrder> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    public ArrayList<TimelineItemSortOrder> getAll(ContentResolver contentResolver, boolean closeCursor, int recurseDepth) {
        Cursor cursor = getWrappedCursor();
        // An empty cursor returns an empty list. A row whose _id reads 0 is added as a null entry,
        // because fromCursor returns null for it.
        ArrayList<TimelineItemSortOrder> result = new ArrayList<TimelineItemSortOrder>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                TimelineItemSortOrder item = fromCursor();
                if (recurseDepth > 0 && item != null && item.timelineItemDbId > 0) {
                    item.timelineItem = TimelineItem.getByDbId(contentResolver, item.timelineItemDbId, recurseDepth - 1);
                }
                result.add(item);
            }
            while (cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns null when _id reads 0 and then leaves the other columns unread. Only the item's id
     * is set here; the TimelineItem object itself is loaded by the callers.
     */
    private TimelineItemSortOrder fromCursor() {
        TimelineItemSortOrder item = new TimelineItemSortOrder();
        item._id = getLongOrNull(prefix + TimelineItemSortOrderColumns._ID);

        if (item._id == 0) {
            item = null;
        }
        else {
            item.timelineItemDbId = getLongOrNull(prefix + TimelineItemSortOrderColumns.TIMELINE_ITEM__ID);
            item.sortOrder = getIntOrNull(prefix + TimelineItemSortOrderColumns.SORT_ORDER);
            item.channelId = getLongOrNull(prefix + TimelineItemSortOrderColumns.CHANNEL_ID);
        }

        return item;
    }
}
