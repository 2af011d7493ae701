/*
 * Builds a filter for the channel table and runs it through a ContentResolver. Each filter method
 * qualifies a column name with the current table qualifier and passes it, with its values, to one
 * of the inherited addEquals, addNotEquals or addLike calls, then returns this so that calls can
 * be chained. query reads the accumulated sel() and args() and wraps the resulting cursor in a
 * ChannelCursor bound to this selection. The qualifier is read at each filter call, so
 * setTableName must come before the filters it should affect.
 */
package nl.jalrezo.data.db.model.channel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.channelgroup.ChannelGroupSelection;
import nl.jalrezo.data.type.ChannelType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class ChannelSelection extends AbstractSelection<ChannelSelection> {

    /**
     * Only used to build the default qualifier; with prefix "p_" the columns become
     * "p_channel._id", "p_channel.name" and so on.
     */
    private String prefix = "";
    /**
     * Null until setTableName is called. Once set, it replaces prefix entirely and already ends
     * with a dot.
     */
    private String tableName;
    private Uri uri = ChannelColumns.CONTENT_URI;
    private ChannelGroupSelection groupSelection;

    public ChannelSelection() {}

    public ChannelSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * Copies the qualifier state and the URI, and builds a new ChannelGroupSelection from the
     * source's group selection instead of sharing the same object. A null group selection stays
     * null.
     */
    public ChannelSelection(ChannelSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        this.uri = selection.uri;
        if (selection.groupSelection != null) {
            this.groupSelection = new ChannelGroupSelection(selection.groupSelection);
        }
    }

    /**
     * Adding table name to selection
     *
     */
    public ChannelSelection setTableName(String tableName) {
        // The dot is added here, so pass a bare name: after setTableName("c"), _id(5) passes the
        // column "c._id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without an explicit table name the qualifier is prefix plus "channel.", which is
        // "channel." for the default empty prefix.
        return tableName == null ? prefix + "channel" + "." : tableName;
    }

    /**
     * Adding URI to selection
     *
     */
    public ChannelSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Return selection URI
     */
    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to return, or null for the default.
     * @param sortOrder How to order the rows, or null for the default order.
     * @return A {@link ChannelCursor} of the results, or null.
     */
    public ChannelCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The filter text and arguments are read at this point, so conditions added after the call
        // do not affect the returned cursor.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null instead of being wrapped.
        return cursor == null ? null : new ChannelCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to return, or null for the default.
     * @return A {@link ChannelCursor} of the results, or null.
     */
    public ChannelCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sort order, which leaves the ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@link ChannelCursor} of the results, or null.
     */
    public ChannelCursor query(ContentResolver contentResolver) {
        // Uses the full table-qualified channel projection instead of a null projection.
        return query(contentResolver, ChannelColumns.FULL_PROJECTION, null);
    }

    public ChannelSelection _id(long... values) {
        addEquals(getTableName() + "_id", toObjectArray(values));
        return this;
    }

    public ChannelSelection group(long... values) {
        // group__id is the column that ChannelGroup's save fills with the group's _id, so this
        // filter picks out the channels of the given groups.
        addEquals(getTableName() + "group__id", toObjectArray(values));
        return this;
    }

    public ChannelSelection groupNot(long... values) {
        addNotEquals(getTableName() + "group__id", toObjectArray(values));
        return this;
    }

    public ChannelSelection id(long... values) {
        addEquals(getTableName() + "id", toObjectArray(values));
        return this;
    }

    public ChannelSelection idNot(long... values) {
        addNotEquals(getTableName() + "id", toObjectArray(values));
        return this;
    }

    public ChannelSelection name(String... values) {
        addEquals(getTableName() + "name", values);
        return this;
    }

    public ChannelSelection nameNot(String... values) {
        addNotEquals(getTableName() + "name", values);
        return this;
    }

    public ChannelSelection nameLike(String... values) {
        addLike(getTableName() + "name", values);
        return this;
    }

    public ChannelSelection iconUrl(String... values) {
        addEquals(getTableName() + "icon_url", values);
        return this;
    }

    public ChannelSelection iconUrlNot(String... values) {
        addNotEquals(getTableName() + "icon_url", values);
        return this;
    }

    public ChannelSelection iconUrlLike(String... values) {
        addLike(getTableName() + "icon_url", values);
        return this;
    }

    public ChannelSelection type(ChannelType... values) {
        // Each ChannelType is matched by its constant name from name(). A null array throws
        // NullPointerException at values.length.
        String[] valueNames = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            valueNames[i] = values[i].name();
        }
        addEquals(getTableName() + "type", valueNames);
        return this;
    }

    public ChannelSelection typeNot(ChannelType... values) {
        String[] valueNames = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            valueNames[i] = values[i].name();
        }
        addNotEquals(getTableName() + "type", valueNames);
        return this;
    }

    /**
     * The constant names are handed to addLike unchanged, with no wildcard added.
     */
    public ChannelSelection typeLike(ChannelType... values) {
        String[] valueNames = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            valueNames[i] = values[i].name();
        }
        addLike(getTableName() + "type", valueNames);
        return this;
    }

    public ChannelSelection contentId(long... values) {
        addEquals(getTableName() + "content_id", toObjectArray(values));
        return this;
    }

    public ChannelSelection contentIdNot(long... values) {
        addNotEquals(getTableName() + "content_id", toObjectArray(values));
        return this;
    }

    public ChannelSelection locked(boolean... values) {
        addEquals(getTableName() + "locked", toObjectArray(values));
        return this;
    }

    public ChannelSelection lockedNot(boolean... values) {
        addNotEquals(getTableName() + "locked", toObjectArray(values));
        return this;
    }

    public ChannelSelection sortOrder(int... values) {
        addEquals(getTableName() + "sort_order", toObjectArray(values));
        return this;
    }

    public ChannelSelection sortOrderNot(int... values) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(values));
        return this;
    }

    public ChannelSelection isFavourite(boolean... values) {
        addEquals(getTableName() + "is_favourite", toObjectArray(values));
        return this;
    }

    public ChannelSelection isFavouriteNot(boolean... values) {
        addNotEquals(getTableName() + "is_favourite", toObjectArray(values));
        return this;
    }
}
