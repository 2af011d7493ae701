/*
 * Wraps a query Cursor and turns its rows into TimelineItem objects, either the row at one
 * position or all rows. Every column name gets the prefix before lookup, so the same class reads
 * plain timeline_item queries with an empty prefix or joined queries whose columns were aliased
 * through TimelineItemColumns.aliasColumnList. When depth is above zero each built item also gets
 * its sort order from a separate TimelineItemSortOrderSelection query, one extra query per item.
 */
package nl.jalrezo.data.db.model.timelineitem;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrderSelection;
import nl.jalrezo.data.type.TimelineItemType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class TimelineItemCursor extends AbstractCursor<TimelineItem> {
    /**
     * Prepended to every column name read; empty unless the prefix constructor is used.
     */
    private String prefix = "";
    private TimelineItemSelection selection;

    public TimelineItemCursor(Cursor mWrappedCursor) {
        super(mWrappedCursor);
    }
    public TimelineItemCursor(Cursor mWrappedCursor, String prefix) {
        super(mWrappedCursor);
        this.prefix=prefix;
    }
    public TimelineItemCursor(Cursor mWrappedCursor, TimelineItemSelection selection) {
        super(mWrappedCursor);
        this.selection = selection;
    }

    /**
     * Internal model id
     * Can be used to retrieve entries on the id (not _id, but id's)
     * @return internal model id's (not database id's)
     */
    public long getIdVal() {
        String columnName=prefix+TimelineItemColumns.ID;
        return getLongOrNull(columnName);
    }

    public TimelineItemType getItemTypeVal() {
        String columnName=prefix+TimelineItemColumns.ITEM_TYPE;
        String stringVal=getStringOrNull(columnName);
        // TimelineItemType.valueOf throws IllegalArgumentException when the stored text names no
        // constant.
        return stringVal==null ? null : TimelineItemType.valueOf(stringVal);
    }

    public long getItemIdVal() {
        String columnName=prefix+TimelineItemColumns.ITEM_ID;
        return getLongOrNull(columnName);
    }

    public long getChannelIdVal() {
        String columnName=prefix+TimelineItemColumns.CHANNEL_ID;
        return getLongOrNull(columnName);
    }

    public String getChannelNameVal() {
        String columnName=prefix+TimelineItemColumns.CHANNEL_NAME;
        return getStringOrNull(columnName);
    }

    public String getChannelIconVal() {
        String columnName=prefix+TimelineItemColumns.CHANNEL_ICON;
        return getStringOrNull(columnName);
    }

    public boolean getShowInTimlineVal() {
        String columnName=prefix+TimelineItemColumns.SHOW_IN_TIMLINE;
        return getBooleanOrNull(columnName);
    }


    /**
     * Reads the current row with no resolver and depth 0, so no sort-order query runs and the
     * cursor stays open.
     */
    public TimelineItem get() {
        return get(null, getPosition(), false, 0);
    }

    public TimelineItem get(ContentResolver contentResolver, int position)
    {
        return get(contentResolver, position, 1);
    }

    public TimelineItem get(ContentResolver contentResolver, int position, int depth)
    {
        return get(contentResolver, position, false, depth);
    }

    /**
     * Returns null when position is outside the rows or the row's _id reads as 0. With close true
     * the wrapped cursor is closed whether or not a row was found, so the caller must not use it
     * afterwards.
     */
    public TimelineItem get(ContentResolver contentResolver, int position, boolean close, int depth)
    {
        Cursor cursor = getWrappedCursor();
        TimelineItem timelineItem = null;
        if (cursor.moveToPosition(position)) {
            timelineItem = fromCursor();
            if(depth>0 && timelineItem!=null)
            {
                // The nested lookup is passed depth 0 and close true, so it does not nest further
                // and its own cursor is closed once read.
                timelineItem.sortOrder = new TimelineItemSortOrderSelection().timelineItem(timelineItem._id).query(contentResolver).get(null, 0, true, 0);
            }
        }
        if (close) {
            cursor.close();
        }
        return timelineItem;
    }

    public ArrayList<TimelineItem> getAll()
    {
        return getAll(null, false,0);
    }
    public ArrayList<TimelineItem> getAll(ContentResolver contentResolver, boolean close)
    {
        return getAll(contentResolver, close, 1);
    }
    public ArrayList<TimelineItem> getAll(ContentResolver contentResolver, boolean close, int depth)
    {
        Cursor mCursor = getWrappedCursor();
        // Sized to the row count; a row whose _id reads as 0 is added as a null entry, so the list
        // length always equals the number of rows.
        ArrayList<TimelineItem> objs = new ArrayList<TimelineItem>(mCursor.getCount());

        if( mCursor.moveToFirst() ) {
            do {
                TimelineItem temp = fromCursor();
                if(depth>0 && temp!=null)
                {
                    temp.sortOrder = new TimelineItemSortOrderSelection().timelineItem(temp._id).query(contentResolver).get(null, 0, true, 0);
                }
                objs.add(temp);
            } while( mCursor.moveToNext() );
        }

        if(close)
        {
            mCursor.close();
        }
        return objs;
    }

    /**
     * Builds an item from the current row only; when _id reads as 0 the other columns are not read
     * and null is returned. A NULL item_type leaves itemType unassigned.
     */
    private TimelineItem fromCursor()
    {
        TimelineItem obj = new TimelineItem();
        obj._id = getLongOrNull(prefix+TimelineItemColumns._ID);
        if(obj._id==0)
        {
            obj = null;
        }
        else
        {
            obj.id = getLongOrNull(prefix+TimelineItemColumns.ID);

            String stringval;
            stringval = getStringOrNull(prefix+TimelineItemColumns.ITEM_TYPE);
            if(stringval!=null)
            {
                obj.itemType = TimelineItemType.valueOf(stringval);
            }
            obj.itemId = getLongOrNull(prefix+TimelineItemColumns.ITEM_ID);
            obj.channelId = getLongOrNull(prefix+TimelineItemColumns.CHANNEL_ID);
            obj.channelName = getStringOrNull(prefix+TimelineItemColumns.CHANNEL_NAME);
            obj.channelIcon = getStringOrNull(prefix+TimelineItemColumns.CHANNEL_ICON);
            obj.showInTimline = getBooleanOrNull(prefix+TimelineItemColumns.SHOW_IN_TIMLINE);

        }
        return obj;
    }

}
