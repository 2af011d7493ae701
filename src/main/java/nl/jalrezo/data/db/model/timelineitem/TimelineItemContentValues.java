/*
 * Turns a TimelineItem into the ContentValues row that inserts and updates write to timeline_item,
 * either with every field or only with a chosen set of bare column names, and offers chainable
 * setters plus an update helper that writes the values by selection. Item types are stored by
 * their enum constant name and a null type as SQL NULL; TimelineItemCursor reads them back with
 * valueOf, so renaming a constant breaks rows already stored. A zero _id is left out of the
 * values, which lets TimelineItem send them to an insert for a new item.
 */
package nl.jalrezo.data.db.model.timelineitem;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.type.TimelineItemType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class TimelineItemContentValues extends AbstractContentValues {

	public TimelineItemContentValues(){
        super();
    }

    public TimelineItemContentValues(TimelineItem obj){
        super();
        setValues(obj);
    }

    /**
     * A null column list writes every field, as setValues does; otherwise only names in the list
     * are written, compared exactly, so a list of qualified names such as "timeline_item.id"
     * writes nothing. Columns outside the list are absent from the values rather than set to NULL,
     * so an update leaves them unchanged.
     */
    public TimelineItemContentValues(TimelineItem obj, List<String> columns){
        super();
        if(columns==null) {
            setValues(obj);
        }
        else
        {
            // _id is written only when the item already has one; a listed _id on a new item with
            // _id 0 is skipped.
            if(obj._id!=0&&columns.contains(TimelineItemColumns._ID)) mContentValues.put(TimelineItemColumns._ID, obj._id);
            if(columns.contains(TimelineItemColumns.ID)) mContentValues.put(TimelineItemColumns.ID, obj.id);
            if(columns.contains(TimelineItemColumns.ITEM_TYPE))
            {
                if(obj.itemType!=null)
                {
                    mContentValues.put(TimelineItemColumns.ITEM_TYPE, obj.itemType.name());
                }
                else
                {
                    mContentValues.putNull(TimelineItemColumns.ITEM_TYPE);
                }
            }
            if(columns.contains(TimelineItemColumns.ITEM_ID)) mContentValues.put(TimelineItemColumns.ITEM_ID, obj.itemId);
            if(columns.contains(TimelineItemColumns.CHANNEL_ID)) mContentValues.put(TimelineItemColumns.CHANNEL_ID, obj.channelId);
            if(columns.contains(TimelineItemColumns.CHANNEL_NAME)) mContentValues.put(TimelineItemColumns.CHANNEL_NAME, obj.channelName);
            if(columns.contains(TimelineItemColumns.CHANNEL_ICON)) mContentValues.put(TimelineItemColumns.CHANNEL_ICON, obj.channelIcon);
            if(columns.contains(TimelineItemColumns.SHOW_IN_TIMLINE)) mContentValues.put(TimelineItemColumns.SHOW_IN_TIMLINE, obj.showInTimline);
        }
    }

	/**
	 * Writes all eight columns except _id when it is 0; the String fields go straight to put, so a
	 * null channelName or channelIcon becomes a NULL column.
	 */
	private void setValues(TimelineItem obj)
    {
        if(obj._id!=0) mContentValues.put(TimelineItemColumns._ID, obj._id);
        mContentValues.put(TimelineItemColumns.ID, obj.id);
        if(obj.itemType!=null)
        {
            mContentValues.put(TimelineItemColumns.ITEM_TYPE, obj.itemType.name());
        }
        else
        {
            mContentValues.putNull(TimelineItemColumns.ITEM_TYPE);
        }
        mContentValues.put(TimelineItemColumns.ITEM_ID, obj.itemId);
        mContentValues.put(TimelineItemColumns.CHANNEL_ID, obj.channelId);
        mContentValues.put(TimelineItemColumns.CHANNEL_NAME, obj.channelName);
        mContentValues.put(TimelineItemColumns.CHANNEL_ICON, obj.channelIcon);
        mContentValues.put(TimelineItemColumns.SHOW_IN_TIMLINE, obj.showInTimline);

    }


    @Override
    public Uri uri()
    {
        return TimelineItemColumns.CONTENT_URI;
    }
    
    /**
     * Update row(s) using the values stored by this object and the given selection.
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, TimelineItemSelection where) {
        // Returns the number of rows the provider reports as updated; with a null where, both
        // selection and arguments are passed as null, so no row filter is sent.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null );
    }
    


    /**
     * Each put method returns this so calls can be chained, for example new
     * TimelineItemContentValues().putChannelName(name).putShowInTimline(true).update(cr, sel).
     */
    public TimelineItemContentValues putId(long value) {
        mContentValues.put(TimelineItemColumns.ID, value);
        return this;
    }

    public TimelineItemContentValues putIdNull () {
        mContentValues.putNull(TimelineItemColumns.ID);
        return this;
    }

    /**
     * Stores the enum's name(), matching the constructors, so the cursor's valueOf can restore it;
     * null becomes an explicit NULL instead of leaving the column out.
     */
    public TimelineItemContentValues putItemType(TimelineItemType value) {
        if(value==null)
        {
    		mContentValues.putNull(TimelineItemColumns.ITEM_TYPE);
        }
        else
        {
    		mContentValues.put(TimelineItemColumns.ITEM_TYPE, value.name());
        }
	    return this;
    }

    public TimelineItemContentValues putItemTypeNull () {
        mContentValues.putNull(TimelineItemColumns.ITEM_TYPE);
        return this;
    }

    public TimelineItemContentValues putItemId(long value) {
        mContentValues.put(TimelineItemColumns.ITEM_ID, value);
        return this;
    }

    public TimelineItemContentValues putItemIdNull () {
        mContentValues.putNull(TimelineItemColumns.ITEM_ID);
        return this;
    }

    public TimelineItemContentValues putChannelId(long value) {
        mContentValues.put(TimelineItemColumns.CHANNEL_ID, value);
        return this;
    }

    public TimelineItemContentValues putChannelIdNull () {
        mContentValues.putNull(TimelineItemColumns.CHANNEL_ID);
        return this;
    }

    public TimelineItemContentValues putChannelName(String value) {
        mContentValues.put(TimelineItemColumns.CHANNEL_NAME, value);
        return this;
    }

    public TimelineItemContentValues putChannelNameNull () {
        mContentValues.putNull(TimelineItemColumns.CHANNEL_NAME);
        return this;
    }

    public TimelineItemContentValues putChannelIcon(String value) {
        mContentValues.put(TimelineItemColumns.CHANNEL_ICON, value);
        return this;
    }

    public TimelineItemContentValues putChannelIconNull () {
        mContentValues.putNull(TimelineItemColumns.CHANNEL_ICON);
        return this;
    }

    /**
     * Stored as a Boolean value, which the cursor reads back through getBooleanOrNull.
     */
    public TimelineItemContentValues putShowInTimline(boolean value) {
        mContentValues.put(TimelineItemColumns.SHOW_IN_TIMLINE, value);
        return this;
    }

    public TimelineItemContentValues putShowInTimlineNull () {
        mContentValues.putNull(TimelineItemColumns.SHOW_IN_TIMLINE);
        return this;
    }

}
