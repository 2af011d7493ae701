/*
 * Holds ContentValues for pub_type rows, filled from a PubType either completely or limited to a
 * list of bare column names, with fluent put methods for single fields. The _id key is written
 * only for a nonzero id, so inserts leave the id to the database. update sends the collected
 * values to PubTypeColumns.CONTENT_URI using a PubTypeSelection.
 */
package nl.jalrezo.data.db.model.pubtype;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values used for the {@code pub_type} table.
 */
@SuppressWarnings("unused")
public class PubTypeContentValues extends AbstractContentValues {

	public PubTypeContentValues() {}

	public PubTypeContentValues(PubType item){
		setValues(item);
	}
    
    /**
     * A null list writes every column; otherwise only the listed names are written. For example,
     * the list ["type_name"] yields a map holding just type_name. The names must be bare column
     * names such as those returned by getColumnsExcluding, not the table-qualified names in
     * FULL_PROJECTION.
     */
    public PubTypeContentValues(PubType item, List<String> columns){
    	if(columns == null){
    		setValues(item);
    	} else {
	    	// The id needs to be both nonzero and listed before it is included.
	    	if(item._id != 0 && columns.contains(PubTypeColumns._ID))
	            mContentValues.put(PubTypeColumns._ID, item._id);
	
	        if(columns.contains(PubTypeColumns.IDENTIFIER))
	            mContentValues.put(PubTypeColumns.IDENTIFIER, item.identifier);
	
	        if(columns.contains(PubTypeColumns.TYPE_NAME))
	            mContentValues.put(PubTypeColumns.TYPE_NAME, item.typeName);
	
	        if(columns.contains(PubTypeColumns.TYPE_COLOR))
	            mContentValues.put(PubTypeColumns.TYPE_COLOR, item.typeColor);
    	}
	}

	private void setValues(PubType item){
		// A zero id is left out, so an insert built from these values lets the database assign the
		// row id.
		if(item._id != 0)
			mContentValues.put(PubTypeColumns._ID, item._id);

		mContentValues.put(PubTypeColumns.IDENTIFIER, item.identifier);

		mContentValues.put(PubTypeColumns.TYPE_NAME, item.typeName);

		mContentValues.put(PubTypeColumns.TYPE_COLOR, item.typeColor);
	}

	@Override
	public Uri uri() {
		return PubTypeColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where The selection to use (can be null).
	 */
	public int update(ContentResolver contentResolver, PubTypeSelection where) {
		// A null where passes a null selection, which under ContentResolver semantics applies the
		// values to every row of the table.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}
	
	public PubTypeContentValues putIdentifier(int value) {
		mContentValues.put(PubTypeColumns.IDENTIFIER, value);
		return this;
	}

	public PubTypeContentValues putIdentifierNull() {
		// This stores an explicit SQL NULL, which differs from leaving the key out; a missing key
		// leaves the column untouched on update.
		mContentValues.putNull(PubTypeColumns.IDENTIFIER);
		return this;
	}

	public PubTypeContentValues putTypeName(String value) {
		mContentValues.put(PubTypeColumns.TYPE_NAME, value);
		return this;
	}

	public PubTypeContentValues putTypeNameNull() {
		mContentValues.putNull(PubTypeColumns.TYPE_NAME);
		return this;
	}

	public PubTypeContentValues putTypeColor(String value) {
		mContentValues.put(PubTypeColumns.TYPE_COLOR, value);
		return this;
	}

	public PubTypeContentValues putTypeColorNull() {
		mContentValues.putNull(PubTypeColumns.TYPE_COLOR);
		return this;
	}
 
}
