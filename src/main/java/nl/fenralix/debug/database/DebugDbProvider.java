/*
 * Serves the call_history table of debug.db through a ContentProvider, for the table URI and for a
 * single-row URI ending in a numeric id. Every insert, update, delete and query first sends its
 * URI through getQueryParams, which rejects unknown URIs and, for an item URI, ANDs an _id
 * condition onto the caller's selection. An insert that conflicts is turned into an update of the
 * row with the same _id. Writes notify observers unless the URI's QUERY_NOTIFY parameter is set to
 * something other than "true", and query cursors are registered on their URI. applyBatch runs all
 * operations in one transaction and notifies each distinct URI once when the transaction has
 * ended.
 */
package nl.fenralix.debug.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.BaseColumns;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import nl.fenralix.datalayerlib.DataLayerLib;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;
import nl.fenralix.debug.skeleton.CallHistorySelection;

/**
 * Provider for the debug database
 */
public class DebugDbProvider extends ContentProvider {

    private static final String TAG = "DebugDbProvider";
    private static final boolean DEBUG = false;

    public static final String AUTHORITY = "nl.fenralix.debug.database";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    /**
     * MIME prefixes that getType joins with the table name.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";


    protected static final int URI_TYPE_CALL_HISTORY = 0;
    protected static final int URI_TYPE_CALL_HISTORY_ID = 1;

    /**
     * With NO_MATCH as the root code, an unknown URI matches -1, which getType turns into a null
     * type and getQueryParams into an IllegalArgumentException.
     */
    protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


    /**
     * Names of URI query parameters, read by query and by the write methods and added by the
     * static groupBy and notify helpers.
     */
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";
    public static final String QUERY_NOTIFY = "QUERY_NOTIFY";

    static {
        URI_MATCHER.addURI(AUTHORITY, "call_history", URI_TYPE_CALL_HISTORY);
        // "#" matches only a numeric segment, so call_history/5 gives URI_TYPE_CALL_HISTORY_ID and
        // call_history/abc gives no match.
        URI_MATCHER.addURI(AUTHORITY, "call_history/#", URI_TYPE_CALL_HISTORY_ID);
    }

    protected DebugDbSQLiteOpenHelper mDebugDbSQLiteOpenHelper;
    private static Handler sDbHandler;

    static {
        // The thread is started in the static initializer, so one background thread exists per
        // process as soon as the class loads.
        HandlerThread thread = new HandlerThread("DebugDb", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        sDbHandler = new Handler(thread.getLooper());
    }

    /**
     * Callers post work to this handler to run it on the DebugDb thread at background priority.
     */
    public static Handler getDbHandler() {
        return sDbHandler;
    }

    @Override
    public boolean onCreate() {
        // The field is hidden, so it is reached by reflection, and any failure, including a
        // missing field, is caught and only logged.
        if (DataLayerLib.isDebug()) {
            try {
                // enable SQL statement logging by setting the static SQLiteDebug.DEBUG_SQL_STATEMENTS field
                // through reflection
                Field field = Class.forName("android.database.sqlite.SQLiteDebug").getDeclaredField("DEBUG_SQL_STATEMENTS");
                field.setAccessible(true);
                // The target is null because the field is static.
                field.set(null, true);
            } catch (Throwable t) {  // nothing we can do
                if (DataLayerLib.isDebug()) {
                    Log.w(TAG, "Could not enable SQLiteDebug logging", t);
                }
            }
        }

        mDebugDbSQLiteOpenHelper = DebugDbSQLiteOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_CALL_HISTORY:
                type = TYPE_CURSOR_DIR + "call_history";
                break;
            case URI_TYPE_CALL_HISTORY_ID:
                type = TYPE_CURSOR_ITEM + "call_history";
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "insert uri=" + uri + " values=" + values);
        }


        // Only the table name is used here, but the call also throws IllegalArgumentException for
        // an unsupported URI before the database is opened.
        final String table = getQueryParams(uri, null, null).table;
        final SQLiteDatabase db = mDebugDbSQLiteOpenHelper.getWritableDatabase();

        long rowId = -1;
        try {
            // With CONFLICT_IGNORE a conflicting row makes this return -1 instead of throwing; a
            // constraint exception that still escapes is logged and rethrown to the caller.
            rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, String.format("insert exception uri = %s values = %s", uri.toString(), values.toString()), e);
            throw e;
        }

        // the insert was ignored because of a conflict: update the existing row instead
        if (rowId == -1) {
            final int uriMatchId = URI_MATCHER.match(uri);
            // The selection is chosen by match id. The table and item uris both map to a
            // CallHistorySelection on the _id that conflicted.
            AbstractSelection sel = getUniqueSelectionForUri(uri, uriMatchId, values);

            // Going through this provider's update adds the URI's _id condition for an item URI
            // and sends an update notification of its own.
            int nbUpdated = update(uri, values, sel.sel(), sel.args());
            if (nbUpdated > 1) {
                Log.w(TAG, "update after insert with unique contraint violation caused multiple rows to be updated");
            }

            // find the current row id
            Cursor cursor = mDebugDbSQLiteOpenHelper.getReadableDatabase().query(table, new String[]{BaseColumns._ID}, sel.sel(), sel.args(), null, null, null);
            if (cursor.moveToFirst()) {
                rowId = cursor.getLong(0);
            }
            cursor.close();
        }

        if (rowId != -1) {
            String queryNotify = uri.getQueryParameter(QUERY_NOTIFY);
            // A missing parameter or "true" notifies; any other value, such as "false", suppresses
            // the notification.
            if (queryNotify == null || "true".equals(queryNotify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        // Appends the row id to the incoming URI, so call_history with rowId 12 gives
        // call_history/12; when rowId is still -1 the URI ends in -1.
        return uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
    }

    /**
     * @return the selection used to find an existing row for the matched uri, or null if there is none
     */
    protected AbstractSelection getUniqueSelectionForUri(Uri uri, int uriMatchId, ContentValues values) {
        AbstractSelection sel = null;
        switch (uriMatchId) {
            case URI_TYPE_CALL_HISTORY:
            case URI_TYPE_CALL_HISTORY_ID:
                // The selection comes from the _id in the values, not from the item URI's path,
                // and both match codes use it.
                sel = new CallHistorySelection()._id(values.getAsLong(BaseColumns._ID));
                break;
        }
        return sel;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "update uri=" + uri + " values=" + values + " selection=" + selection + " selectionArgs="
                    + Arrays.toString(selectionArgs));
        }


        // Projection is null because update ignores it; selectionArgs pass through unchanged
        // because the added _id is written into the selection text, not bound as an argument.
        final QueryParams queryParams = getQueryParams(uri, selection, null);

        int res = 0;
        try {
            res = mDebugDbSQLiteOpenHelper.getWritableDatabase().update(queryParams.table, values, queryParams.selection,
                    selectionArgs);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, String.format("update exception uri = %s selection = %s selectionArgs = %s values = %s", uri.toString(), selection, Arrays.toString(selectionArgs), values.toString()), e);
            throw e;
        }

        // Observers are notified only when at least one row changed.
        if (res != 0) {
            String queryNotify = uri.getQueryParameter(QUERY_NOTIFY);
            if (queryNotify == null || "true".equals(queryNotify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "delete uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        }

        QueryParams queryParams = getQueryParams(uri, selection, null);


        int res = 0;
        try {
            // For the table URI with a null selection, SQLiteDatabase.delete removes every row of
            // call_history.
            res = mDebugDbSQLiteOpenHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection,
                    selectionArgs);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, String.format("delete exception uri = %s selection = %s, selectionArgs = %s", uri.toString(), selection, Arrays.toString(selectionArgs)), e);
            throw e;
        }

        if (res != 0) {
            String queryNotify = uri.getQueryParameter(QUERY_NOTIFY);
            if (queryNotify == null || "true".equals(queryNotify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "deleted " + res + " items on uri " + uri);
        }

        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Without the parameter this is null and the query has no GROUP BY.
        final String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);

        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "query uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) + " sortOrder=" + sortOrder + " groupBy=" + groupBy);
        }
        QueryParams queryParams = getQueryParams(uri, selection, projection);

        long start = System.currentTimeMillis();

        // A null sortOrder falls back to the orderBy set by getQueryParams.
        Cursor res = mDebugDbSQLiteOpenHelper.getReadableDatabase().query(queryParams.tablesWithJoins, queryParams.projection, queryParams.selection, selectionArgs, groupBy, null, sortOrder == null ? queryParams.orderBy : sortOrder);

        // to be sure cursor is filled
        res.getCount();
        // Registers the cursor on this URI, so a notifyChange from the write methods tells its
        // observers the data changed.
        res.setNotificationUri(getContext().getContentResolver(), uri);

        if (DataLayerLib.isDebug()) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "query uri=" + uri + " duration=" + (end - start) + "ms");
        }


        return res;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Collected before the batch runs and de-duplicated by the set, so fifty inserts on the
        // call_history URI cause one notification.
        final HashSet<Uri> urisToNotify = new HashSet<>(operations.size());
        for (ContentProviderOperation operation : operations) {
            urisToNotify.add(operation.getUri());
        }


        ContentProviderResult[] res;
        final SQLiteDatabase db = mDebugDbSQLiteOpenHelper.getWritableDatabase();
        // One transaction wraps every operation, so their writes are committed together when it
        // ends.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            int insertOperationsFailed = 0;
            res = new ContentProviderResult[numOperations];


            int i = 0;
            for (ContentProviderOperation operation : operations) {
                if (operation != null) {
                    try {
                        // Passing res lets an operation resolve back-references to results of
                        // earlier operations in this batch.
                        res[i] = operation.apply(this, res, i);
                    } catch (OperationApplicationException e) {
                        // a failed operation leaves a null result and does not abort the batch
                        insertOperationsFailed++;
                        res[i] = null;
                    }
                    if (operation.isYieldAllowed()) {
                        // Yielding may commit the transaction so far and start a new one, letting
                        // other threads use the database in between.
                        db.yieldIfContendedSafely();
                    }
                }
                // The index advances for null operations too, so each result stays at its
                // operation's position and a null operation leaves a null slot.
                i++;
            }

            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // escaping the loop rolls the batch back and skips the notifications below.
            db.endTransaction();
        }

        for (Uri uriToNotify : urisToNotify) {
            getContext().getContentResolver().notifyChange(uriToNotify, null);
        }
        return res;
    }


    /**
     * Maps a URI to the table, the FROM clause, the default order and the final selection, and
     * throws IllegalArgumentException for a URI the matcher does not know.
     */
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams res = new QueryParams();
        res.projection = projection;
        String id = null;
        int matchedId = URI_MATCHER.match(uri);
        switch (matchedId) {
            case URI_TYPE_CALL_HISTORY:
                break;
            case URI_TYPE_CALL_HISTORY_ID:
                // The matcher guarantees this segment is numeric, so it can be put into the
                // selection text directly.
                id = uri.getLastPathSegment();
                break;
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        switch (matchedId) {
            case URI_TYPE_CALL_HISTORY:
            case URI_TYPE_CALL_HISTORY_ID:
                res.table = "call_history";
                res.tablesWithJoins = "call_history";
                res.orderBy = "";
                break;
        }


        // add ID if needed
        if (id != null) {
            if (selection != null) {
                // The caller's selection is wrapped in parentheses so an OR in it cannot widen the
                // id filter: id 5 with "a=1 or b=2" gives "_id=5 and (a=1 or b=2)".
                res.selection = BaseColumns._ID + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = BaseColumns._ID + "=" + id;
            }
        } else {
            res.selection = selection;
        }

        return res;
    }


    public static Uri notify(Uri uri, boolean notify) {
        // For example notify(uri, false) adds QUERY_NOTIFY=false, which stops the write methods
        // from calling notifyChange.
        return uri.buildUpon().appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify)).build();
    }

    public static Uri groupBy(Uri uri, String groupBy) {
        // The value is used by query as its GROUP BY clause.
        return uri.buildUpon().appendQueryParameter(QUERY_GROUP_BY, groupBy).build();
    }

    /**
     * Result of getQueryParams; tablesWithJoins is the FROM used by query, while table is the
     * single table used by insert, update and delete.
     */
    protected static class QueryParams {
        public String table;
        public String tablesWithJoins;
        public String selection;
        public String orderBy;
        public String[] projection;
    }
}
