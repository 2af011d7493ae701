/*
 * Wraps a query Cursor and turns its rows into `ArticleCategory` objects. Every column name is
 * read as `prefix` plus the plain name, so the same code can read unprefixed columns or prefixed
 * aliases. `get` moves to one position and `getAll` walks every row from the first; both can close
 * the wrapped cursor afterwards. Both build each object with `fromCursor`, which returns null for
 * a row whose `_id` reads as 0.
 */
package nl.jalrezo.data.db.model.articlecategory;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

@SuppressWarnings({"ConstantConditions", "ForLoopReplaceableByForEach"})
public class ArticleCategoryCursor extends AbstractCursor<ArticleCategory> {

	// Kept from the constructor that receives it; no method here reads it.
	private ArticleCategorySelection selection;
	// Empty by default, so plain column names are read unless a prefix is given.
	private String prefix = "";

	public ArticleCategoryCursor(Cursor cursor) {
		super(cursor);
	}

	public ArticleCategoryCursor(Cursor cursor, String prefix) {
		super(cursor);
		this.prefix = prefix;
	}

	public ArticleCategoryCursor(Cursor cursor, ArticleCategorySelection selection) {
		super(cursor);
		this.selection = selection;
	}

	

	public long getIdVal() {
		String name = prefix + ArticleCategoryColumns.ID;
		return getLongOrNull(name);
	}
 
	public String getNameVal() {
		String name = prefix + ArticleCategoryColumns.NAME;
		return getStringOrNull(name);
	}
 
	// An empty or null column gives null. The JSON is parsed as a plain `List` without an element
	// type, unlike `fromCursor`, which asks for `List<Article>`.
	public List getLatestArticlesVal() {
		String name = prefix + ArticleCategoryColumns.LATEST_ARTICLES;
		String stringVal = getStringOrNull(name);
		if (stringVal != null && stringVal.length() > 0) {
			return GsonHelper.getInstance().fromJson(stringVal, List.class);
		} else {
			return null;
		}
	}
 
	public String getTypeVal() {
		String name = prefix + ArticleCategoryColumns.TYPE;
		return getStringOrNull(name);
	}
 
	public ArticleCategory get() {
		// Reads the row the cursor already points at and leaves the cursor open.
		return get(null, getPosition(), false, 0);
	}

	public ArticleCategory get(ContentResolver contentResolver, int position) {
		return get(contentResolver, position, 1);
	}

	public ArticleCategory get(ContentResolver contentResolver, int position, int recursionDepth) {
		return get(contentResolver, position, false, recursionDepth);
	}

	// Returns null when `moveToPosition` fails, for example position 0 on an empty result. With
	// `close` true the wrapped cursor is closed after the read, so it cannot be used again.
	public ArticleCategory get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
		Cursor cursor = getWrappedCursor();
		ArticleCategory item = null;
		if (cursor.moveToPosition(position)) {
			item = fromCursor();
		}
		if (close) {
			cursor.close();
		}
		return item;
	}

	public ArrayList<ArticleCategory> getAll() {
		return getAll(null, false, 0);
	}

	public ArrayList<ArticleCategory> getAll(ContentResolver contentResolver, boolean close) {
		return getAll(contentResolver, close, 1);
	}

	// The list is sized to the row count. A row whose `_id` is 0 still adds an entry, as null.
	// With `close` true the wrapped cursor is closed after all rows are read.
	public ArrayList<ArticleCategory> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
		Cursor cursor = getWrappedCursor();
		ArrayList<ArticleCategory> items = new ArrayList<>(cursor.getCount());

		if (cursor.moveToFirst()) {
			do {
				ArticleCategory item = fromCursor();
				items.add(item);
			} while (cursor.moveToNext());
		}
		if (close) {
			cursor.close();
		}
		return items;
	}

	
	private ArticleCategory fromCursor() {
		ArticleCategory item;
		item = new ArticleCategory();
		item._id = getLongOrNull(prefix + ArticleCategoryColumns._ID);
		// A zero `_id` is treated as no row, and the remaining columns are not read.
		if(item._id == 0){
			item = null;
		}else{
			item.id = getLongOrNull(prefix + ArticleCategoryColumns.ID);
			item.name = getStringOrNull(prefix + ArticleCategoryColumns.NAME);
			String latestArticlesStringValue = getStringOrNull(prefix + ArticleCategoryColumns.LATEST_ARTICLES);
			if (latestArticlesStringValue != null) {
			// The TypeToken keeps the element type, so the stored JSON becomes `Article` objects
			// rather than plain maps.
			Type listType = new TypeToken<List<Article>>() {}.getType();
				item.latestArticles = GsonHelper.getInstance().fromJson(latestArticlesStringValue, listType);
			}
			item.type = getStringOrNull(prefix + ArticleCategoryColumns.TYPE);
		}
		return item;
	}
}
