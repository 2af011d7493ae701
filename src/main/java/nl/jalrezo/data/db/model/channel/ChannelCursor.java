package nl.jalrezo.data.db.model.channel;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.type.ChannelType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Reads Channel rows. prefix is prepended to every column name, so it must match the alias prefix
 * passed to ChannelColumns.aliasColumnList when the query was built.
 */
public class ChannelCursor extends AbstractCursor<Channel> {
    private String prefix = "";
    private ChannelSelection selection;

    public ChannelCursor(Cursor cursor) {
        super(cursor);
    }

    public ChannelCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Keeps the selection. prefix stays empty, so columns are read by their plain names.
     */
    public ChannelCursor(Cursor cursor, ChannelSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getGroupDbId() {
        String columnName = prefix + ChannelColumns.GROUP__ID;
        return getLongOrNull(columnName);
    }

    public long getIdVal() {
        String columnName = prefix + ChannelColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + ChannelColumns.NAME;
        return getStringOrNull(columnName);
    }

    public String getIconUrlVal() {
        String columnName = prefix + ChannelColumns.ICON_URL;
        return getStringOrNull(columnName);
    }

    public ChannelType getTypeVal() {
        String columnName = prefix + ChannelColumns.TYPE;
        String stringVal = getStringOrNull(columnName);
        // valueOf throws IllegalArgumentException if the stored text is not a ChannelType name.
        return stringVal == null ? null : ChannelType.valueOf(stringVal);
    }

    public long getContentIdVal() {
        String columnName = prefix + ChannelColumns.CONTENT_ID;
        return getLongOrNull(columnName);
    }

    public boolean getLockedVal() {
        String columnName = prefix + ChannelColumns.LOCKED;
        return getBooleanOrNull(columnName);
    }

    public int getSortOrderVal() {
        String columnName = prefix + ChannelColumns.SORT_ORDER;
        return getIntOrNull(columnName);
    }

    public boolean getIsFavouriteVal() {
        String columnName = prefix + ChannelColumns.IS_FAVOURITE;
        return getBooleanOrNull(columnName);
    }

    /**
     * Return the item at the current position. Ignores recursive object resolution (0 recursion).
     *
     * @return Deserialized object, null if no data.
     */
    public Channel get() {
        return get(null, getPosition(), false, 0);
    }

    /**
     * Return the item at the given position. Default recursion (1 recursion).
     *
     * @return Deserialized object, null if no data.
     */
    public Channel get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * Return the item at the given position.
     *
     * @param recursionDepth Number of times related objects should resolve their related objects.
     *
     * @return Deserialized object, null if no data.
     */
    public Channel get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Return the item at the given position.
     *
     * @param close To close the cursor after fetching item.
     * @param recursionDepth Depth of recursion allows nested resolutions (depth > 0), 0 to block all recursion.
     *
     * @return Deserialized object, null if no data.
     */
    public Channel get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        // Returns null when position is outside the cursor or the row's _id is 0. With close set,
        // the cursor is closed whether or not an item was found.
        Cursor cursor = getWrappedCursor();
        Channel item = null;
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            // Each nested level receives one less depth, so a depth of 1 loads the group but not
            // the group's own relations.
            if (item != null && recursionDepth > 0) {
                if (item.groupDbId > 0) {
                    item.group = ChannelGroup.getByDbId(contentResolver, item.groupDbId, recursionDepth-1);
                }
            }
        }
        if (close) cursor.close();
        return item;
    }

    /**
     * List of all items. Ignores recursive object resolution (0 recursion).
     *
     * @return List items.
     */
    public ArrayList<Channel> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * List of all items.
     *
     * @param close If the cursor should be closed after the contents is extracted.
     *              You would pass false when accessing content asynchronously.
     *
     * @return List items.
     */
    public ArrayList<Channel> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * List of all items.
     *
     * @param close If the cursor should be closed after the contents is extracted.
     *              You would pass false when accessing content asynchronously.
     * @param recursionDepth Depth of recursion allows nested resolutions (depth > 0), 0 to block all recursion.
     *
     * @return List items.
     */
    public ArrayList<Channel> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // An empty cursor fails moveToFirst and yields an empty list.
        ArrayList<Channel> items = new ArrayList<Channel>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                Channel item = fromCursor();
                if (item != null && recursionDepth > 0) {
                    if (item.groupDbId > 0) {
                        item.group = ChannelGroup.getByDbId(contentResolver, item.groupDbId, recursionDepth-1);
                    }
                }
                items.add(item);
            } while (cursor.moveToNext());
        }
        // Pass false when something else, such as ChannelLoader, still holds the cursor.
        if (close) cursor.close();
        return items;
    }

    /**
     * Fill Channel object fields with correct values, as per DB types.
     */
    private Channel fromCursor() {
        Channel item = new Channel();
        item._id = getLongOrNull(prefix + ChannelColumns._ID);
        if (item._id == 0) {
            item = null;
        } else {
            item.groupDbId = getLongOrNull(prefix + ChannelColumns.GROUP__ID);
            item.id = getLongOrNull(prefix + ChannelColumns.ID);
            item.name = getStringOrNull(prefix + ChannelColumns.NAME);
            item.iconUrl = getStringOrNull(prefix + ChannelColumns.ICON_URL);
            String typeStringValue = getStringOrNull(prefix + ChannelColumns.TYPE);
            if (typeStringValue != null) {
                item.type = ChannelType.valueOf(typeStringValue);
            }
            item.contentId = getLongOrNull(prefix + ChannelColumns.CONTENT_ID);
            item.locked = getBooleanOrNull(prefix + ChannelColumns.LOCKED);
            item.sortOrder = getIntOrNull(prefix + ChannelColumns.SORT_ORDER);
            item.isFavourite = getBooleanOrNull(prefix + ChannelColumns.IS_FAVOURITE);
        }
        return item;
    }
}
