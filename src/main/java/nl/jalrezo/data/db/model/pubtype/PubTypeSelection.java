/*
 * Builds a filter over the pub_type table and runs it as a content provider query. Each filter
 * method qualifies its column with a table name and passes it, with the values, to the base
 * class's equals, not-equals or like helpers, then returns this so calls can be chained. query()
 * then sends sel() and args() through a ContentResolver to uri(). The resulting cursor is wrapped
 * in a PubTypeCursor that keeps a reference to this selection.
 */
package nl.jalrezo.data.db.model.pubtype;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class PubTypeSelection extends AbstractSelection<PubTypeSelection> {

	private String prefix = "";
	private Uri uri = PubTypeColumns.CONTENT_URI;
	private String tableName;

	public PubTypeSelection() {
	}

	public PubTypeSelection(String prefix) {
		this.prefix = prefix;
	}

	public PubTypeSelection(PubTypeSelection selection) {
		super(selection);
		this.prefix = selection.prefix;
		this.tableName = selection.tableName;
	}

	/**
	 * The dot is added here, so pass the bare name: setTableName("p") makes typeName filter on
	 * "p.type_name".
	 */
	public PubTypeSelection setTableName(String tableName) {
		this.tableName = tableName + ".";
		return this;
	}

	/**
	 * Without an explicit table name, the prefix goes in front of the default table, so prefix
	 * "x_" yields "x_pub_type.".
	 */
	private String getTableName() {
		return tableName != null ? tableName : prefix + "pub_type.";
	}

	public PubTypeSelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	/**
	 * A null cursor from the resolver is passed on as null rather than wrapped.
	 */
	public PubTypeCursor query(ContentResolver contentResolver, String[] projecttion, String order) {
		Cursor cursor = contentResolver.query(uri(), projecttion, sel(), args(), order);
		return cursor == null ? null : new PubTypeCursor(cursor, PubTypeSelection.this);
	}

	public PubTypeCursor query(ContentResolver contentResolver, String[] projecttion) {
		return query(contentResolver, projecttion, null);
	}

	public PubTypeCursor query(ContentResolver contentResolver) {
		return query(contentResolver, PubTypeColumns.FULL_PROJECTION, null);
	}

	@Override
	public PubTypeSelection _id(long... values) {
		addEquals(getTableName() + "_id", toObjectArray(values));
		return this;
	}


	/**
	 * Int values are boxed by toObjectArray because the base helpers take object arrays.
	 */
	public PubTypeSelection identifier(int... values) {
		addEquals(getTableName() + "identifier", toObjectArray(values));
		return this;
	}

	public PubTypeSelection identifierNot(int... values) {
		addNotEquals(getTableName() + "identifier", toObjectArray(values));
		return this;
	}


	public PubTypeSelection typeName(String... values) {
		addEquals(getTableName() + "type_name", values);
		return this;
	}

	public PubTypeSelection typeNameNot(String... values) {
		addNotEquals(getTableName() + "type_name", values);
		return this;
	}

	public PubTypeSelection typeNameLike(String... values) {
		addLike(getTableName() + "type_name", values);
		return this;
	}

	public PubTypeSelection typeColor(String... values) {
		addEquals(getTableName() + "type_color", values);
		return this;
	}

	public PubTypeSelection typeColorNot(String... values) {
		addNotEquals(getTableName() + "type_color", values);
		return this;
	}

	public PubTypeSelection typeColorLike(String... values) {
		addLike(getTableName() + "type_color", values);
		return this;
	}

}
