/*
 * Builds the WHERE clause and its arguments for queries on the timeline_item_sort_order table
 * through chained calls, each adding an equals or not-equals condition on one column and returning
 * the same selection. Column names are qualified through getTableName, so a table name set with
 * setTableName takes the place of the prefix given to the constructor. The query methods send the
 * built clause to the ContentResolver at the stored uri and wrap a non-null result in a
 * TimelineItemSortOrderCursor bound to this selection.
 */
package nl.jalrezo.data.db.model.timelineitemsortorder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.timelineitem.TimelineItemSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code timeline_item_sort_order} table.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class TimelineItemSortOrderSelection extends AbstractSelection<TimelineItemSortOrderSelection> {
    private String prefix = "";
    // Starts as the table's content uri; setUri replaces it, and every query overload reads it
    // through uri().
    private Uri uri = TimelineItemSortOrderColumns.CONTENT_URI;

    public TimelineItemSortOrderSelection() {
    }

    public TimelineItemSortOrderSelection(String prefix) {
        this.prefix = prefix;
    }

    // Takes the other selection's prefix and table name, and builds a new TimelineItemSelection
    // from its nested selection instead of sharing that reference.
    public TimelineItemSortOrderSelection(TimelineItemSortOrderSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        this.timelineItemSelection = selection.timelineItemSelection != null ? new TimelineItemSelection(selection.timelineItemSelection) : null;
    }

    private String tableName;

    public TimelineItemSortOrderSelection setTableName(String tableName) {
        // Stores the name with a trailing dot so it can be put straight before a column name:
        // setTableName("t") makes timelineItem(5) filter on "t.timeline_item__id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without an explicit table name the prefix goes before the default table name, so prefix
        // "a_" makes sortOrder filter on "a_timeline_item_sort_order.sort_order".
        return tableName == null ? prefix + "timeline_item_sort_order." : tableName;
    }

    public TimelineItemSortOrderSelection setUri(Uri contentUri) {
        this.uri = contentUri;
        return this;
    }

    private TimelineItemSelection timelineItemSelection;

    @Override
    public Uri uri() {
        return uri;
    }

    public TimelineItemSortOrderCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // The resolver may return null, and then no wrapper is built and null is passed on to the
        // caller.
        return cursor == null ? null : new TimelineItemSortOrderCursor(cursor, this);
    }

    public TimelineItemSortOrderCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public TimelineItemSortOrderCursor query(ContentResolver contentResolver) {
        // Reads every column of the table and passes no sort order, so the provider's default
        // ordering applies.
        return query(contentResolver, TimelineItemSortOrderColumns.FULL_PROJECTION, null);
    }

    @Override
    public TimelineItemSortOrderSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * Timeline item ID
     */
    public TimelineItemSortOrderSelection timelineItem(long... value) {
        // All ids given in one call are handed together to addEquals as one condition on this
        // column.
        addEquals(getTableName() + "timeline_item__id", toObjectArray(value));
        return this;
    }

    /**
     * Timeline item ID
     */
    public TimelineItemSortOrderSelection timelineItemNot(long... value) {
        addNotEquals(getTableName() + "timeline_item__id", toObjectArray(value));
        return this;
    }

    public TimelineItemSortOrderSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public TimelineItemSortOrderSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    /**
     * Channel ID
     */
    public TimelineItemSortOrderSelection channelId(long... value) {
        addEquals(getTableName() + "channel_id", toObjectArray(value));
        return this;
    }

    /**
     * Channel ID
     */
    public TimelineItemSortOrderSelection channelIdNot(long... value) {
        addNotEquals(getTableName() + "channel_id", toObjectArray(value));
        return this;
    }
}
