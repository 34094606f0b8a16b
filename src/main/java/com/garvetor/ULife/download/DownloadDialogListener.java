/*
 * Shows a download's progress in a DownloadProgressDialog and starts the package installer for the
 * finished APK. Byte counts are shown in KiB. An error closes the dialog and shows a long toast.
 */
package com.garvetor.ULife.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garvetor.ULife.R;
import com.garvetor.ULife.dialog.DownloadProgressDialog;

import java.io.File;

/**
 * 根据下载进度显示进度条对话框
 */
public class DownloadDialogListener implements DownloadListener {

    DownloadProgressDialog progressDialog;
    private Activity activity;

    public DownloadDialogListener(Activity activity) {
        this.activity = activity;
        progressDialog = new DownloadProgressDialog(activity);
    }

    @Override
    public void onDownloadStart() {
        progressDialog.show();
    }

    @Override
    public void onProgress(long finished, long total) {
        // Integer division to KiB, so 1536 bytes shows as 1.
        progressDialog.updateProgress(finished / 1024, total / 1024);
    }

    @Override
    public void onFinish(final File newApk) {
        // The installer starts right away, and the listener set on the dialog starts it again on
        // click.
        progressDialog.setInstallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApk(newApk);
            }
        });
        openApk(newApk);
    }

    @Override
    public void onError() {
        progressDialog.dismiss();
        Toast.makeText(activity, R.string.download_error, Toast.LENGTH_LONG).show();
    }

    private void openApk(File newApk) {
        // A null or missing file starts nothing.
        if (newApk == null || !newApk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the file as a file URI with the APK MIME type; NEW_TASK is set on the intent.
        intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
