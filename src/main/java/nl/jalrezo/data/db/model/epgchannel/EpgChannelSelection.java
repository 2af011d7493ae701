package nl.jalrezo.data.db.model.epgchannel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.db.model.stream.StreamSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the where clause for epg_channel queries, with every column name qualified by the table
 * name.
 */
public class EpgChannelSelection extends AbstractSelection<EpgChannelSelection> {
	/**
	 * Prepended to the default table name, e.g. prefix "a_" gives columns like "a_epg_channel.id".
	 */
	private String prefix = "";
	private StreamSelection streamSelection;
	private EpgSlotSelection slotsSelection;
	private String slotsSortOrder = "";
	private String[] slotsProjection;
	private String tableName;
	private Uri uri = EpgChannelColumns.CONTENT_URI;

	public EpgChannelSelection() {
	}

	public EpgChannelSelection(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Stream and slots selections are copied through their own constructors, but slotsProjection
	 * is the same array. The uri is not copied, so the copy uses EpgChannelColumns.CONTENT_URI
	 * until setUri is called.
	 */
	public EpgChannelSelection(EpgChannelSelection another) {
		super(another);
		this.prefix = another.prefix;
		this.tableName = another.tableName;
		if (another.streamSelection != null) {
			this.streamSelection = new StreamSelection(another.streamSelection);
		}
		if (another.slotsSelection != null) {
			this.slotsSelection = new EpgSlotSelection(another.slotsSelection);
			this.slotsSortOrder = another.slotsSortOrder;
			this.slotsProjection = another.slotsProjection;
		}
	}

	/**
	 * The dot is appended here, so pass the bare name: "c" gives "c.id". A set table name replaces
	 * the prefix-based default.
	 */
	public EpgChannelSelection setTableName(String tableName){
		this.tableName = tableName + ".";
		return this;
	}

	public EpgSlotSelection createSlotsSelection() {
		return createSlotsSelection(EpgSlotColumns.FULL_PROJECTION, "");
	}

	public EpgSlotSelection createSlotsSelection(String slotsSortOrder) {
		return createSlotsSelection(EpgSlotColumns.FULL_PROJECTION, slotsSortOrder);
	}

	public EpgSlotSelection createSlotsSelection(String[] slotsProjection) {
		return createSlotsSelection(slotsProjection, "");
	}

	/**
	 * Replaces any earlier slots selection; the caller fills in the returned selection.
	 */
	public EpgSlotSelection createSlotsSelection(String[] slotsProjection, String slotsSortOrder) {
		slotsSelection = new EpgSlotSelection();
		this.slotsSortOrder = slotsSortOrder;
		this.slotsProjection = slotsProjection;
		return slotsSelection;
	}

	public EpgSlotSelection getSlotsSelection() {
		return slotsSelection;
	}

	public String getSlotsSortOrder() {
		return slotsSortOrder;
	}

	public String[] getSlotsProjection() {
		return slotsProjection;
	}

	private String getTableName() {
		// With no table name and an empty prefix this gives "epg_channel.".
		return tableName == null ? prefix + "epg_channel." : tableName;
	}

	public EpgChannelSelection setUri(Uri uri){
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
	 * @param projection      The projection to return.
	 * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
	 * @return A {@code EpgChannelCursor} object, which is positioned before the first entry, or null.
	 */
	public EpgChannelCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		// Returns null whenever the resolver returns no cursor.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		if (cursor == null) {
			return null;
		}
		return new EpgChannelCursor(cursor, this);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection      The projection to return.
	 * @return A {@code EpgChannelCursor} object, which is positioned before the first entry, or null.
	 */
	public EpgChannelCursor query(ContentResolver contentResolver, String[] projection) {
		return query(contentResolver, projection, null);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @return A {@code EpgChannelCursor} object, which is positioned before the first entry, or null.
	 */
	public EpgChannelCursor query(ContentResolver contentResolver) {
		return query(contentResolver, EpgChannelColumns.FULL_PROJECTION);
	}

	@Override
	public EpgChannelSelection _id(long... value) {
		// _id filters on the row key; id below filters on the separate id column.
		addEquals(getTableName() + "_id", toObjectArray(value));
		return this;
	}

	public EpgChannelSelection id(long... value) {
		addEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public EpgChannelSelection idNot(long... value) {
		addNotEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public EpgChannelSelection stream(long... value) {
		// Matches the stream__id column with its double underscore, not a column named stream.
		addEquals(getTableName() + "stream__id", toObjectArray(value));
		return this;
	}

	public EpgChannelSelection streamNot(long... value) {
		addNotEquals(getTableName() + "stream__id", toObjectArray(value));
		return this;
	}

	public EpgChannelSelection streamLogo(String... value) {
		addEquals(getTableName() + "stream_logo", value);
		return this;
	}

	public EpgChannelSelection streamLogoNot(String... value) {
		addNotEquals(getTableName() + "stream_logo", value);
		return this;
	}

	public EpgChannelSelection streamLogoLike(String... value) {
		addLike(getTableName() + "stream_logo", value);
		return this;
	}

	public EpgChannelSelection streamName(String... value) {
		addEquals(getTableName() + "stream_name", value);
		return this;
	}

	public EpgChannelSelection streamNameNot(String... value) {
		addNotEquals(getTableName() + "stream_name", value);
		return this;
	}

	public EpgChannelSelection streamNameLike(String... value) {
		addLike(getTableName() + "stream_name", value);
		return this;
	}

	public EpgChannelSelection streamCapture(String... value) {
		addEquals(getTableName() + "stream_capture", value);
		return this;
	}

	public EpgChannelSelection streamCaptureNot(String... value) {
		addNotEquals(getTableName() + "stream_capture", value);
		return this;
	}

	public EpgChannelSelection streamCaptureLike(String... value) {
		addLike(getTableName() + "stream_capture", value);
		return this;
	}
}
