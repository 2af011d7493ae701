/*
 * Turns a RecentSearch into ContentValues for inserts and updates, either with every field or with
 * only the named columns, and lets callers set single columns by hand. update sends the gathered
 * values to the recent search URI through a ContentResolver.
 */
package nl.jalrezo.data.db.model.recentsearch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class RecentSearchContentValues extends AbstractContentValues {
	
	public RecentSearchContentValues() { }

	public RecentSearchContentValues(RecentSearch item) {
		setValues(item);
	}

    /**
     * A null list means all columns; otherwise only the listed columns are written, so ["query"]
     * puts just the query.
     */
    public RecentSearchContentValues(RecentSearch item, List<String> columns){
        if (columns == null) {
            setValues(item);
        } else {
            // An id of 0 is left out, here and in setValues, so an unsaved item carries no _id.
            if (item._id != 0L && columns.contains(RecentSearchColumns._ID)) {
                mContentValues.put(RecentSearchColumns._ID, item._id);
            }
            if (columns.contains(RecentSearchColumns.TIMESTAMP)) {
                mContentValues.put(RecentSearchColumns.TIMESTAMP, item.timestamp);
            }
            if (columns.contains(RecentSearchColumns.QUERY)) {
                mContentValues.put(RecentSearchColumns.QUERY, item.query);
            }
        }
    }

	private void setValues(RecentSearch item) {
        if (item._id != 0L) {
            mContentValues.put(RecentSearchColumns._ID, item._id);
        }
		mContentValues.put(RecentSearchColumns.TIMESTAMP, item.timestamp);
		mContentValues.put(RecentSearchColumns.QUERY, item.query);
	}

	@Override
	public Uri uri() {
		return RecentSearchColumns.CONTENT_URI;
	}

	public int update(ContentResolver resolver, RecentSearchSelection where) {
		// A null selection sends null as both the where clause and the arguments.
		return resolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	public RecentSearchContentValues putTimestamp(long value) {
		mContentValues.put(RecentSearchColumns.TIMESTAMP, value);
		return this;
	}

	/**
	 * Stores an SQL NULL rather than leaving the column out.
	 */
	public RecentSearchContentValues putTimestampNull() {
		mContentValues.putNull(RecentSearchColumns.TIMESTAMP);
		return this;
	}

	public RecentSearchContentValues putQuery(String value) {
		mContentValues.put(RecentSearchColumns.QUERY, value);
		return this;
	}

	public RecentSearchContentValues putQueryNull() {
		mContentValues.putNull(RecentSearchColumns.QUERY);
		return this;
	}
}
