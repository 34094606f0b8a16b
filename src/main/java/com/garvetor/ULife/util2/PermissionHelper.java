/*
 * Wraps Android runtime permission checks for an Activity or a support Fragment, then helps handle
 * the result. It can find the first denied permission and show a dialog that names what is
 * missing. A request is sent only when at least one permission is not yet granted, and the boolean
 * result tells the caller whether to wait for the result callback or go on at once.
 */
package com.garvetor.ULife.util2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.garvetor.ULife.R;

import java.util.ArrayList;

/**
 * @Description: 权限申请控制类
 */
public class PermissionHelper {

    /**
     * Returns true when a request was sent; the answer then arrives later in the result callback.
     * False means every permission is already granted. When any is missing, the whole input array
     * is requested rather than missingList, so the callback's arrays follow the input order.
     */
    public static boolean requestPermissions(Activity context, String[] permissions, int requestCode) {
        ArrayList<String> missingList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingList.add(permission);
            }
        }

        if (missingList.size() != 0) {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like the Activity version, but checks against the host activity and requests through
     * the fragment, so the result is delivered to the fragment. The fragment must be attached,
     * since getActivity is used for the check.
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        ArrayList<String> missingList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingList.add(permission);
            }
        }

        if (missingList.size() != 0) {
            fragment.requestPermissions(permissions, requestCode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans the paired arrays up to the shorter length and returns the first permission not
     * granted. It returns null when all were granted or either array is empty.
     */
    public static String getFirstDeniedPermission(String[] permissions, int[] grantResults){
        String result = null;
        int count = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < count; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                result = permissions[i];
                break;
            }
        }
        return result;
    }

    /**
     * Chooses the message by exact permission. Camera, storage write and audio use string
     * resources; contacts, phone state and both SMS permissions use inline text; any other
     * permission gets a generic message. permission must be non-null.
     */
    public static void showPermissionDeniedDialog(Activity activity, String permission, final DialogInterface.OnClickListener listener) {
        String text;
        if (permission.equals(Manifest.permission.CAMERA)) {
            text = activity.getString(R.string.super_camera_permission_grant_denied);
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            text = activity.getString(R.string.super_write_permission_grant_denied);
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            text = activity.getString(R.string.super_record_permission_grant_denied);
        } else if(permission.equals(Manifest.permission.READ_CONTACTS)){
            text = "无法获取联系人权限，请在手机应用权限管理中打开本应用的联系人权限";
        }else if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
            text = "无法获取手机状态权限，请在手机应用权限管理中打开本应用的手机状态权限";
        }else if (permission.equals(Manifest.permission.READ_SMS) || permission.equals(Manifest.permission.RECEIVE_SMS)){
            text = "无法获取手机短信权限，请在手机应用权限管理中打开本应用的短信权限";
        } else {
            text = "无法获取所需的权限，请在手机应用权限管理中打开本应用的所需权限";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Because the dialog is not cancellable, back and outside taps cannot dismiss it, and the
        // OK button is the only way out.
        builder.setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed before the caller's listener runs, and the listener
                        // receives the same dialog and button id.
                        dialog.cancel();
                        if (listener != null) {
                            listener.onClick(dialog, id);
                        }
                    }
                });
        builder.create().show();
    }

}
