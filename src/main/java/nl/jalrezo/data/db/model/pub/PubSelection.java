/*
 * Builds filters for queries on the pub table and runs them through a ContentResolver. Each filter
 * method qualifies its column with a table name and hands the values to the inherited addEquals,
 * addNotEquals or addLike, and query sends the accumulated sel() and args() to uri(). The column
 * qualifier comes from getTableName, so setTableName must be called before any filter it should
 * affect. The resulting cursor is wrapped in a PubCursor that keeps a reference to this selection.
 */
package nl.jalrezo.data.db.model.pub;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code pub} table.
 */
@SuppressWarnings("unused")
public class PubSelection extends AbstractSelection<PubSelection> {

	/**
	 * Used only while tableName is null, in front of "pub.", so filters can address a prefixed
	 * copy of the table.
	 */
	private String prefix = "";
	/**
	 * Stays null until setTableName is called, and then holds the name with its trailing dot
	 * already appended.
	 */
	private String tableName;
	/**
	 * The target of query and uri(); setUri replaces it, and the copy constructor carries it over.
	 */
	private Uri uri = PubColumns.CONTENT_URI;

	public PubSelection() {
	}

	public PubSelection(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Copies the inherited filter state through super, then this class's three fields, so the copy
	 * queries the same URI with the same column qualifier.
	 */
	public PubSelection(PubSelection selection) {
		super(selection);

		this.prefix = selection.prefix;
		this.tableName = selection.tableName;
		this.uri = selection.uri;
	}

	public PubSelection setTableName(String tableName) {
		// The dot is stored here so that each filter can append the bare column name directly:
		// after setTableName("p"), icon("x") filters on "p.icon". Filters added before this call
		// keep the qualifier they were built with.
		this.tableName = tableName + ".";
		return this;
	}

	private String getTableName() {
		// An explicit table name wins over the prefix. With prefix "a_" and no table name, columns
		// are qualified as "a_pub.name".
		return this.tableName == null ? this.prefix + "pub." : this.tableName;
	}

	public PubSelection setUri(Uri uri){
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return this.uri;
	}

	public PubCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		// Uses whatever filters have been added so far; if the provider returns no cursor, null is
		// returned instead of a wrapper.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		return cursor == null ? null : new PubCursor(cursor, this);
	}

	public PubCursor query(ContentResolver contentResolver, String[] projection) {
		return query(contentResolver, projection, null);
	}

	public PubCursor query(ContentResolver contentResolver) {
		// Selects every pub column and leaves the order to the provider by passing a null sort
		// order.
		return query(contentResolver, PubColumns.FULL_PROJECTION, null);
	}

	@Override
	public PubSelection _id(long... value) {
		// Primitive varargs are boxed through toObjectArray before being handed to addEquals; the
		// int and double filters below do the same.
		addEquals(this.getTableName() + "_id", toObjectArray(value));
		return this;
	}

	public PubSelection icon(String... value) {
		addEquals(this.getTableName() + "icon", value);
		return this;
	}

	public PubSelection iconNot(String... value) {
		addNotEquals(this.getTableName() + "icon", value);
		return this;
	}

	public PubSelection iconLike(String... value) {
		// Only the text columns have Like variants; the numeric columns type, latitude and
		// longitude offer just equality and inequality.
		addLike(this.getTableName() + "icon", value);
		return this;
	}

	public PubSelection phone(String... value) {
		addEquals(this.getTableName() + "phone", value);
		return this;
	}

	public PubSelection phoneNot(String... value) {
		addNotEquals(this.getTableName() + "phone", value);
		return this;
	}

	public PubSelection phoneLike(String... value) {
		addLike(this.getTableName() + "phone", value);
		return this;
	}

	public PubSelection website(String... value) {
		addEquals(this.getTableName() + "website", value);
		return this;
	}

	public PubSelection websiteNot(String... value) {
		addNotEquals(this.getTableName() + "website", value);
		return this;
	}

	public PubSelection websiteLike(String... value) {
		addLike(this.getTableName() + "website", value);
		return this;
	}

	public PubSelection address(String... value) {
		addEquals(this.getTableName() + "address", value);
		return this;
	}

	public PubSelection addressNot(String... value) {
		addNotEquals(this.getTableName() + "address", value);
		return this;
	}

	public PubSelection addressLike(String... value) {
		addLike(this.getTableName() + "address", value);
		return this;
	}

	public PubSelection zipcode(String... value) {
		addEquals(this.getTableName() + "zipcode", value);
		return this;
	}

	public PubSelection zipcodeNot(String... value) {
		addNotEquals(this.getTableName() + "zipcode", value);
		return this;
	}

	public PubSelection zipcodeLike(String... value) {
		addLike(this.getTableName() + "zipcode", value);
		return this;
	}

	public PubSelection name(String... value) {
		addEquals(this.getTableName() + "name", value);
		return this;
	}

	public PubSelection nameNot(String... value) {
		addNotEquals(this.getTableName() + "name", value);
		return this;
	}

	public PubSelection nameLike(String... value) {
		addLike(this.getTableName() + "name", value);
		return this;
	}

	public PubSelection city(String... value) {
		addEquals(this.getTableName() + "city", value);
		return this;
	}

	public PubSelection cityNot(String... value) {
		addNotEquals(this.getTableName() + "city", value);
		return this;
	}

	public PubSelection cityLike(String... value) {
		addLike(this.getTableName() + "city", value);
		return this;
	}

	public PubSelection type(int... value) {
		addEquals(this.getTableName() + "type", toObjectArray(value));
		return this;
	}

	public PubSelection typeNot(int... value) {
		addNotEquals(this.getTableName() + "type", toObjectArray(value));
		return this;
	}

	public PubSelection latitude(double... value) {
		addEquals(this.getTableName() + "latitude", toObjectArray(value));
		return this;
	}

	public PubSelection latitudeNot(double... value) {
		addNotEquals(this.getTableName() + "latitude", toObjectArray(value));
		return this;
	}

	public PubSelection longitude(double... value) {
		addEquals(this.getTableName() + "longitude", toObjectArray(value));
		return this;
	}

	public PubSelection longitudeNot(double... value) {
		addNotEquals(this.getTableName() + "longitude", toObjectArray(value));
		return this;
	}

}
