package nl.jalrezo.data.db.model.refarticle;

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
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.ref.RefArticleSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Article ref.
 */

@JsonPathObject
public class RefArticle extends RefArticleSkeleton implements DatabaseModel {

	private static final String TAG = RefArticle.class.getSimpleName();

	/**
	 * Database id of the article linked with this entry
	 */
	public long articleDbId;
	/**
	 * Extra columns that this object always adds to the column list given to
	 * addAllContentOperations.
	 */
	private List<String> mSaveColumns;

	@Override
	public void setSaveColumns(List<String> columns) {
		mSaveColumns = columns;
	}

	public List<String> getSaveColumns() {
		return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	public static RefArticle fromJson(String data) {
		return GsonHelper.getInstance().fromJson(data, RefArticle.class);
	}

	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationsMap, ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(operationsMap, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationsMap, ArrayList<ContentProviderOperation> operations, List<String> syncColumns) {
		return addAllContentOperations(operationsMap, operations, null, 0, syncColumns);
	}

	/**
	 * Returns the index in operations of this object's own insert or update. operationsMap records
	 * objects already queued, so an object reached twice is queued only once and later callers get
	 * its first index.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationsMap, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRef, List<String> syncColumns) {
		Integer operationIndex = operationsMap.get(this);
		if (operationIndex == null) {
			// We only want this item to be proceeded once
			ContentProviderOperation.Builder builder;

			// Add any columns to be saved also
			if (mSaveColumns != null) {
				// With no caller list, mSaveColumns itself becomes the list; otherwise a copy of
				// the caller's list is extended. A null result makes getContentValues write every
				// column.
				if (syncColumns == null) {
					syncColumns = mSaveColumns;
				} else {
					syncColumns = new ArrayList<>(syncColumns);
					syncColumns.addAll(mSaveColumns);
				}
			}

			// Taken before the add, so it is the position this object's operation will hold.
			operationIndex = operations.size();
			RefArticleContentValues contentValues = getContentValues(syncColumns);
			// An _id of 0 means the row is not stored yet, so it is inserted and the database
			// assigns the id.
			if (_id == 0) {
				builder = ContentProviderOperation.newInsert(RefArticleColumns.CONTENT_URI)
					.withValues(contentValues.values());
			} else {
				builder = ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
					.withValues(contentValues.values())
					.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
			}

			// Add the back reference if possible
			// This will allow us to use any possible foreign key values from this object after the insert/update
			if (backRefKey != null) {
				// Column backRefKey takes the result of operation backRef, e.g. the id of a row
				// inserted earlier in the same batch.
				builder.withValueBackReference(backRefKey, backRef);
			}

			operations.add(builder.build());
			// Registered before recursing into article, so a reference cycle back to this object
			// returns this index instead of queueing it again.
			operationsMap.put(this, operationIndex);

			// Proceed other ContentValues objects references in this object
			if (article != null) {
				int lstOpAdd = article.addAllContentOperations(operationsMap, operations);
				// An unsaved article has no id when this row's values are built, so ARTICLE__ID
				// was written as null. This extra update sets it from the article's insert result.
				if (article._id == 0) {
					builder = ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI);
					if (_id == 0) {
						// The empty selection argument 0 is filled from operation operationIndex,
						// i.e. the id this row gets from its own insert.
						builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, operationIndex);
					} else {
						builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
					}
					builder.withValueBackReference(RefArticleColumns.ARTICLE__ID, lstOpAdd);
					operations.add(builder.build());
				}
			}
		}
		return operationIndex;
	}

	/**
	 * @return The relation table element article
	 */
	public Article getArticle(@Nullable ContentResolver contentResolver) {
		// Loads lazily, and only when a db id and a resolver are present. Otherwise it returns the
		// field as is, possibly null.
		if (article == null && articleDbId != 0 && contentResolver != null) {
			article = Article.getByDbId(contentResolver, articleDbId);
		}
		return article;
	}

	public ContentProviderResult save(ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	public ContentProviderResult save(ContentResolver contentResolver, List<String> syncColumns) {
		onBeforeSave(contentResolver);

		HashMap<DatabaseModel, Integer> operationsIndex = new HashMap<>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		addAllContentOperations(operationsIndex, operations, syncColumns);

		ContentProviderResult result = null;
		try {
			// The authority must match the one in RefArticleColumns.CONTENT_URI.
			ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
			for (DatabaseModel entry : operationsIndex.keySet()) {
				int index = operationsIndex.get(entry);
				// Only insert results carry a uri. Update results have none, so only newly
				// inserted models get their db id set.
				if (results[index] != null && results[index].uri != null) {
					entry.setDbId(ContentUris.parseId(results[index].uri));
				}
			}
			// This object's operation is at index 0 because the map and list started empty.
			result = results[0];
		} catch (RemoteException | OperationApplicationException e) {
			// A failed batch leaves the result null
		}
		return result;
	}

	public void saveInBackground(ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);
	}

	public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
		// The handler binds to the calling thread, so the callback runs there. That thread needs a
		// Looper when a callback is given.
		final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
		Handler dbHandler = FoxDbProvider.getDbHandler();
		dbHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the database handler's thread, off the caller's thread.
				final ContentProviderResult result = save(contentResolver, columns);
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

	/**
	 * Get the {@link RefArticleContentValues} for this object
	 */
	@Override
	public final RefArticleContentValues getContentValues() {
		return new RefArticleContentValues(this);
	}

	/**
	 * Get the {@link RefArticleContentValues} for this object<br>
	 * Has the ability to store only some fields in the {@link ContentValues}
	 * @param columns The columns that need to be stored
	 */
	public final RefArticleContentValues getContentValues(List<String> columns) {
		return new RefArticleContentValues(this, columns);
	}

	@Override
	public final Uri getContentUri() {
		return RefArticleColumns.CONTENT_URI;
	}

	@Override
	public final RefArticleSelection newSelectionInstance() {
		return new RefArticleSelection();
	}

	/**
	 * Get the unique {@link RefArticleSelection}
	 */
	@Override
	public final RefArticleSelection getUniqueSelection() {
		return getUniqueSelection(getContentValues().values());
	}

	public final RefArticleSelection getUniqueSelection(ContentValues values) {
		RefArticleSelection uniqueSelection = new RefArticleSelection();
		return uniqueSelection;
	}

	/**
	 * @see #getAll(ContentResolver, int)
	 */
	public static List<RefArticle> getAll(ContentResolver cr) {
		return getAll(cr, 1);
	}

	/**
	 * @see #getAll(ContentResolver, int, String)
	 */
	public static List<RefArticle> getAll(ContentResolver cr, int nestedDepth) {
		return getAll(cr, nestedDepth, null);
	}

	/**
	 * @see #getAll(ContentResolver, int, String)
	 */
	public static List<RefArticle> getAll(ContentResolver cr, String sortOrder) {
		return getAll(cr, 1, sortOrder);
	}

	/**
	 * @see #getAll(ContentResolver, int, String)
	 */
	public static List<RefArticle> getAll(ContentResolver cr, int nestedDepth, String sortOrder) {
		// Any failure returns null rather than an empty list. The cursor is closed in every case.
		List<RefArticle> items = null;
		RefArticleCursor refArticleCursor = null;
		try {
			RefArticleSelection selection = new RefArticleSelection();
			refArticleCursor = new RefArticleCursor(cr.query(RefArticleColumns.CONTENT_URI,
				RefArticleColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
			items = refArticleCursor.getAll(cr, false, nestedDepth);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (refArticleCursor != null) {
				refArticleCursor.close();
			}
		}
		return items;
	}

	/**
	 * @see #getByDbId(ContentResolver, long, int)
	 */
	public static RefArticle getByDbId(ContentResolver cr, long id) {
		return getByDbId(cr, id, 1);
	}

	public static RefArticle getByDbId(ContentResolver cr, long id, int nestedDepth) {
		RefArticleSelection selection = new RefArticleSelection();
		selection._id(id);
		RefArticleCursor refArticleCursor = selection.query(cr, RefArticleColumns.FULL_PROJECTION);
		try {
			// No row with this id makes row 0 out of bounds, which is reported as null.
			return refArticleCursor.get(cr, 0, nestedDepth);
		} catch (CursorIndexOutOfBoundsException e) {
			return null;
		} finally {
			refArticleCursor.close();
		}
	}
}
