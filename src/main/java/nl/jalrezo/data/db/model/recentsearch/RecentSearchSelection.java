/*
 * Builds a filter over the recent search table and runs it through a ContentResolver. Filter
 * methods qualify their column with the table name, pass it with the values to the base class
 * helpers, and return this for chaining. The query overloads that take a ContentResolver send
 * sel() and args() to uri() and wrap the result in a RecentSearchCursor tied to this selection.
 */
package nl.jalrezo.data.db.model.recentsearch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class RecentSearchSelection extends AbstractSelection<RecentSearchSelection> {

	private String prefix = "";
	private Uri uri = RecentSearchColumns.CONTENT_URI;
	private String tableName;

	public RecentSearchSelection() {
	}

	public RecentSearchSelection(String prefix) {
		this.prefix = prefix;
	}

    /**
     * The copy takes the prefix, table name and uri, so it queries the same URI.
     */
    public RecentSearchSelection(RecentSearchSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        this.uri = selection.uri;
    }

	public RecentSearchSelection setTableName(String tableName) {
		this.tableName = tableName + ".";
		return this;
	}

	/**
	 * The default qualifier is the prefix plus the table name, for example "recent_searches_v2."
	 * with no prefix; setTableName("rs") gives "rs." instead.
	 */
	private String getTableName() {
		return tableName != null ? tableName : prefix + RecentSearchColumns.TABLE_NAME + '.';
	}

	public RecentSearchSelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	public RecentSearchCursor query(ContentResolver contentResolver, String[] projecttion, String order) {
		Cursor cursor = contentResolver.query(uri(), projecttion, sel(), args(), order);
		return cursor == null ? null : new RecentSearchCursor(cursor, RecentSearchSelection.this);
	}

	public RecentSearchCursor query(ContentResolver contentResolver, String[] projecttion) {
		return query(contentResolver, projecttion, null);
	}

	public RecentSearchCursor query(ContentResolver contentResolver) {
		return query(contentResolver, RecentSearchColumns.FULL_PROJECTION, null);
	}

	@Override
	public RecentSearchSelection _id(long... values) {
		addEquals(getTableName() + RecentSearchColumns._ID, toObjectArray(values));
		return this;
	}


	public RecentSearchSelection timestamp(long... values) {
		addEquals(getTableName() + RecentSearchColumns.TIMESTAMP, toObjectArray(values));
		return this;
	}

	public RecentSearchSelection timestampNot(long... values) {
		addNotEquals(getTableName() + RecentSearchColumns.TIMESTAMP, toObjectArray(values));
		return this;
	}


	/**
	 * Although it shares a name with the query overloads, this one only adds an equality filter on
	 * the query column and runs nothing.
	 */
	public RecentSearchSelection query(String... values) {
		addEquals(getTableName() + RecentSearchColumns.QUERY, values);
		return this;
	}

	public RecentSearchSelection queryNot(String... values) {
		addNotEquals(getTableName() + RecentSearchColumns.QUERY, values);
		return this;
	}

	public RecentSearchSelection queryLike(String... values) {
		addLike(getTableName() + RecentSearchColumns.QUERY, values);
		return this;
	}

}
