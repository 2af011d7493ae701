package nl.jalrezo.data.db.helpers;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

/**
 * Helper class executing batch operations on the {@link FoxDbProvider}, synchronously or asynchronously
 */
public class BatchJob {
    /* Public methods */

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the content provider
     * @param provider the content provider to use
     * @param items the list of DatabaseModels to process
     * @return array containing the results of the operations
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentProviderClient provider, List<? extends DatabaseModel> items)
            throws RemoteException, OperationApplicationException {
        // Delegates with a null projection, so every model builds its operations without a column
        // list.
        return executeSync(provider, items, null);
    }

    /**
     * Executes a single batch of the given list of {@link DatabaseModel}s in a batch using the content provider
     * @param provider the content provider to use
     * @param items the list of DatabaseModels to process
     * @param projection optional, the columns passed on to each model when building its operations
     * @return array containing the results of the operations
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentProviderClient provider, List<? extends DatabaseModel> items, List<String> projection)
            throws RemoteException, OperationApplicationException {
        // All operations are built before anything is sent, so an exception thrown by a model
        // while building reaches the caller before applyBatch is ever called.
        ArrayList<ContentProviderOperation> operations = getOperations(items, projection);
        // Blocks the calling thread until the provider has applied the whole batch. The results
        // array lines up one to one with the operations list, in the same order.
        return provider.applyBatch(operations);
    }

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the content provider, result will be given through @callback
     * @param provider the content provider to use
     * @param items the list of DatabaseModels to process
     * @param callback the callback to be invoked for the result
     */
    public static void execute(ContentProviderClient provider, List<? extends DatabaseModel> items, final Callback callback) {
        execute(provider, items, null, callback);
    }

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the content provider, result will be given through @callback
     * @param provider the content provider to use
     * @param items the list of DatabaseModels to process
     * @param projection optional, the columns passed on to each model when building its operations
     * @param callback the callback to be invoked for the result
     */
    public static void execute(final ContentProviderClient provider, final List<? extends DatabaseModel> items, final List<String> projection, final Callback callback) {
        // Captures the calling thread's Looper so that done and failure are delivered back on that
        // thread. This method must therefore be called from a thread that has a Looper.
        final Handler caller = new Handler(Looper.myLooper());
        // The batch runs on the database handler's thread. Runnables posted to one Handler run one
        // at a time in posting order, so batches submitted through execute never overlap each
        // other.
        FoxDbProvider.getDbHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Operations are built on the database thread as well, so an exception from a
                    // model while building is reported through failure just like a provider error.
                    final ContentProviderResult[] result = provider.applyBatch(getOperations(items, projection));
                    // Without a callback the batch still runs, and its results or errors are
                    // dropped.
                    if (callback != null) {
                        caller.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.done(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Only Exception is caught, so an Error thrown by the batch never reaches the
                    // callback. Because done and failure run later on the caller's thread, an
                    // exception thrown inside done is not turned into a failure call.
                    if (callback != null) {
                        caller.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.failure(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the {@link ContentResolver}
     * @param contentResolver the content resolver to use
     * @param items the list of DatabaseModels to process
     * @return array containing the results of the operations
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentResolver contentResolver, List<? extends DatabaseModel> items)
            throws RemoteException, OperationApplicationException {
        return executeSync(contentResolver, items, null);
    }

    /**
     * Executes a single batch of the given list of {@link DatabaseModel}s in a batch using the {@link ContentResolver}
     * @param contentResolver the content resolver to use
     * @param items the list of DatabaseModels to process
     * @param projection optional, the columns passed on to each model when building its operations
     * @return array containing the results of the operations
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentResolver contentResolver, List<? extends DatabaseModel> items, List<String> projection)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = getOperations(items, projection);
        // The authority string selects which provider receives the batch, so it must match the
        // authority the provider is registered under.
        return contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
    }

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the {@link ContentResolver}, result will be given through @callback
     * @param contentResolver the content resolver to use
     * @param items the list of DatabaseModels to process
     * @param callback the callback to be invoked for the result
     */
    public static void execute(ContentResolver contentResolver, List<? extends DatabaseModel> items, final Callback callback) {
        execute(contentResolver, items, null, callback);
    }

    /**
     * Executes the given list of {@link DatabaseModel}s in a batch using the {@link ContentResolver}, result will be given through @callback
     * @param contentResolver the content resolver to use
     * @param items the list of DatabaseModels to process
     * @param projection optional, the columns passed on to each model when building its operations
     * @param callback the callback to be invoked for the result
     */
    public static void execute(final ContentResolver contentResolver, final List<? extends DatabaseModel> items, final List<String> projection, final Callback callback) {
        // Same rule as the ContentProviderClient variant: call this from a thread with a Looper,
        // because the callback runs on that thread.
        final Handler caller = new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The batch is sent to the provider registered under this authority, and
                    // building plus applying both happen on the database thread.
                    final ContentProviderResult[] result = contentResolver.applyBatch("nl.jalrezo.data.db.database", getOperations(items, projection));
                    if (callback != null) {
                        caller.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.done(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (callback != null) {
                        caller.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.failure(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Converts the {@link DatabaseModel}s into a list of {@link ContentProviderOperation}s
     * @param databaseModels the {@link DatabaseModel}s to parse into {@link ContentProviderOperation}s
     * @return list of {@link ContentProviderOperation}s for the DatabaseModels
     */
    public static ArrayList<ContentProviderOperation> getOperations(List<? extends DatabaseModel> databaseModels, List<String> projection) {
        // The size is only a starting capacity, since a model may append more than one operation.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(databaseModels.size());
        // One map is shared by every model in the batch, so each model's addAllContentOperations
        // sees the entries recorded by the models before it. Operations are appended in list
        // order. A null list throws NullPointerException here, and an empty list yields an empty
        // operation list.
        HashMap<DatabaseModel, Integer> itemsMap = new HashMap<>(databaseModels.size());
        for (DatabaseModel item : databaseModels) {
            item.addAllContentOperations(itemsMap, operations, projection);
        }
        return operations;
    }

    /**
     * Callback to be notified of the batch operation result
     */
    public interface Callback {
        void done(ContentProviderResult[] result);
        void failure(Exception exception);
    }
}
