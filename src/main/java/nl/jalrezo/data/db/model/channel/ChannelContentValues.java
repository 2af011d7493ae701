/*
 * Builds the column-to-value map used to insert or update channel rows through the content
 * resolver. A Channel can be copied in whole by setValues, or field by field when given a column
 * list of bare names from ChannelColumns. The fluent put methods then set or null single columns
 * on top of that. uri() points every write at the channel table, and update sends the collected
 * values together with an optional ChannelSelection's clause and arguments. Values are stored the
 * way ChannelCursor reads them back; the type, for instance, is kept as its enum name.
 */
package nl.jalrezo.data.db.model.channel;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.type.ChannelType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class ChannelContentValues extends AbstractContentValues {

    public ChannelContentValues() {
        super();
    }

    public ChannelContentValues(Channel item) {
        super();
        setValues(item);
    }

    /**
     * A null list copies the whole item through setValues. Otherwise only columns named in the
     * list are written, matched by exact bare name, so qualified names such as "channel.name"
     * match nothing. A column that is not written stays out of the map, so an update leaves it
     * unchanged.
     */
    public ChannelContentValues(Channel item, List<String> columns) {
        super();
        if (columns == null) {
            setValues(item);
        } else {
            // A zero _id is treated as unset and is not written, even when the list names _ID.
            if (item._id != 0 && columns.contains(ChannelColumns._ID)) {
                mContentValues.put(ChannelColumns._ID, item._id);
            }
            if (columns.contains(ChannelColumns.GROUP__ID)) {
                // A missing group, or a group whose _id is 0, stores NULL rather than 0, so the
                // row holds no link to a group.
                if (item.group == null || item.group._id == 0) {
                    mContentValues.putNull(ChannelColumns.GROUP__ID);
                } else {
                    mContentValues.put(ChannelColumns.GROUP__ID, item.group._id);
                }
            }
            if (columns.contains(ChannelColumns.ID)) {
                mContentValues.put(ChannelColumns.ID, item.id);
            }
            if (columns.contains(ChannelColumns.NAME)) {
                mContentValues.put(ChannelColumns.NAME, item.name);
            }
            if (columns.contains(ChannelColumns.ICON_URL)) {
                mContentValues.put(ChannelColumns.ICON_URL, item.iconUrl);
            }
            if (columns.contains(ChannelColumns.TYPE)) {
                if (item.type != null) mContentValues.put(ChannelColumns.TYPE, item.type.name());
                else mContentValues.putNull(ChannelColumns.TYPE);
            }
            if (columns.contains(ChannelColumns.CONTENT_ID)) {
                mContentValues.put(ChannelColumns.CONTENT_ID, item.contentId);
            }
            if (columns.contains(ChannelColumns.LOCKED)) {
                mContentValues.put(ChannelColumns.LOCKED, item.locked);
            }
            if (columns.contains(ChannelColumns.SORT_ORDER)) {
                mContentValues.put(ChannelColumns.SORT_ORDER, item.sortOrder);
            }
            if (columns.contains(ChannelColumns.IS_FAVOURITE)) {
                mContentValues.put(ChannelColumns.IS_FAVOURITE, item.isFavourite);
            }
        }
    }

    /**
     * Copies each field this method writes: _id only when non-zero, and the group as its _id or as
     * NULL, following the same rules as the filtered constructor.
     */
    private void setValues(Channel item) {
        if (item._id != 0) {
            mContentValues.put(ChannelColumns._ID, item._id);
        }

        if (item.group == null || item.group._id == 0) {
            mContentValues.putNull(ChannelColumns.GROUP__ID);
        } else {
            mContentValues.put(ChannelColumns.GROUP__ID, item.group._id);
        }
        mContentValues.put(ChannelColumns.ID, item.id);
        mContentValues.put(ChannelColumns.NAME, item.name);
        mContentValues.put(ChannelColumns.ICON_URL, item.iconUrl);
        // Stored as the enum constant name so ChannelCursor can turn it back with
        // ChannelType.valueOf; a null type stays NULL.
        if(item.type != null) mContentValues.put(ChannelColumns.TYPE, item.type.name());
        else mContentValues.putNull(ChannelColumns.TYPE);
        mContentValues.put(ChannelColumns.CONTENT_ID, item.contentId);
        mContentValues.put(ChannelColumns.LOCKED, item.locked);
        mContentValues.put(ChannelColumns.SORT_ORDER, item.sortOrder);
    }

    @Override
    public Uri uri() {
        return ChannelColumns.CONTENT_URI;
    }

    /**
     * Returns the row count that ContentResolver.update reports. A null where sends null for both
     * selection and arguments, so no filter clause is passed.
     */
    public int update(ContentResolver contentResolver, ChannelSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where != null ? where.args() : null);
    }

    /**
     * Reads value._id directly, so value must be non-null; use putGroupNull to clear the link.
     * Unlike the constructors, this writes an _id of 0 as 0, not as NULL.
     */
    public ChannelContentValues putGroup(ChannelGroup value) {
        mContentValues.put(ChannelColumns.GROUP__ID, value._id);
        return this;
    }

    public ChannelContentValues putGroupNull() {
        mContentValues.putNull(ChannelColumns.GROUP__ID);
        return this;
    }

    public ChannelContentValues putId(long value) {
        mContentValues.put(ChannelColumns.ID, value);
        return this;
    }

    public ChannelContentValues putIdNull() {
        mContentValues.putNull(ChannelColumns.ID);
        return this;
    }

    public ChannelContentValues putName(String value) {
        mContentValues.put(ChannelColumns.NAME, value);
        return this;
    }

    public ChannelContentValues putNameNull() {
        mContentValues.putNull(ChannelColumns.NAME);
        return this;
    }

    public ChannelContentValues putIconUrl(String value) {
        mContentValues.put(ChannelColumns.ICON_URL, value);
        return this;
    }

    public ChannelContentValues putIconUrlNull() {
        mContentValues.putNull(ChannelColumns.ICON_URL);
        return this;
    }

    /**
     * Uses the same encoding as the constructors, the enum name or NULL, so putType(null) has the
     * same effect as putTypeNull.
     */
    public ChannelContentValues putType(ChannelType value) {
        if(value == null) mContentValues.putNull(ChannelColumns.TYPE);
        else mContentValues.put(ChannelColumns.TYPE, value.name());
        return this;
    }

    public ChannelContentValues putTypeNull() {
        mContentValues.putNull(ChannelColumns.TYPE);
        return this;
    }

    public ChannelContentValues putContentId(long value) {
        mContentValues.put(ChannelColumns.CONTENT_ID, value);
        return this;
    }

    public ChannelContentValues putContentIdNull() {
        mContentValues.putNull(ChannelColumns.CONTENT_ID);
        return this;
    }

    public ChannelContentValues putLocked(boolean value) {
        mContentValues.put(ChannelColumns.LOCKED, value);
        return this;
    }

    public ChannelContentValues putLockedNull() {
        mContentValues.putNull(ChannelColumns.LOCKED);
        return this;
    }

    public ChannelContentValues putSortOrder(int value) {
        mContentValues.put(ChannelColumns.SORT_ORDER, value);
        return this;
    }

    public ChannelContentValues putSortOrderNull() {
        mContentValues.putNull(ChannelColumns.SORT_ORDER);
        return this;
    }

    public ChannelContentValues putIsFavourite(boolean value) {
        mContentValues.put(ChannelColumns.IS_FAVOURITE, value);
        return this;
    }

    public ChannelContentValues putIsFavouriteNull() {
        mContentValues.putNull(ChannelColumns.IS_FAVOURITE);
        return this;
    }
}
