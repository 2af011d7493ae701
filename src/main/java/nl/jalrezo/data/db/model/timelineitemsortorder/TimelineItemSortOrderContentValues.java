/*
 * Builds the ContentValues for a TimelineItemSortOrder row, either for every column or only for
 * the columns named in a list, and adds fluent put methods and an update call. The linked timeline
 * item is stored by its row id. When the item is missing or not yet saved, the column is written
 * as null, and addAllContentOperations later fills it through a back reference. _id is written
 * only for rows that are already stored (non-zero), so an insert lets the database assign it.
 */
package nl.jalrezo.data.db.model.timelineitemsortorder;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class TimelineItemSortOrderContentValues extends AbstractContentValues {

    public TimelineItemSortOrderContentValues(){};

    public TimelineItemSortOrderContentValues(TimelineItemSortOrder item) {
        setValues(item);
    }

    /**
     * A null list behaves like the single-argument constructor, while an empty list yields no
     * values at all. Names are matched exactly, so the list must hold plain names such as
     * "sort_order", not the table-qualified ones from FULL_PROJECTION.
     */
    public TimelineItemSortOrderContentValues(TimelineItemSortOrder item, List<String> columnNames) {
        if (columnNames == null) {
            setValues(item);
        } else {
            // _id needs both a request and a stored row, so asking for it on a new model writes
            // nothing.
            if (item._id != 0 && columnNames.contains(TimelineItemSortOrderColumns._ID)) {
                mContentValues.put(TimelineItemSortOrderColumns._ID, item._id);
            }
            // Once requested, the column is always written: the item's id if it has one, otherwise
            // null.
            if (columnNames.contains(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID)) {
                if (item.timelineItem != null && item.timelineItem._id != 0) {
                    mContentValues.put(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID, item.timelineItem._id);
                } else {
                    mContentValues.putNull(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID);
                }
            }
            if (columnNames.contains(TimelineItemSortOrderColumns.SORT_ORDER)) {
                mContentValues.put(TimelineItemSortOrderColumns.SORT_ORDER, item.sortOrder);
            }
            if (columnNames.contains(TimelineItemSortOrderColumns.CHANNEL_ID)) {
                mContentValues.put(TimelineItemSortOrderColumns.CHANNEL_ID, item.channelId);
            }
        }
    }

    private void setValues(TimelineItemSortOrder item) {
        if (item._id != 0) {
            mContentValues.put(TimelineItemSortOrderColumns._ID, item._id);
        }
        if (item.timelineItem != null && item.timelineItem._id != 0) {
            mContentValues.put(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID, item.timelineItem._id);
        } else {
            mContentValues.putNull(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID);
        }
        mContentValues.put(TimelineItemSortOrderColumns.SORT_ORDER, item.sortOrder);
        mContentValues.put(TimelineItemSortOrderColumns.CHANNEL_ID, item.channelId);
    }

    @Override
    public Uri uri() {
        return TimelineItemSortOrderColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, TimelineItemSortOrderSelection where) {
        // A null selection updates every row of the table; the return value is the number of rows
        // changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    public TimelineItemSortOrderContentValues putTimelineItem(TimelineItem value) {
        // Writes value._id as it stands, 0 included, and needs a non-null item.
        mContentValues.put(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID, value._id);
        return this;
    }

    public TimelineItemSortOrderContentValues putTimelineItemNull() {
        mContentValues.putNull(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID);
        return this;
    }

    public TimelineItemSortOrderContentValues putSortOrder(int value) {
        mContentValues.put(TimelineItemSortOrderColumns.SORT_ORDER, value);
        return this;
    }

    public TimelineItemSortOrderContentValues putSortOrderNull() {
        mContentValues.putNull(TimelineItemSortOrderColumns.SORT_ORDER);
        return this;
    }

    public TimelineItemSortOrderContentValues putChannelId(long value) {
        mContentValues.put(TimelineItemSortOrderColumns.CHANNEL_ID, value);
        return this;
    }

    public TimelineItemSortOrderContentValues putChannelIdNull() {
        mContentValues.putNull(TimelineItemSortOrderColumns.CHANNEL_ID);
        return this;
    }
}
