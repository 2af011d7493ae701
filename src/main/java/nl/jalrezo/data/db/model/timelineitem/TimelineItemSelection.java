package nl.jalrezo.data.db.model.timelineitem;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrderSelection;
import nl.jalrezo.data.type.TimelineItemType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the WHERE clause for timeline_item queries. Each filter method qualifies its column with
 * the table name and returns this for chaining.
 */
public class TimelineItemSelection extends AbstractSelection<TimelineItemSelection> {
	private String prefix = "";
	private String tableName;
	private Uri uri = TimelineItemColumns.CONTENT_URI;
	private TimelineItemSortOrderSelection sortOrderSelection;

	public TimelineItemSelection() {

	}

	public TimelineItemSelection(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Copies the prefix and table name, and deep-copies the sort order selection. uri is not
	 * copied, so the copy uses TimelineItemColumns.CONTENT_URI.
	 */
	public TimelineItemSelection(TimelineItemSelection other) {
		super(other);
		this.prefix = other.prefix;
		this.tableName = other.tableName;
		if (other.sortOrderSelection != null) {
			this.sortOrderSelection = new TimelineItemSortOrderSelection(other.sortOrderSelection);
		}
	}

	public TimelineItemSelection setTableName(String tableName) {
		// Pass the bare name, because the dot is appended here: "t" gives "t.id". Once this is
		// set, prefix is no longer used.
		this.tableName = tableName + ".";
		return this;
	}

	private String getTableName() {
		// Default qualifier: prefix "a_" gives "a_timeline_item.id", and the empty prefix gives
		// "timeline_item.id".
		return tableName == null ? prefix + "timeline_item." : tableName;
	}

	public TimelineItemSelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	/**
	 * Returns the content {@link android.net.Uri} for this table.
	 */
	@Override
	public Uri uri() {
		return uri;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver         The content resolver to query.
	 * @param projection              A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @param sortOrder               How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
	 * @return A TimelineItemCursor object, which is positioned before the first entry, or null.
	 */
	public TimelineItemCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		// A null cursor from the resolver is returned as null rather than wrapped.
		if (cursor == null) return null;
		return new TimelineItemCursor(cursor, this);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver         The content resolver to query.
	 * @param projection              A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A TimelineItemCursor object, which is positioned before the first entry, or null.
	 */
	public TimelineItemCursor query(ContentResolver contentResolver, String[] projection) {
		return query(contentResolver, projection, null);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver         The content resolver to query.
	 * @return A TimelineItemCursor object, which is positioned before the first entry, or null.
	 */
	public TimelineItemCursor query(ContentResolver contentResolver) {
		// Unlike passing a null projection, this overload asks for FULL_PROJECTION explicitly.
		return query(contentResolver, TimelineItemColumns.FULL_PROJECTION, null);
	}

	@Override
	public TimelineItemSelection _id(long... value) {
		// _id is the row id column; id below is a separate column.
		addEquals(getTableName() + "_id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection id(long... value) {
		addEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection idNot(long... value) {
		addNotEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	/**
	 * Conditions compare against each constant's name(), so stored item_type values must be those
	 * names. A null element throws NullPointerException.
	 */
	public TimelineItemSelection itemType(TimelineItemType... value) {
		final String[] enumStrings = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			enumStrings[i] = value[i].name();
		}
		addEquals(getTableName() + "item_type", enumStrings);
		return this;
	}

	public TimelineItemSelection itemTypeNot(TimelineItemType... value) {
		final String[] enumStrings = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			enumStrings[i] = value[i].name();
		}
		addNotEquals(getTableName() + "item_type", enumStrings);
		return this;
	}

	public TimelineItemSelection itemTypeLike(TimelineItemType... value) {
		final String[] enumStrings = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			enumStrings[i] = value[i].name();
		}
		addLike(getTableName() + "item_type", enumStrings);
		return this;
	}

	public TimelineItemSelection itemId(long... value) {
		addEquals(getTableName() + "item_id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection itemIdNot(long... value) {
		addNotEquals(getTableName() + "item_id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection channelId(long... value) {
		addEquals(getTableName() + "channel_id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection channelIdNot(long... value) {
		addNotEquals(getTableName() + "channel_id", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection channelName(String... value) {
		addEquals(getTableName() + "channel_name", value);
		return this;
	}

	public TimelineItemSelection channelNameNot(String... value) {
		addNotEquals(getTableName() + "channel_name", value);
		return this;
	}

	public TimelineItemSelection channelNameLike(String... value) {
		addLike(getTableName() + "channel_name", value);
		return this;
	}

	public TimelineItemSelection channelIcon(String... value) {
		addEquals(getTableName() + "channel_icon", value);
		return this;
	}

	public TimelineItemSelection channelIconNot(String... value) {
		addNotEquals(getTableName() + "channel_icon", value);
		return this;
	}

	public TimelineItemSelection channelIconLike(String... value) {
		addLike(getTableName() + "channel_icon", value);
		return this;
	}

	public TimelineItemSelection showInTimline(boolean... value) {
		addEquals(getTableName() + "show_in_timline", toObjectArray(value));
		return this;
	}

	public TimelineItemSelection showInTimlineNot(boolean... value) {
		addNotEquals(getTableName() + "show_in_timline", toObjectArray(value));
		return this;
	}
}
