package nl.jalrezo.data.db.model.soccercard;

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

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.soccer.SoccerCardSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * A soccer card
 */
@JsonPathObject
@SuppressWarnings("unused")
public class SoccerCard extends SoccerCardSkeleton implements DatabaseModel {
	private static final String TAG = "SoccerCard";
	private List<String> mSaveColumns;
	/**
	 * Local row id of the related match, used by getMatch to load it lazily.
	 */
	public long matchDbId;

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

	public static SoccerCard fromJson(String json) {
		return GsonHelper.getInstance().fromJson(json, SoccerCard.class);
	}

	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(items, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> operations,
									   List<String> columns) {
		return addAllContentOperations(items, operations, null, 0, columns);
	}


	/**
	 * Adds an insert or update for this card, then for its match, and returns this card's
	 * operation index. A model already in items returns its earlier index, so nothing is added
	 * twice.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
									   ArrayList<ContentProviderOperation> operations,
									   String backRefKey,
									   int backRefPosition,
									   List<String> columns) {
		Integer operationIndex = items.get(this);
		if (operationIndex == null) {
			// Copy the save columns, if any
			if (mSaveColumns != null) {
				if (columns == null) {
					columns = mSaveColumns;
				} else {
					// This appends to a copy of the caller's list, so the caller's list is left as
					// it is.
					columns = new ArrayList<>(columns);
					columns.addAll(mSaveColumns);
				}
			}

			// Taken before the add, so it is exactly the position of this card's operation.
			operationIndex = operations.size();

			SoccerCardContentValues contentValues = getContentValues(columns);
			ContentProviderOperation.Builder builder;
			// An _id of 0 means a new row and an insert. Otherwise the existing row is updated by
			// _id.
			if (_id == 0) {
				builder = ContentProviderOperation.newInsert(SoccerCardColumns.CONTENT_URI)
						.withValues(contentValues.values());
			} else {
				builder = ContentProviderOperation.newUpdate(SoccerCardColumns.CONTENT_URI)
						.withValues(contentValues.values())
						.withSelection("_id=?", new String[]{String.valueOf(_id)});
			}

			if (backRefKey != null) {
				// Fills backRefKey with the id produced by the operation at backRefPosition when
				// the batch runs.
				builder.withValueBackReference(backRefKey, backRefPosition);
			}
			operations.add(builder.build());
			// Registered before recursing into the match, so a path back to this card reuses this
			// index instead of adding it again.
			items.put(this, operationIndex);
			if (match != null) {
				int itemOperationIndex = match.addAllContentOperations(items, operations);
				// A new match has no id until the batch runs. A second update therefore copies the
				// id from the match's insert into match__id.
				if (match._id == 0) {
					builder = ContentProviderOperation.newUpdate(SoccerCardColumns.CONTENT_URI);
					if (_id == 0) {
						// The placeholder argument is replaced with the id from this card's own
						// insert at operationIndex.
						builder.withSelection("_id=?", new String[1])
								.withSelectionBackReference(0, operationIndex);
					} else {
						builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
					}
					builder.withValueBackReference("match__id", itemOperationIndex);
					operations.add(builder.build());
				}
			}
		}

		return operationIndex;
	}

	public SoccerMatch getMatch(@Nullable ContentResolver contentResolver) {
		// Loads only when a resolver is given and matchDbId is non-zero. The result is cached in
		// match.
		if (match == null && matchDbId != 0 && contentResolver != null) {
			match = SoccerMatch.getByDbId(contentResolver, matchDbId);
		}
		return match;
	}

	public ContentProviderResult save(ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	/**
	 * Persists this object and its related match to the DB in a single batch.
	 * Returns the result of the first operation, or null if the batch failed.
	 */
	public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
		ContentProviderResult result = null;

		// Runs before the operations are built, so changes it makes are included in the save.
		onBeforeSave(contentResolver);

		HashMap<DatabaseModel, Integer> items = new HashMap<>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		addAllContentOperations(items, operations, null, 0, columns);

		try {
			// The authority must match the one the provider is registered under, or the batch
			// fails.
			ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
			for (DatabaseModel item : items.keySet()) {
				int index = items.get(item);
				// Only inserts return a URI. Updated models keep their ids, and newly inserted
				// ones get the id parsed from the URI.
				if (results[index] != null && results[index].uri != null) {
					long databaseId = ContentUris.parseId(results[index].uri);
					item.setDbId(databaseId);
				}
			}
			// With an empty items map this card's operation gets index 0, so this is its own
			// result.
			result = results[0];
		} catch (RemoteException | OperationApplicationException e) {
		}

		return result;
	}

	public void saveInBackground(ContentResolver contentResolver, @Nullable AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);
	}

	public void saveInBackground(ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
		// The handler is bound to the calling thread's Looper, so a callback can only be passed
		// from a thread that has one.
		final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

		// Save on the DB handler; the callback is posted back to the calling thread
		final ContentResolver resolver = contentResolver;

		// The save runs on the DB handler's thread, and the callback is posted back to the caller.
		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
				final ContentProviderResult result = save(resolver, columns);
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
	public final SoccerCardContentValues getContentValues() {
		return new SoccerCardContentValues(this);
	}

	public final SoccerCardContentValues getContentValues(List<String> columns) {
		return new SoccerCardContentValues(this, columns);
	}

	@Override
    public final Uri getContentUri() {
		return SoccerCardColumns.CONTENT_URI;
	}

	@Override
	public final SoccerCardSelection newSelectionInstance() {
		return new SoccerCardSelection();
	}

	@Override
    public final SoccerCardSelection getUniqueSelection() {
		// Matches on the "id" attribute, not the local _id.
		return getUniqueSelection(getContentValues().values());
	}

	public final SoccerCardSelection getUniqueSelection(ContentValues values) {
		SoccerCardSelection selection = new SoccerCardSelection();
		selection.id(values.getAsLong("id"));

		return selection;
	}

	/**
	 * Gets all SoccerCard items that are currently persisted in the local storage
	 * @param contentResolver The contentResolver
	 * @return A list containing all SoccerCard items
	 */
	public static List<SoccerCard> getAll(ContentResolver contentResolver) {
		return getAll(contentResolver, 1);
	}

	/**
	 * Gets all SoccerCard items that are currently persisted in the local storage
	 * @param contentResolver The contentResolver
	 * @param recursionDepth The recursive depth
	 * @return A list containing all SoccerCard items
	 */
	public static List<SoccerCard> getAll(ContentResolver contentResolver, int recursionDepth) {
		return getAll(contentResolver, recursionDepth, null);
	}

	/**
	 * Gets all SoccerCard items that are currently persisted in the local storage
	 * @param contentResolver The contentResolver
	 * @param orderBy The order by
	 * @return A list containing all SoccerCard items
	 */
	public static List<SoccerCard> getAll(ContentResolver contentResolver, String orderBy) {
		return getAll(contentResolver, 1, orderBy);
	}

	/**
	 * Gets all SoccerCard items that are currently persisted in the local storage
	 * @param contentResolver The contentResolver
	 * @param recursionDepth The recursion depth
	 * @param orderBy The order by
	 * @return A list containing all SoccerCard items
	 */
	public static List<SoccerCard> getAll(ContentResolver contentResolver, int recursionDepth, String orderBy) {
		List<SoccerCard> all = null;
		SoccerCardCursor c = null;
		try {
			SoccerCardSelection selection = new SoccerCardSelection();
			c = new SoccerCardCursor(contentResolver.query(
					SoccerCardColumns.CONTENT_URI,
					SoccerCardColumns.FULL_PROJECTION,
					selection.sel(),
					selection.args(),
					orderBy));

			// Any failure is printed and null is returned. The cursor is always closed.
			all = c.getAll(contentResolver, false, recursionDepth);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return all;
	}

	/**
	 * Gets the SoccerCard by using the internal database ID
	 * @param contentResolver The contentResolver
	 * @param dbId The internal database ID of the object
	 * @return The SoccerCard object or null
	 */
	public static SoccerCard getByDbId(ContentResolver contentResolver, long dbId) {
		return getByDbId(contentResolver, dbId, 1);
	}

	/**
	 * Gets the SoccerCard by using the internal database ID
	 * @param contentResolver The contentResolver
	 * @param dbId The internal database id
	 * @param recursionDepth The recursionLevel
	 */
	public static SoccerCard getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
		SoccerCardSelection selection = new SoccerCardSelection();
		selection._id(dbId);
		SoccerCardCursor cursor = selection.query(contentResolver, SoccerCardColumns.FULL_PROJECTION);

		try {
			// Returns null when no row has this _id. The cursor is closed on every path.
			return cursor.get(contentResolver, 0, recursionDepth);
		} catch (CursorIndexOutOfBoundsException e) {
			// Object not found.
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Gets the SoccerCard using the id attribute
	 * @param contentResolver The contentResolver
	 * @param searchId The id
	 * @return The found SoccerCard or null if it cannot be found
	 */
	public static SoccerCard getById(ContentResolver contentResolver, long searchId) {
		return getById(contentResolver, searchId, 1);
	}

	/**
	 * Gets the SoccerCard using the id attribute
	 * @param contentResolver The contentResolver
	 * @param searchId The id
	 * @param recursionDepth The recursion depth
	 * @return The found SoccerCard or null
	 */
	public static SoccerCard getById(ContentResolver contentResolver, long searchId, int recursionDepth) {
		SoccerCard result = null;
		SoccerCardCursor c = null;
		try {
			SoccerCardSelection selection = new SoccerCardSelection();
			selection.id(searchId);
			c = new SoccerCardCursor(contentResolver.query(
					SoccerCardColumns.CONTENT_URI,
					SoccerCardColumns.FULL_PROJECTION,
					selection.sel(),
					selection.args(),
					null));

			// Returns null when no row has this id. The lookup is by the "id" attribute, unlike
			// getByDbId, which uses the local _id.
			if (c.moveToFirst()) {
				result = c.get(contentResolver, 0, recursionDepth);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}
}
