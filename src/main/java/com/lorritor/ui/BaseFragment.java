/*
 * Base for this package's screens: it keeps the host as a SuperActivity, cancels the host's async
 * tasks on destroy, and handles permission request 100 by either showing a denial dialog that
 * finishes the host or calling the onPermissionSucceed hook.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lorritor.net.AsyncTaskManager;
import com.lorritor.util.PermissionTool;

public class BaseFragment extends Fragment {

    protected SuperActivity mHost;
    protected static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host is a SuperActivity.
        mHost = (SuperActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels the tasks started for this fragment's host; those of other screens go on.
        AsyncTaskManager.getInstance().cancelAll(mHost);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                String permissionDeniedName = PermissionTool
                        .getDeniedPermission(permissions, grantResults);
                if (permissionDeniedName != null) {
                    // The dialog's button finishes the whole host activity, so a refusal ends the
                    // screen rather than retrying.
                    PermissionTool.showPermissionDeniedDialog(getActivity(), permissionDeniedName,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mHost.finish();
                                }
                            });
                } else {

                    onPermissionSucceed();
                }
                break;
        }
    }

    /**
     * Empty by default; subclasses override it to resume whatever waited for the permissions.
     */
    public void onPermissionSucceed() {

    }
}
