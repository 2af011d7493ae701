package nl.jalrezo.data.db.model.channelgroup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code channel_group} table.
 */
public class ChannelGroupSelection extends AbstractSelection<ChannelGroupSelection> {
    /**
     * Used only when no table name is set: columns become "<prefix>channel_group.<column>".
     */
    private String prefix;
    private String tableName;
    private Uri uri;
    private ChannelSelection channelsSelection;
    /**
     * Default order for nested channels; the createChannelsSelection overloads without a sort
     * order use the same value.
     */
    private String channelsSortOrder = "sort_order ASC";
    private String[] channelsProjection;


    public ChannelGroupSelection() {
        prefix = "";
        uri = ChannelGroupColumns.CONTENT_URI;
    }

    public ChannelGroupSelection(String prefix) {
        this.prefix = prefix;
        uri = ChannelGroupColumns.CONTENT_URI;
    }

    /**
     * uri is not copied: the copy always targets CONTENT_URI, even if setUri was called on obj.
     * Nested channel settings are taken over only when obj has a nested selection.
     */
    public ChannelGroupSelection(ChannelGroupSelection obj) {
        super(obj);
        this.prefix = obj.prefix;
        uri = ChannelGroupColumns.CONTENT_URI;
        this.tableName = obj.tableName;
        if (obj.channelsSelection != null) {
            channelsSelection = new ChannelSelection(obj.channelsSelection);
            channelsSortOrder = obj.channelsSortOrder;
            // The projection array is shared with obj, not duplicated.
            channelsProjection = obj.channelsProjection;
        }
    }

    public ChannelGroupSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass a bare name: "cg" gives columns like
        // "cg.name".
        this.tableName = tableName + ".";
        return this;
    }

    public ChannelSelection createChannelsSelection() {
        return createChannelsSelection(ChannelColumns.FULL_PROJECTION, "sort_order ASC");
    }

    public ChannelSelection createChannelsSelection(String sortOrder) {
        return createChannelsSelection(ChannelColumns.FULL_PROJECTION, sortOrder);
    }

    public ChannelSelection createChannelsSelection(String[] projection) {
        return createChannelsSelection(projection, "sort_order ASC");
    }

    /**
     * Replaces any earlier nested selection. The caller adds conditions to the returned selection;
     * the cursor later adds each group's id to a selection built from it.
     */
    public ChannelSelection createChannelsSelection(String[] projection, String sortOrder) {
        channelsSelection = new ChannelSelection();
        this.channelsSortOrder = sortOrder;
        this.channelsProjection = projection;
        return channelsSelection;
    }

    public ChannelSelection getChannelsSelection() {
        return channelsSelection;
    }

    public String getChannelsSortOrder() {
        return channelsSortOrder;
    }

    public String[] getChannelsProjection() {
        return channelsProjection;
    }

    private String getTableName() {
        // With prefix "" a column reads "channel_group.name"; with prefix "x_" it reads
        // "x_channel_group.name".
        return tableName == null ? prefix + "channel_group." : tableName;
    }

    public ChannelGroupSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which
     *                        is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *                        ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ChannelGroupCursor} object, which is positioned before the first entry, or null.
     */
    public ChannelGroupCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The cursor keeps this selection so get and getAll apply its nested channel settings;
        // null when the resolver returns no cursor.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new ChannelGroupCursor(cursor, this);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which
     *                        is inefficient.
     * @return A {@code ChannelGroupCursor} object, which is positioned before the first entry, or null.
     */
    public ChannelGroupCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ChannelGroupCursor} object, which is positioned before the first entry, or null.
     */
    public ChannelGroupCursor query(ContentResolver contentResolver) {
        return query(contentResolver, ChannelGroupColumns.FULL_PROJECTION);
    }

    /**
     * Primary key.
     */
    @Override
    public ChannelGroupSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }


    public ChannelGroupSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public ChannelGroupSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public ChannelGroupSelection name(String... value) {
        addEquals(getTableName() + "name", value);
        return this;
    }

    public ChannelGroupSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public ChannelGroupSelection nameLike(String... value) {
        addLike(getTableName() + "name", value);
        return this;
    }

    public ChannelGroupSelection iconUrl(String... value) {
        addEquals(getTableName() + "icon_url", value);
        return this;
    }

    public ChannelGroupSelection iconUrlNot(String... value) {
        addNotEquals(getTableName() + "icon_url", value);
        return this;
    }

    public ChannelGroupSelection iconUrlLike(String... value) {
        addLike(getTableName() + "icon_url", value);
        return this;
    }

    public ChannelGroupSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public ChannelGroupSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

}
