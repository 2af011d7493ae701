/*
 * Collects ChannelGroup field values under channel_group column names for inserts and updates.
 * Values come either from a model, optionally limited to a column list, or one field at a time
 * through the chainable put methods, and update applies them with a ChannelGroupSelection.
 */
package nl.jalrezo.data.db.model.channelgroup;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class ChannelGroupContentValues extends AbstractContentValues {

    public ChannelGroupContentValues() {}

    public ChannelGroupContentValues(ChannelGroup item) {
        setValues(item);
    }

    public ChannelGroupContentValues(ChannelGroup item, List<String> columns) {
        // A null list writes every column; otherwise only listed columns are put. For example, a
        // list holding only "name" puts just name, so on update the other columns are not touched.
        if (columns == null) {
            setValues(item);
        } else {
            // _id is put only when it is listed and non-zero, so a new model never sends an _id of
            // 0.
            if (item._id != 0 && columns.contains(ChannelGroupColumns._ID)) mContentValues.put(ChannelGroupColumns._ID, item._id);
            if (columns.contains(ChannelGroupColumns.ID)) mContentValues.put(ChannelGroupColumns.ID, item.id);
            if (columns.contains(ChannelGroupColumns.NAME)) mContentValues.put(ChannelGroupColumns.NAME, item.name);
            if (columns.contains(ChannelGroupColumns.ICON_URL)) mContentValues.put(ChannelGroupColumns.ICON_URL, item.iconUrl);
            if (columns.contains(ChannelGroupColumns.SORT_ORDER)) mContentValues.put(ChannelGroupColumns.SORT_ORDER, item.sortOrder);
        }
    }

    private void setValues(ChannelGroup item) {
        // _id is left out while it is 0, so inserts of new models carry no _id value.
        if (item._id != 0) mContentValues.put(ChannelGroupColumns._ID, item._id);
        mContentValues.put(ChannelGroupColumns.ID, item.id);
        mContentValues.put(ChannelGroupColumns.NAME, item.name);
        mContentValues.put(ChannelGroupColumns.ICON_URL, item.iconUrl);
        mContentValues.put(ChannelGroupColumns.SORT_ORDER, item.sortOrder);
    }

    @Override
    public Uri uri() {
        return ChannelGroupColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, ChannelGroupSelection where) {
        // A null where passes a null selection and null arguments. The return value is the row
        // count reported by the resolver.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }
    
    public ChannelGroupContentValues putId(long value) {
        mContentValues.put(ChannelGroupColumns.ID, value);
        return this;
    }

    public ChannelGroupContentValues putIdNull() {
        // putNull stores an explicit SQL NULL, unlike leaving the column out, which leaves the
        // stored value untouched on update.
        mContentValues.putNull(ChannelGroupColumns.ID);
        return this;
    }

    public ChannelGroupContentValues putName(String value) {
        mContentValues.put(ChannelGroupColumns.NAME, value);
        return this;
    }

    public ChannelGroupContentValues putNameNull() {
        mContentValues.putNull(ChannelGroupColumns.NAME);
        return this;
    }

    public ChannelGroupContentValues putIconUrl(String value) {
        mContentValues.put(ChannelGroupColumns.ICON_URL, value);
        return this;
    }

    public ChannelGroupContentValues putIconUrlNull() {
        mContentValues.putNull(ChannelGroupColumns.ICON_URL);
        return this;
    }

    public ChannelGroupContentValues putSortOrder(int value) {
        mContentValues.put(ChannelGroupColumns.SORT_ORDER, value);
        return this;
    }

    public ChannelGroupContentValues putSortOrderNull() {
        mContentValues.putNull(ChannelGroupColumns.SORT_ORDER);
        return this;
    }
}
