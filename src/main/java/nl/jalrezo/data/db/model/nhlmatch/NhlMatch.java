/*
 * Holds one NHL match, which is converted to and from JSON through GsonHelper, written to the
 * content provider as a batch of ContentProviderOperations, and read back through static cursor
 * lookups. save collects operations with addAllContentOperations. That method records each model's
 * operation index in appliedModels, so a model is added only once and its league can be linked by
 * back reference. After applyBatch runs, insert results are turned back into database ids through
 * setDbId. saveInBackground runs save on the FoxDbProvider handler and posts the callback to the
 * calling thread's looper.
 */
package nl.jalrezo.data.db.model.nhlmatch;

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
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.nhl.NhlMatchSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class NhlMatch extends NhlMatchSkeleton implements DatabaseModel {
	private final static String TAG = "NhlMatch";

	/**
	 * Extra columns to save for this model, added to whatever column list a caller passes in.
	 */
	private List<String> mSaveColumns;

	/**
	 * league holds the loaded object, and leagueDbId is the stored row id that getLeague uses to
	 * load it when league is null.
	 */
	public NhlLeagueMatches league;
	public long leagueDbId;

	@Override
	public void setSaveColumns(List<String> saveColumns) {
		this.mSaveColumns = saveColumns;
	}

	@Override
	public List<String> getSaveColumns() {
		return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	public static NhlMatch fromJson(String json) {
		return GsonHelper.getInstance().fromJson(json, NhlMatch.class);
	}

	public int addAllContentOperations(HashMap<DatabaseModel, Integer> appliedModels,
	                                   ArrayList<ContentProviderOperation> operations) {
		// With a null back-reference key, the position of 0 is never used.
		return addAllContentOperations(appliedModels, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> appliedModels,
	                                   ArrayList<ContentProviderOperation> operations,
	                                   List<String> saveColumns) {
		return addAllContentOperations(appliedModels, operations, null, 0, saveColumns);
	}

	public int addAllContentOperations(HashMap<DatabaseModel, Integer> appliedModels,
	                                   ArrayList<ContentProviderOperation> operations,
	                                   String backRefKey, int backRefPosition,
	                                   List<String> saveColumns) {

		// A model that is already in the map gets its earlier index back and adds no operation, so
		// a model reached again through its relations is not written twice.
		Integer backReferenceIndex = appliedModels.get(this);
		if (backReferenceIndex == null) {
			// For example, a caller list of ["a"] and an own list of ["b"] give ["a","b"]; with a
			// null caller list the own list is used directly.
			if (this.mSaveColumns != null) {
				if (saveColumns == null) {
					saveColumns = this.mSaveColumns;
				} else {
					// This appends to a copy of the caller's list, so the caller's list is left as
					// it is.
					saveColumns = new ArrayList<>(saveColumns);
					saveColumns.addAll(this.mSaveColumns);
				}
			}

			// The index is taken before the add, so it is the position of this match's own
			// operation.
			backReferenceIndex = operations.size();

			ContentProviderOperation.Builder builder = null;
			NhlMatchContentValues contentValues = getContentValues(saveColumns);
			// An _id of 0 means the row is not stored yet, so an insert is built; otherwise an
			// update targets that _id.
			if (_id == 0) {
				builder = ContentProviderOperation.newInsert(NhlMatchColumns.CONTENT_URI)
						.withValues(contentValues.values());
			} else {
				builder = ContentProviderOperation.newUpdate(NhlMatchColumns.CONTENT_URI)
						.withValues(contentValues.values())
						.withSelection("_id=?", new String[]{String.valueOf(_id)});
			}

			if (backRefKey != null) {
				// Fills the backRefKey column from the result of the earlier operation at
				// backRefPosition.
				builder.withValueBackReference(backRefKey, backRefPosition);
			}

			operations.add(builder.build());

			// The entry is recorded before the league is visited, so any path back to this match
			// finds it already applied.
			appliedModels.put(this, backReferenceIndex);

			if (league != null) {
				int index = league.addAllContentOperations(appliedModels, operations);

				// A newly inserted league only gets its id when the batch runs, so link it by back reference
				if (league._id == 0) {
					builder = ContentProviderOperation.newUpdate(NhlMatchColumns.CONTENT_URI);

					if (_id == 0) {
						// The one-element array is a placeholder for the selection argument, which
						// the back reference replaces with this match's insert result. For
						// example, with the match insert at 0 and the league at 1, this update
						// sets league__id from result 1 on the row whose _id comes from result 0.
						builder.withSelection("_id=?", new String[1])
								.withSelectionBackReference(0, backReferenceIndex);
					} else {
						builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
					}

					builder.withValueBackReference("league__id", index);

					operations.add(builder.build());
				}
			}
		}

		return backReferenceIndex;
	}

	/**
	 * Gets the {@link nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches} from the db
	 *
	 * @param contentResolver the {@link android.content.ContentResolver}
	 * @return The instance
	 */
	@Nullable
	public NhlLeagueMatches getLeague(@Nullable ContentResolver contentResolver) {
		// The league is loaded only when it is not loaded yet, a stored id exists and a resolver
		// is given; otherwise the current field is returned and may be null.
		if (league == null && leagueDbId != 0 && contentResolver != null) {
			league = NhlLeagueMatches.getByDbId(contentResolver, leagueDbId);
		}

		return league;
	}

	/**
	 * Save the object and all its relationships to the database.
	 *
	 * @param contentResolver ContentResolver of the database.
	 * @return The {@link android.content.ContentProviderResult} from the save operation.
	 */
	@SuppressWarnings("ConstantConditions")
	public ContentProviderResult save(ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	/**
	 * Save the object and all its relationships to the database.
	 *
	 * @param contentResolver ContentResolver of the database.
	 * @param saveColumns Columns which are supposed to get saved.
	 * @return The {@link android.content.ContentProviderResult} from the save operation.
	 */
	@SuppressWarnings("ConstantConditions")
	public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
		ContentProviderResult retVal = null;

		onBeforeSave(contentResolver);

		HashMap<DatabaseModel, Integer> appliedModels = new HashMap<>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		// The operations list starts empty, so this match's own operation is at position 0.
		addAllContentOperations(appliedModels, operations, saveColumns);

		try {
			ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

			// Only results that carry a URI, such as inserts, are parsed for a new id; other
			// results leave the model's id unchanged.
			for (DatabaseModel model : appliedModels.keySet()) {
				int position = appliedModels.get(model);

				if (results[position] != null && results[position].uri != null) {
					model.setDbId(ContentUris.parseId(results[position].uri));
				}
			}

			// Index 0 is this match's own operation.
			retVal = results[0];
		} catch (RemoteException e) {
			Log.e(TAG, "Batch save failed", e);
		} catch (OperationApplicationException e) {
			Log.e(TAG, "Batch save failed", e);
		}

		return retVal;
	}

	/**
	 * Save the object and all its relationships to the database asynchronously.
	 *
	 * @param contentResolver ContentResolver of the database.
	 * @param callback        Callback after the save is done.
	 */
	public void saveInBackground(ContentResolver contentResolver, @Nullable AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);
	}

	public void saveInBackground(final ContentResolver contentResolver,
	                             final List<String> columns,
	                             @Nullable final AbstractSkeleton.SaveCallback callback) {
		// The Handler is created on the calling thread before the work is posted, so the callback
		// runs there. That thread needs a Looper whenever a callback is given.
		final Handler handler = (callback == null)
				? null
				: new Handler(Looper.myLooper());

		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
				// The save itself runs on the database handler thread, not on the caller's thread.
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

	@Override
	public final NhlMatchContentValues getContentValues() {
		return new NhlMatchContentValues(this);
	}

	public final NhlMatchContentValues getContentValues(List<String> saveColumns) {
		return new NhlMatchContentValues(this, saveColumns);
	}

	@Override
	public final Uri getContentUri() {
		return NhlMatchColumns.CONTENT_URI;
	}

	@Override
	public final NhlMatchSelection newSelectionInstance() {
		return new NhlMatchSelection();
	}

	@Override
	public final NhlMatchSelection getUniqueSelection() {
		return getUniqueSelection(getContentValues().values());
	}

	/**
	 * Unique matching uses the id column from the content values, not the database _id.
	 */
	public final NhlMatchSelection getUniqueSelection(ContentValues contentValues) {
		NhlMatchSelection selection = new NhlMatchSelection();
		selection.id(contentValues.getAsLong("id"));
		return selection;
	}

	@Nullable
	public static List<NhlMatch> getAll(ContentResolver contentResolver) {
		return getAll(contentResolver, 1);
	}

	@Nullable
	public static List<NhlMatch> getAll(ContentResolver contentResolver, int maxAmountOfCalls) {
		return getAll(contentResolver, maxAmountOfCalls, null);
	}

	@Nullable
	public static List<NhlMatch> getAll(ContentResolver contentResolver, String orderBy) {
		return getAll(contentResolver, 1, orderBy);
	}

	@Nullable
	public static List<NhlMatch> getAll(ContentResolver contentResolver, int maxAmountOfCalls, String orderBy) {
		// Any exception is printed and leaves the result null, and the cursor is closed in every
		// case.
		List<NhlMatch> retVal = null;
		NhlMatchCursor cursor = null;
		try {
			NhlMatchSelection where = new NhlMatchSelection();
			cursor = new NhlMatchCursor(contentResolver.query(
					NhlMatchColumns.CONTENT_URI, NhlMatchColumns.FULL_PROJECTION, where.sel(), where.args(), orderBy)
			);
			retVal = cursor.getAll(contentResolver, false, maxAmountOfCalls);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return retVal;
	}

	@Nullable
	public static NhlMatch getByDbId(ContentResolver contentResolver, long dbId) {
		return getByDbId(contentResolver, dbId, 1);
	}

	@Nullable
	public static NhlMatch getByDbId(ContentResolver contentResolver, long dbId, int maxAmountOfCalls) {
		NhlMatchSelection where = new NhlMatchSelection();
		where._id(dbId);
		NhlMatchCursor cursor = where.query(contentResolver, NhlMatchColumns.FULL_PROJECTION);

		try {
			// An empty result makes row 0 unreadable, and that exception is returned as null.
			return cursor.get(contentResolver, 0, maxAmountOfCalls);
		} catch (CursorIndexOutOfBoundsException e) {
			return null;
		} finally {
			cursor.close();
		}
	}

	@Nullable
	public static NhlMatch getById(ContentResolver contentResolver, long id) {
		return getById(contentResolver, id, 1);
	}

	@Nullable
	public static NhlMatch getById(ContentResolver contentResolver, long id, int maxAmountOfCalls) {
		NhlMatch retVal = null;

		NhlMatchCursor cursor = null;
		try {
			NhlMatchSelection where = new NhlMatchSelection();
			where.id(id);
			cursor = new NhlMatchCursor(contentResolver.query(
					NhlMatchColumns.CONTENT_URI, NhlMatchColumns.FULL_PROJECTION, where.sel(), where.args(), null)
			);

			// When the query finds no rows, the method returns null.
			if (cursor.moveToFirst()) {
				retVal = cursor.get(contentResolver, 0, maxAmountOfCalls);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return retVal;
	}

	/**
	 * Updates the isFavourite attribute for this object.
	 *
	 * @return The number of updated rows.
	 */
	public int updateIsFavourite(ContentResolver contentResolver) {

		// Only isFavourite is put in the values, so the update changes just that column on rows
		// matching this match's id.
		NhlMatchContentValues values = new NhlMatchContentValues();
		values.putIsFavourite(isFavourite);
		return contentResolver.update(NhlMatchColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
	}
}
