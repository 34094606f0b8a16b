/*
 * Wraps the runtime-permission steps for a support Fragment. requestPermission asks the system
 * only when at least one permission is missing. The grant arrays that the system later reports
 * back to the fragment can be passed to getDeniedPermission to find the first refusal.
 * showPermissionDeniedDialog then explains that refusal and offers to open the app's settings
 * page. Every method is static and keeps no state.
 */
package com.lorritor.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.lorritor.R;

import java.util.ArrayList;

public class PermissionTool {

    /**
     * 尝试申请权限
     *
     * @param fragment
     * @param permission 权限
     * @param requestCode 请求码
     * @return 是否已经申请了权限（有的权限已经访问过了就不需要再申请了）
     */
    public static boolean requestPermission(final Fragment fragment,
                                            String[] permission, int requestCode) {
        ArrayList<String> lackedPermission = new ArrayList<String>(
                permission.length);
        // A fragment not attached to an activity returns false, the same value as when nothing is
        // missing.
        if (fragment.getActivity() == null)
            return false;
        for (String per : permission) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), per) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(per);
            }
        }
        // False means no request was made and no result callback will follow; true means the
        // system dialog was started.
        if (lackedPermission.size() == 0)
            return false;
        // The whole array is requested, not only lackedPermission, so the result arrays line up
        // with the caller's permission array.
        fragment.requestPermissions(permission, requestCode);
        return true;
    }

    public static String getDeniedPermission(String[] permissions,
                                             int[] grantResults) {
        // Taking the shorter length keeps mismatched arrays from indexing out of range. Empty
        // arrays return null, the same as when all are granted.
        int cnt = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < cnt; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Only the first refusal in array order is reported.
                return permissions[i];
            }
        }
        return null;
    }

    public static void showPermissionDeniedDialog(final Activity activity, String permission,
                                                  final OnClickListener clickListener) {
        // Permissions other than camera, storage write and audio recording leave the message
        // empty.
        String deniedTips = "";
        if (permission.equals(Manifest.permission.CAMERA)) {
            deniedTips = activity.getString(R.string.super_camera_permission_grant_denied);
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedTips = activity.getString(R.string.super_write_permission_grant_denied);
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            deniedTips = activity.getString(R.string.super_record_permission_grant_denied);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        // Not cancelable, so the dialog closes only through its two buttons, and each button then
        // calls clickListener.
        builder.setMessage(deniedTips)
                .setCancelable(false)
                .setPositiveButton(R.string.super_setting,
                        new OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int id) {
                                // Opens this app's details page in system settings, addressed by a
                                // package: URI built from the activity's package name.
                                Intent settingsIntent = new Intent();
                                settingsIntent
                                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                settingsIntent
                                        .setData(uri);
                                activity.startActivity(settingsIntent);
                                // The dialog is cancelled after the settings screen is started,
                                // then the caller's listener gets the same dialog and the positive
                                // button id.
                                dialog.cancel();
                                if (clickListener != null){
                                    clickListener.onClick(dialog, id);
                                }
                            }
                        })
                .setNegativeButton(R.string.super_cancel,
                        new OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int id) {
                                // Cancel hands the listener the negative button id, so it can tell
                                // the two choices apart.
                                dialog.cancel();
                                if (clickListener != null){
                                    clickListener.onClick(dialog, id);
                                }
                            }
                        });
        builder.create().show();
    }

}
