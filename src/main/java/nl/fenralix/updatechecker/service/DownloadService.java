/*
 * Runs an Android service that downloads an update APK into the app cache directory and reports
 * progress to a single listener. A start intent carries an UpdateResponse. If that binary is
 * already prefetched, the service reports SUCCESS at once. Otherwise, when idle or after a failure
 * and on an unmetered network, it fetches the file through FakeApi and copies it to disk on a
 * background thread. Every status change goes through reportStatus, which records it in mStatus
 * and hands it to the listener on the main thread. Clients bind to reach the instance through
 * LocalBinder and then register with setProgressListener.
 */
package nl.fenralix.updatechecker.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.net.ConnectivityManagerCompat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.fenralix.updatechecker.Utils;
import nl.fenralix.updatechecker.model.UpdateResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownloadService extends Service {

    private LocalBinder mBinder;
    /**
     * Latest status recorded by reportStatus. onStartCommand reads it to decide whether a new
     * download may begin, and setProgressListener replays it.
     */
    private Status mStatus = Status.IDLE;

    public interface ProgressListener {
        /**
         * Runs on the main thread. total and progress are byte counts while DOWNLOADING and 0 for
         * every other status reported here.
         */
        public void onProgressChanged(Status status, long total, long progress);
    }

    public enum Status {
        IDLE,
        PREPARING,
        DOWNLOADING,
        SUCCESS,
        FAILED,
    }

    private ProgressListener mListener;

    /**
     * Gives clients in the same process direct access to the service instance. onBind always
     * returns the one binder created in onCreate.
     */
    public static class LocalBinder extends Binder {
        DownloadService mService;

        public LocalBinder(DownloadService service) {
            mService = service;
        }

        public DownloadService getDownloadService() {
            return mService;
        }
    }

    private Api mApi;
    private FakeApi mFakeApi;
    private ConnectivityManager mConnectivityManager;
    private UpdateResponse mResponse;

    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so reportStatus can deliver callbacks from the download thread
        // onto the UI thread.
        mHandler = new Handler(getMainLooper());

        mApi = new RestAdapter.Builder()
                .setEndpoint("https://apps.vendor.example")
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(Api.class);

        mFakeApi = new RestAdapter.Builder()
                .setEndpoint("https://dev.vendor.example/media/updatechecker/")
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(FakeApi.class);

        mBinder = new LocalBinder(this);
        mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
        // Replays the current status with zero counts so a newly registered listener learns the
        // state at once. The replay is posted, not called directly.
        reportStatus(mStatus, 0, 0);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once the client unbinds, callbacks stop. Runnables already queued check for null and do
        // nothing.
        mListener = null;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log.i("capitalslib", "onStartCommand");

        if (intent != null) {
            // The response supplies the application id and version code that name the cache file.
            mResponse = intent.getParcelableExtra("nl.fenralix.key.UpdateResponse");

            if (Utils.isBinaryPrefetched(this, mResponse)) {
                reportStatus(Status.SUCCESS, 0, 0);
                // stopSelf(startId) stops the service only if no later start request has arrived
                // since this one.
                stopSelf(startId);

            } else if (mStatus == Status.IDLE || mStatus == Status.FAILED) {

                // On a metered network nothing is downloaded and the status stays as it was, so a
                // later start can try again.
                if (!ConnectivityManagerCompat.isActiveNetworkMetered(mConnectivityManager)) {

                    // don't download if already in the progress of downloading
                    reportStatus(Status.PREPARING, 0, 0);

                    mFakeApi.getBinary(new Callback<Response>() {
                        @Override
                        public void success(final Response response, Response raw) {
                            // The body is copied on a new thread so the blocking reads stay off
                            // the callback's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, application id demo.app with version code 42
                                    // gives demo.app-update-42.apk in the cache directory.
                                    File cachedUpdate = new File(getCacheDir(), String.format("%1$s-update-%2$d.apk", mResponse.getApplicationId(), mResponse.getVersionCode()));
                                    FileOutputStream fos = null;
                                    BufferedInputStream bis = null;
                                    try {
                                        fos = new FileOutputStream(cachedUpdate);
                                        bis = new BufferedInputStream(response.getBody().in());
                                        int bytesReadTotal = 0;

                                        byte[] buffer = new byte[1024];
                                        int bytesRead = 0;
                                        while ((bytesRead = bis.read(buffer)) != -1) {
                                            fos.write(buffer, 0, bytesRead);
                                            bytesReadTotal += bytesRead;
                                            // Reports after every chunk of up to 1024 bytes. The
                                            // running total is an int.
                                            reportStatus(Status.DOWNLOADING, response.getBody().length(), bytesReadTotal);
                                            // A 20 ms pause per chunk adds about 20 s to a 1 MiB
                                            // body, since that body is 1024 chunks.
                                            SystemClock.sleep(20);
                                        }

                                        // Closing before reporting SUCCESS means the file is fully
                                        // written when listeners hear of it. closeQuietly in the
                                        // finally block covers streams left open when an exception
                                        // skips these lines.
                                        bis.close();
                                        fos.close();

                                        reportStatus(Status.SUCCESS, 0, 0);
                                        stopSelf(startId);

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        // FAILED lets the next start command begin a fresh
                                        // download.
                                        reportStatus(Status.FAILED, 0, 0);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        reportStatus(Status.FAILED, 0, 0);

                                    } finally {
                                        closeQuietly(bis);
                                        closeQuietly(fos);
                                    }
                                }
                            }).start();

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Reports FAILED so a later start may retry, then stops this start
                            // request.
                            reportStatus(Status.FAILED, 0, 0);
                            stopSelf(startId);
                        }
                    });

                }
            } else {
                Log.i("capitalslib", "Ignoring startcommand since not IDLE or FAILED");
            }
        }

        // Not sticky: if the process is killed, the system does not recreate the service to
        // redeliver a start.
        return START_NOT_STICKY;
    }

    private void reportStatus(final Status status, final long total, final long progress) {

        // mStatus changes immediately on the calling thread. The listener call is queued to the
        // main looper and runs later, in posting order.
        mStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onProgressChanged(status, total, progress);
                }
            }
        });
    }

    /**
     * Null-tolerant close that logs and swallows any IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
