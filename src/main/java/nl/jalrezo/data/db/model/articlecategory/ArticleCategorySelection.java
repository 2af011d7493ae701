/*
 * Builds WHERE conditions for article_category queries by passing qualified column names to the
 * base class's `addEquals`, `addNotEquals` and `addLike`. Each column is qualified by
 * `getTableName()`: by default that is `prefix` plus `article_category.`, or the name given to
 * `setTableName`. The table name is read when each condition is added, so `setTableName` must be
 * called before the column methods. `query` runs the built selection against `uri`, which defaults
 * to `CONTENT_URI`, and wraps the result in an `ArticleCategoryCursor`.
 */
package nl.jalrezo.data.db.model.articlecategory;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class ArticleCategorySelection extends AbstractSelection<ArticleCategorySelection> {

	private String prefix = "";
	private Uri uri = ArticleCategoryColumns.CONTENT_URI;
	/**
	 * Stored with its trailing dot; null means the prefixed default table name is used.
	 */
	private String tableName;

	public ArticleCategorySelection() {}

	public ArticleCategorySelection(String prefix) {
		this.prefix = prefix;
	}

	public ArticleCategorySelection(ArticleCategorySelection selection) {
		super(selection);
		this.prefix = selection.prefix;
		this.tableName = selection.tableName;
	}

	public ArticleCategorySelection setTableName(String tableName) {
		// The dot is appended here. Example: `setTableName("ac")` followed by `id(5)` adds a
		// condition on `ac.id`.
		this.tableName = tableName + ".";
		return this;
	}

	private String getTableName() {
		// Example: with prefix `a_` and no table name set, `_id(3)` qualifies the column as
		// `a_article_category._id`.
		return tableName == null ? prefix + ArticleCategoryColumns.TABLE_NAME + "." : tableName;
	}

	public ArticleCategorySelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	/**
	 * Returns null when the resolver returns no cursor. The selection is passed into the cursor
	 * wrapper.
	 */
	public ArticleCategoryCursor query(ContentResolver contentResolver, String[] projection, String order) {
		final Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order);
		if (cursor == null) {
			return null;
		} else {
			return new ArticleCategoryCursor(cursor, this);
		}
	}

	public ArticleCategoryCursor query(ContentResolver contentResolver, String[] projection) {
		return query(contentResolver, projection, null);
	}

	public ArticleCategoryCursor query(ContentResolver contentResolver) {
		// Queries all columns of the table in the provider's default order.
		return query(contentResolver, ArticleCategoryColumns.FULL_PROJECTION, null);
	}

	@Override
	public ArticleCategorySelection _id(long ... values) {
		addEquals(getTableName() + ArticleCategoryColumns._ID, toObjectArray(values));
		return this;
	}

	public ArticleCategorySelection id(long ... values) {
		addEquals(getTableName() + ArticleCategoryColumns.ID, toObjectArray(values));
		return this;
	}

	public ArticleCategorySelection idNot(long ... values) {
		addNotEquals(getTableName() + ArticleCategoryColumns.ID, toObjectArray(values));
		return this;
	}

	public ArticleCategorySelection name(String... values) {
		addEquals(getTableName() + ArticleCategoryColumns.NAME, values);
		return this;
	}

	public ArticleCategorySelection nameNot(String... values) {
		addNotEquals(getTableName() + ArticleCategoryColumns.NAME, values);
		return this;
	}

	public ArticleCategorySelection nameLike(String... values) {
		addLike(getTableName() + ArticleCategoryColumns.NAME, values);
		return this;
	}

	public ArticleCategorySelection type(String... values) {
		addEquals(getTableName() + ArticleCategoryColumns.TYPE, values);
		return this;
	}

	public ArticleCategorySelection typeNot(String... values) {
		addNotEquals(getTableName() + ArticleCategoryColumns.TYPE, values);
		return this;
	}

	public ArticleCategorySelection typeLike(String... values) {
		addLike(getTableName() + ArticleCategoryColumns.TYPE, values);
		return this;
	}
}
