/*
 * Maps one article_category row to and from the database through the content provider. A save
 * first turns the object into one ContentProviderOperation: an insert when `_id` is 0, otherwise
 * an update selected by `_id`. It then runs the batch through the ContentResolver and writes any
 * inserted row id back with `setDbId`. The background save runs the same path on the
 * `FoxDbProvider` handler and posts the callback to the caller's looper. The static readers query
 * with a selection and build objects through `ArticleCategoryCursor`. Columns set by
 * `setSaveColumns` are added to whatever column list a save is given.
 */
package nl.jalrezo.data.db.model.articlecategory;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.ArticleCategorySkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class ArticleCategory extends ArticleCategorySkeleton implements DatabaseModel {

	private final static String TAG = "ArticleCategory";

	/**
	 * Extra columns this instance always saves; null adds nothing. `addAllContentOperations`
	 * merges them into the caller's list.
	 */
	private List<String> mSaveColumns;

	@Override
	public void setSaveColumns(List<String> saveColumns) {
		mSaveColumns = saveColumns;
	}

	public List<String> getSaveColumns() {
		return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	public static ArticleCategory fromJson(String json) {
		return GsonHelper.getInstance().fromJson(json, ArticleCategory.class);
	}

	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> contentProviderOperations) {
		return addAllContentOperations(items, contentProviderOperations, null, 0,  null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> contentProviderOperations, List<String> saveColumns) {
		return addAllContentOperations(items, contentProviderOperations, null, 0, saveColumns);
	}

	/**
	 * Appends at most one operation per model instance and returns its index in
	 * `contentProviderOperations`. Example: with an empty list this adds operation 0 and returns
	 * 0, and a second call with the same object returns 0 again without adding anything. A null
	 * `saveColumns` together with a null `mSaveColumns` writes all columns.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> contentProviderOperations,
									   String backRefName,
									   int backRefIndex,
									   List<String> saveColumns) {

		Integer pos = items.get(this);
		if (pos == null) {
			if (mSaveColumns != null) {
				if (saveColumns == null) {
					// With no list from the caller, this object's own list is used directly rather
					// than copied.
					saveColumns = mSaveColumns;
				} else {
					// This object's own columns are added to a copy of the caller's list, so that
					// list is left as it is.
					saveColumns = new ArrayList<>(saveColumns);
					saveColumns.addAll(mSaveColumns);
				}
			}
			// The size before the add is the index the new operation will take.
			pos = contentProviderOperations.size();
			ContentProviderOperation.Builder builder;
			ArticleCategoryContentValues cv = getContentValues(saveColumns);
			// An `_id` of 0 marks a row not yet stored, so it is inserted. Any other value updates
			// the existing row with that `_id`.
			if (_id == 0) {
				builder = ContentProviderOperation.newInsert(ArticleCategoryColumns.CONTENT_URI)
						.withValues(cv.values());
			} else {
				builder = ContentProviderOperation.newUpdate(ArticleCategoryColumns.CONTENT_URI)
						.withValues(cv.values())
						.withSelection(ArticleCategoryColumns._ID + "=?", new String[] {String.valueOf(_id)});
			}
			// Fills column `backRefName` from the result of the earlier operation at
			// `backRefIndex` in the same batch.
			if (backRefName != null) {
				builder.withValueBackReference(backRefName, backRefIndex);
			}
			contentProviderOperations.add(builder.build());
			// Recording the index is what lets repeated calls skip the object instead of adding a
			// duplicate operation.
			items.put(this, pos);
		}
		return pos;
	}

	public ContentProviderResult save(ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
		ContentProviderResult result = null;
		onBeforeSave(contentResolver);
		HashMap<DatabaseModel, Integer> items = new HashMap<>();
		ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
		// `items` and the list start empty, so this object's own operation always sits at index 0.
		// That is why `results[0]` is returned below.
		addAllContentOperations(items, contentProviderOperations, null, 0, saveColumns);
		try {
			ContentProviderResult[] results = contentResolver
					.applyBatch("nl.jalrezo.data.db.database", contentProviderOperations);
			for(DatabaseModel item: items.keySet()) {
				int index = items.get(item);
				// Only insert results carry a uri; update results report a count and leave `uri`
				// null. Because of this, only newly inserted models get their row id set.
				if (results[index] != null && results[index].uri != null) {
					item.setDbId(ContentUris.parseId(results[index].uri));
				}
			}
			result = results[0];
		} catch (RemoteException | OperationApplicationException ignored) {
		}
		// Null when the batch throws a RemoteException or OperationApplicationException.
		return result;
	}

	public void saveInBackground(final ContentResolver contentResolver,
								 @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);
	}

	public void saveInBackground(final ContentResolver contentResolver,
								 final List<String> saveColumns,
								 @Nullable final AbstractSkeleton.SaveCallback callback) {
		final Handler handler;
		if (callback == null) {
			handler = null;
		} else {
			// The handler is bound to the looper of the thread calling this method, so the
			// callback runs back on that thread. None is created when there is no callback.
			handler = new Handler(Looper.myLooper());
		}
		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
				// Runs on the database handler's thread, not the caller's.
				final ContentProviderResult result = ArticleCategory.this.save(contentResolver, saveColumns);
				if (handler != null && callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.saved(result);
						}
					});
				}
			}
		});
	}

	@Override
	public final ArticleCategoryContentValues getContentValues() {
		return new ArticleCategoryContentValues(this);
	}

	public final ArticleCategoryContentValues getContentValues(List<String> saveColumns) {
		return new ArticleCategoryContentValues(this, saveColumns);
	}

	@Override
	public final Uri getContentUri() {
		return ArticleCategoryColumns.CONTENT_URI;
	}

	@Override
	public final ArticleCategorySelection newSelectionInstance() {
		return new ArticleCategorySelection();
	}

	@Override
	public final ArticleCategorySelection getUniqueSelection() {
		return getUniqueSelection(getContentValues().values());
	}

	/**
	 * Matches on the `id` column taken from the given values, not on the local `_id`.
	 */
	public final ArticleCategorySelection getUniqueSelection(ContentValues contentValues) {
		final ArticleCategorySelection selection = new ArticleCategorySelection();
		selection.id(contentValues.getAsLong(ArticleCategoryColumns.ID));
		return selection;
	}

	public static List<ArticleCategory> getAll(ContentResolver contentResolver) {
		return getAll(contentResolver, 1);
	}
	public static List<ArticleCategory> getAll(ContentResolver contentResolver, int recursionDepth) {
		return getAll(contentResolver, recursionDepth, null);
	}
	public static List<ArticleCategory> getAll(ContentResolver contentResolver, String sortOrder) {
		return getAll(contentResolver, 1, sortOrder);
	}
	/**
	 * Queries every row in `sortOrder` (null leaves ordering to the provider). Any exception is
	 * printed and gives null instead of a list. The cursor is closed in every case.
	 */
	public static List<ArticleCategory> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
		ArrayList<ArticleCategory> all = null;
		ArticleCategoryCursor cursor = null;
		try {
			ArticleCategorySelection selection = new ArticleCategorySelection();
			cursor = new ArticleCategoryCursor(
					contentResolver.query(
							ArticleCategoryColumns.CONTENT_URI,
							ArticleCategoryColumns.FULL_PROJECTION,
							selection.sel(),
							selection.args(),
							sortOrder));
			all = cursor.getAll(contentResolver, false, recursionDepth);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return all;
	}

	public static ArticleCategory getByDbId(ContentResolver contentResolver, long dbId) {
		return getByDbId(contentResolver, dbId, 1);
	}

	/**
	 * Reads the row at position 0 of an `_id` match. The cursor's `get` returns null when there is
	 * no such row, and the cursor is closed before returning.
	 */
	public static ArticleCategory getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
		ArticleCategorySelection selection = new ArticleCategorySelection();
		selection._id(dbId);
		ArticleCategoryCursor c = selection.query(contentResolver, ArticleCategoryColumns.FULL_PROJECTION);
		try {
			return c.get(contentResolver, 0, recursionDepth);
		} catch (CursorIndexOutOfBoundsException e) {
			return null;
		} finally {
			c.close();
		}
	}
}
