package nl.fenralix.updatechecker;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;

import nl.fenralix.updatechecker.model.UpdateResponse;
import nl.fenralix.updatechecker.service.DownloadService;
import nl.fenralix.updatechecker.service.UpdateService;

/**
 * Acts on the answer of the previous update check and starts the next one, whose answer is
 * stored for the next start.
 */
public class UpdateChecker {

    public static void doCheck(final Activity activity) {
        final UpdateResponse response = Utils.getLastResponse(activity);
        UpdateService.start(activity, activity.getPackageName(), null);

        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Only a strictly higher version on the server is offered.
        if (response == null || response.getVersionCode() <= versionCode) {
            return;
        }

        final Intent download = new Intent(activity, DownloadService.class).putExtra("nl.fenralix.key.UpdateResponse", response);
        if (activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            b.setContentTitle(String.format("Nieuwe versie %s beschikbaar", response.getVersionName()))
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentText("Tik om te downloaden")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getService(context, 1, download, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setDefaults(Notification.DEFAULT_ALL);
            NotificationManagerCompat.from(context).notify("update_checker", 1, b.build());
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(String.format("Nieuwe versie %s beschikbaar", response.getVersionName()))
                    .setMessage(response.getReleaseNotes())
                    .setPositiveButton("Downloaden", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startService(download);
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        }
    }
}
