/*
 * Builds the ContentValues used to insert or update an article_category row. The values come
 * either from a whole `ArticleCategory` or from only the columns named in a list, and fluent `put`
 * methods can change single values. The latest-articles list is stored as Gson JSON text. `_id` is
 * written only when it is nonzero, so a new row gets its id from the database.
 */
package nl.jalrezo.data.db.model.articlecategory;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class ArticleCategoryContentValues extends AbstractContentValues {

	public ArticleCategoryContentValues(){
	}

	public ArticleCategoryContentValues(ArticleCategory item) {
		setValues(item);
	}

	/**
	 * A null `saveColumns` means every column, exactly as in the one-argument constructor.
	 * Otherwise only the listed columns are put, and unknown names in the list are ignored.
	 */
	public ArticleCategoryContentValues(ArticleCategory item, List<String> saveColumns) {
		if (saveColumns == null) {
			setValues(item);
		} else {
			// `_id` must be both listed and nonzero. A listed but zero `_id` is left out, so an
			// insert still lets the database assign it.
			if (item._id != 0l && saveColumns.contains(ArticleCategoryColumns._ID)) {
				mContentValues.put(ArticleCategoryColumns._ID, item._id);
			}
			if (saveColumns.contains(ArticleCategoryColumns.ID)) {
				mContentValues.put(ArticleCategoryColumns.ID, item.id);
			}
			if (saveColumns.contains(ArticleCategoryColumns.NAME)) {
				mContentValues.put(ArticleCategoryColumns.NAME, item.name);
			}
			// A null list is left out of the values rather than written as SQL NULL. An update
			// therefore keeps the stored JSON for that column.
			if (saveColumns.contains(ArticleCategoryColumns.LATEST_ARTICLES) && item.latestArticles != null) {
				mContentValues.put(ArticleCategoryColumns.LATEST_ARTICLES, GsonHelper.getInstance().toJson(item.latestArticles));
			}
			if (saveColumns.contains(ArticleCategoryColumns.TYPE)) {
				mContentValues.put(ArticleCategoryColumns.TYPE, item.type);
			}
		}
	}

	/**
	 * Writes `id`, `name` and `type` unconditionally. `_id` and the latest-articles JSON are
	 * skipped under the same zero and null rules as the selective constructor.
	 */
	private void setValues(ArticleCategory item) {
		if (item._id != 0l) {
			mContentValues.put(ArticleCategoryColumns._ID, item._id);
		}
		mContentValues.put(ArticleCategoryColumns.ID, item.id);
		mContentValues.put(ArticleCategoryColumns.NAME, item.name);
		if (item.latestArticles != null) {
			mContentValues.put(ArticleCategoryColumns.LATEST_ARTICLES, GsonHelper.getInstance().toJson(item.latestArticles));
		}
		mContentValues.put(ArticleCategoryColumns.TYPE, item.type);
	}

	@Override
	public Uri uri() {
		return ArticleCategoryColumns.CONTENT_URI;
	}

	public int update(ContentResolver contentResolver, ArticleCategorySelection where) {
		// A null `where` passes null selection and arguments to the resolver, leaving it without a
		// row filter. The result is the count the resolver reports.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
	}

	public ArticleCategoryContentValues putId(long value){
		mContentValues.put(ArticleCategoryColumns.ID, value);
		return this;
	}

	public ArticleCategoryContentValues putIdNull(){
		mContentValues.putNull(ArticleCategoryColumns.ID);
		return this;
	}

	public ArticleCategoryContentValues putName(String value){
		mContentValues.put(ArticleCategoryColumns.NAME, value);
		return this;
	}

	public ArticleCategoryContentValues putNameNull(){
		mContentValues.putNull(ArticleCategoryColumns.NAME);
		return this;
	}

	/**
	 * Unlike the constructors, a null list here explicitly writes SQL NULL and clears the stored
	 * value.
	 */
	public ArticleCategoryContentValues putLatestArticles(List value){
		if (value == null) {
			mContentValues.putNull(ArticleCategoryColumns.LATEST_ARTICLES);
		} else {
			mContentValues.put(ArticleCategoryColumns.LATEST_ARTICLES, GsonHelper.getInstance().toJson(value));
		}
		return this;
	}

	public ArticleCategoryContentValues putLatestArticlesNull(){
		mContentValues.putNull(ArticleCategoryColumns.LATEST_ARTICLES);
		return this;
	}

	public ArticleCategoryContentValues putType(String value){
		mContentValues.put(ArticleCategoryColumns.TYPE, value);
		return this;
	}

	public ArticleCategoryContentValues putTypeNull(){
		mContentValues.putNull(ArticleCategoryColumns.TYPE);
		return this;
	}
}
