/*
 * doCheck reads the answer cached by the last background check and at once starts UpdateService
 * for a fresh one. It then compares the cached version code with the installed one. When the
 * server has a higher version, the download is offered: through a notification if the activity is
 * finishing, otherwise through a dialog. Choosing Downloaden starts DownloadService and binds to
 * it. The listener unbinds on SUCCESS or FAILED, and on success opens the cached APK in the
 * installer.
 */
package nl.fenralix.updatechecker;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;

import java.io.File;

import nl.fenralix.updatechecker.model.UpdateResponse;
import nl.fenralix.updatechecker.service.DownloadService;
import nl.fenralix.updatechecker.service.UpdateService;

/**
 * Acts on the answer of the previous update check and starts the next one, whose answer is
 * stored for the next start. A download started from the dialog is followed to the package installer.
 */
public class UpdateChecker {

    public static void doCheck(final Activity activity) {
        final UpdateResponse response = Utils.getLastResponse(activity);
        // This runs before any early return, so every call refreshes the cached answer for the
        // next one, even when no offer is shown.
        UpdateService.start(activity, activity.getPackageName(), null);

        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the installed version no comparison is possible, so nothing is shown.
            return;
        }
        // Only a strictly higher version on the server is offered.
        if (response == null || response.getVersionCode() <= versionCode) {
            // For example, with version 41 installed, a cached 41 or 40 returns here, and a cached
            // 42 goes on to the offer.
            return;
        }

        // The response is parcelled into this intent. The notification, startService and
        // bindService all use this same intent.
        final Intent download = new Intent(activity, DownloadService.class).putExtra("nl.fenralix.key.UpdateResponse", response);
        // A finishing activity can no longer show a dialog, so the offer goes into a notification
        // instead. Tapping it only starts the service, and no install step follows.
        if (activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras with the latest response.
            b.setContentTitle(String.format("Nieuwe versie %s beschikbaar", response.getVersionName()))
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentText("Tik om te downloaden")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getService(context, 1, download, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setDefaults(Notification.DEFAULT_ALL);
            // The fixed tag and id 1 make a later offer replace the shown notification instead of
            // adding another.
            NotificationManagerCompat.from(context).notify("update_checker", 1, b.build());
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(String.format("Nieuwe versie %s beschikbaar", response.getVersionName()))
                    .setMessage(response.getReleaseNotes())
                    .setPositiveButton("Downloaden", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starting the service keeps the download alive on its own; a service
                            // that is only bound stops once it is unbound. The application context
                            // is passed on because the activity may be gone before the download
                            // ends.
                            activity.startService(download);
                            install(activity.getApplicationContext(), download, response);
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    /**
     * Follows DownloadService through its binder; once the binary is there (downloaded or prefetched)
     * hands it to the package installer as a content URI of the manifest's FileProvider.
     */
    private static void install(final Context context, Intent download, final UpdateResponse response) {
        // BIND_AUTO_CREATE creates the service if the startService call has not done so yet.
        context.bindService(download, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The connection is captured so the listener can later unbind this same
                // connection.
                final ServiceConnection connection = this;
                final DownloadService service = ((DownloadService.LocalBinder) binder).getDownloadService();
                service.setProgressListener(new DownloadService.ProgressListener() {
                    @Override
                    public void onProgressChanged(DownloadService.Status status, long total, long progress) {
                        // Intermediate statuses are ignored; only SUCCESS or FAILED ends the
                        // listening.
                        if (status != DownloadService.Status.SUCCESS && status != DownloadService.Status.FAILED) {
                            return;
                        }
                        // On either outcome the listener is cleared and the service unbound, so
                        // neither side keeps a reference to the other.
                        service.setProgressListener(null);
                        context.unbindService(connection);
                        if (status == DownloadService.Status.SUCCESS) {
                            // This name must match the one Utils.isBinaryPrefetched checks. For
                            // example, app id a.b with version 42 gives a.b-update-42.apk in the
                            // cache dir.
                            File apk = new File(context.getCacheDir(), String.format("%1$s-update-%2$d.apk", response.getApplicationId(), response.getVersionCode()));
                            // getUriForFile throws IllegalArgumentException when no provider with
                            // this authority covers the file. The read grant lets the installer
                            // open the content URI.
                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".updatechecker", apk), "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
