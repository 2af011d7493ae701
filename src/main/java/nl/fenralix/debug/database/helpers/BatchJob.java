package nl.fenralix.debug.database.helpers;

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

import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.debug.database.DebugDbProvider;

/**
 * Static helpers that turn a list of DatabaseModel instances into one ContentProviderOperation
 * batch and apply it. The batch runs either on the calling thread or on the handler returned by
 * DebugDbProvider.getDbHandler().
 */
public class BatchJob {

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed on the calling thread
     *
     * @param client The ContentProviderClient to execute the batch
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @return The ContentProviderResults for the batch
     * @throws RemoteException Error in accessing the database
     * @throws OperationApplicationException View operation error
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentProviderClient client, List<? extends DatabaseModel> databaseModels) throws RemoteException, OperationApplicationException {
        // A null column list means no extra columns are appended.
        return BatchJob.executeSync(client, databaseModels, null);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed on the calling thread
     *
     * @param client The ContentProviderClient to execute the batch
     * @param columns Extra columns to be appended to the ContentValues of the DatabaseSkeletonModel instances
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @return The ContentProviderResults for the batch
     * @throws RemoteException Error in accessing the database
     * @throws OperationApplicationException View operation error
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentProviderClient client, List<? extends DatabaseModel> databaseModels, List<String> columns) throws RemoteException, OperationApplicationException {
        // Every operation for every model is built first and then applied in a single applyBatch
        // call, so the results array is indexed by operation position.
        final ArrayList<ContentProviderOperation> ops = BatchJob.getOperations(databaseModels, columns);
        return client.applyBatch(ops);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed in the background
     *
     * @param client The ContentProviderClient to execute the batch
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @param callback The Callback to notify about success or failure
     */
    public static void execute(final ContentProviderClient client, final List<? extends DatabaseModel> databaseModels, final Callback callback) {
        BatchJob.execute(client, databaseModels, null, callback);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed in the background
     *
     * @param client The ContentProviderClient to execute the batch
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @param columns Extra columns to be appended to the ContentValues of the DatabaseSkeletonModel instances
     * @param callback The Callback to notify about success or failure
     */
    public static void execute(final ContentProviderClient client, final List<? extends DatabaseModel> databaseModels, final List<String> columns, final Callback callback) {
        // Callbacks are delivered through the calling thread's Looper. That makes them run on the
        // thread that called execute, so this must be called from a thread that has a Looper.
        final Handler caller = new Handler(Looper.myLooper());

        // Building and applying both happen later on the database handler thread. Changes made to
        // the models or the list before that runnable runs are included in the batch.
        DebugDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<ContentProviderOperation> ops = BatchJob.getOperations(databaseModels, columns);
                    final ContentProviderResult[] result = client.applyBatch(ops);

                    if (callback != null) {
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(result);
                            }
                        });
                    }
                } catch (final Exception ex) {
                    if (callback != null) {
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.failure(ex);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed on the calling thread
     *
     * @param contentResolver The ContentResolver to execute the batch on
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @return The ContentProviderResults for the batch
     * @throws RemoteException Error in accessing the database
     * @throws OperationApplicationException View operation error
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentResolver contentResolver, List<? extends DatabaseModel> databaseModels) throws RemoteException, OperationApplicationException {
        return BatchJob.executeSync(contentResolver, databaseModels, null);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed on the calling thread
     *
     * @param contentResolver The ContentResolver to execute the batch on
     * @param columns Extra columns to be appended to the ContentValues of the DatabaseSkeletonModel instances
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @return The ContentProviderResults for the batch
     * @throws RemoteException Error in accessing the database
     * @throws OperationApplicationException View operation error
     */
    @WorkerThread
    public static ContentProviderResult[] executeSync(ContentResolver contentResolver, List<? extends DatabaseModel> databaseModels, List<String> columns) throws RemoteException, OperationApplicationException {
        final ArrayList<ContentProviderOperation> ops = BatchJob.getOperations(databaseModels, columns);
        // The authority string has to match the one in CallHistoryColumns.CONTENT_URI, or the
        // batch is not routed to this provider.
        return contentResolver.applyBatch("nl.fenralix.debug.database", ops);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed in the background
     *
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @param callback The Callback to notify about success or failure
     */
    public static void execute(final ContentResolver contentResolver, final List<? extends DatabaseModel> databaseModels, final Callback callback) {
        BatchJob.execute(contentResolver, databaseModels, null, callback);
    }

    /**
     * Executes all operations needed to save the given list of DatabaseModel instances
     * Will be executed in the background
     *
     * @param contentResolver The ContentResolver to execute the batch on
     * @param databaseModels The list of DatabaseModel instances to execute the batch with
     * @param columns Extra columns to be appended to the ContentValues of the DatabaseSkeletonModel instances
     * @param callback The Callback to notify about success or failure
     */
    public static void execute(final ContentResolver contentResolver, final List<? extends DatabaseModel> databaseModels, final List<String> columns, final Callback callback) {
        // Same threading rules as the ContentProviderClient variant: the caller needs a Looper,
        // and the work happens on the database handler thread.
        final Handler caller = new Handler(Looper.myLooper());

        DebugDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<ContentProviderOperation> ops = BatchJob.getOperations(databaseModels, columns);
                    final ContentProviderResult[] result = contentResolver.applyBatch("nl.fenralix.debug.database", ops);

                    if (callback != null) {
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.done(result);
                            }
                        });
                    }
                } catch (final Exception ex) {
                    if (callback != null) {
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.failure(ex);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * One itemsMap is shared by all models, so a model reached more than once, directly or through
     * another model, adds only one operation. Each map value is that model's index in the returned
     * list, which back references rely on. An empty list gives an empty batch.
     */
    public static ArrayList<ContentProviderOperation> getOperations(List<? extends DatabaseModel> databaseModels, List<String> columns) {
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>(databaseModels.size());
        final HashMap<DatabaseModel, Integer> itemsMap = new HashMap<>(databaseModels.size());

        for (final DatabaseModel item : databaseModels) {
            item.addAllContentOperations(itemsMap, ops, columns);
        }

        return ops;
    }

    /**
     * Both methods are invoked on the thread that called execute, never on the database thread.
     */
    public interface Callback {

        /**
         * Will be invoked after all the batch operations have been executed successfully
         *
         * @param result The result of the operations
         */
        void done(ContentProviderResult[] result);

        /**
         * Will be invoked after one of the batch operations failed
         *
         * @param error The reason for the failure
         */
        void failure(Exception error);
    }
}
