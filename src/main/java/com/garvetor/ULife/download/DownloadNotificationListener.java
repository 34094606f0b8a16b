/*
 * Reports a download as an ongoing notification and then hands the finished APK to the package
 * installer. One reused builder and a single notification ID mean each update replaces the same
 * notification. Progress updates are throttled by size and time. Finishing or an error cancels the
 * notification.
 */
package com.garvetor.ULife.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.garvetor.ULife.R;

import java.io.File;

public class DownloadNotificationListener implements DownloadListener {

    /**
     * The one ID used by notify and cancel, so all updates replace one notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private Activity activity;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    /**
     * Starts at -1 so a first report of 0 KiB still passes the growth check.
     */
    private long lastProgress = -1;
    private long lastUpdateTime;

    public DownloadNotificationListener(Activity activity) {
        this.activity = activity;
        notificationManager = (NotificationManager) this.activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Built once with zero progress; onProgress mutates and rebuilds this same builder.
        builder = new NotificationCompat.Builder(this.activity)
                .setSmallIcon(R.drawable.ic_download)
                .setLargeIcon(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_upgrade))
                .setContentTitle(this.activity.getString(R.string.downloading))
                .setContentText(this.activity.getString(R.string.download_progress, "0k", "0k"))
                .setTicker(this.activity.getString(R.string.start_download))
                .setProgress(100, 0, false);
    }

    @Override
    public void onDownloadStart() {
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being cleared by the user while the download
        // runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onProgress(long finished, long total) {
        // Converted to KiB first, so the growth check and the text both use whole KiB.
        finished = finished / 1024;
        total = total / 1024;

        // Only refresh the notification when progress grew and at most every 300 ms
        long time = SystemClock.elapsedRealtime();
        if (finished > lastProgress && time - lastUpdateTime > 300) {
            lastProgress = finished;
            lastUpdateTime = time;

            // The percent is computed in long before the int cast, e.g. 512 of 2048 KiB gives 25.
            // An unknown or sub-KiB total shows an indeterminate bar instead.
            builder.setProgress(100, total > 0 ? (int) (finished * 100 / total) : 0, total <= 0)
                    .setContentText(activity.getString(R.string.download_progress, finished + "k", total + "k"));
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onFinish(File newApk) {
        // Cancelled before the file check, so the notification goes away even when no installer is
        // started.
        notificationManager.cancel(NOTIFICATION_ID);
        if (newApk == null || !newApk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onError() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
