/*
 * Gives each screen a shared base that shows one loading dialog at a time, relays toasts, and
 * turns runtime-permission results into two overridable hooks. The show path only builds a new
 * dialog when none is showing. Dismissal clears the field, so the next show starts fresh.
 * onDestroy dismisses the dialog so it does not outlive the activity. Subclasses override
 * onPermissionGranted or showPermissionDenied rather than onRequestPermissionsResult.
 */
package com.garvetor.ULife.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.PermissionHelper;

public class BaseLoadingActivity extends AppCompatActivity implements BaseContract.BaseView {

    protected static final int REQUEST_CODE = 427;

    private Dialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    /**
     * Only the first denied permission is reported, and the grant hook runs only when none was
     * denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // null means every requested permission was granted
        String deniedPermission = PermissionHelper.getFirstDeniedPermission(permissions, grantResults);
        if (deniedPermission != null) {
            showPermissionDenied(requestCode, deniedPermission);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Empty hook for subclasses; it receives the same request code that was passed when the
     * permissions were requested.
     */
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * The default handling hands the denied permission to the helper's dialog and passes no third
     * argument.
     */
    public void showPermissionDenied(int requestCode, String permission) {
        PermissionHelper.showPermissionDeniedDialog(this, permission, null);
    }

    @Override
    public void showToast(int resId) {
        CommonUtil.showToast(this, resId);
    }

    @Override
    public void showToast(String message) {
        CommonUtil.showToast(this, message);
    }

    @Override
    public void showLoading() {
        showLoadingDialog(this, null, null);
    }

    /**
     * Passing an empty message gives the same result as showLoading(): the message view is hidden,
     * but here a cancel callback is attached.
     */
    @Override
    public void showLoading(CancelCallback callback) {
        showLoadingDialog(this, "", callback);
    }

    /**
     * The field is cleared even when the dialog was not showing, so repeated calls are harmless
     * and the next show builds a new dialog.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * A null context does nothing at all. If a dialog is already showing, it is reused: only the
     * cancel listener and the message are updated before show is called again.
     */
    public synchronized void showLoadingDialog(Context context, String message, final CancelCallback callback) {
        if (context != null) {
            if (null == loadingDialog || !loadingDialog.isShowing()) {
                loadingDialog = new Dialog(context, R.style.LoadingDialog);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.setCanceledOnTouchOutside(false);
                // Without a callback the dialog ignores both outside touches and the back key, so
                // only dismissLoading closes it.
                loadingDialog.setCancelable(false);
            }
            if (callback != null) {
                // With a callback, back cancels the dialog and calls the callback; outside touches
                // still do not.
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                });
            }

            TextView text = (TextView) loadingDialog.findViewById(R.id.tv_message);
            // Example: showLoading() passes null, isEmpty is true, so tv_message becomes GONE
            // instead of showing blank text.
            if (TextUtils.isEmpty(message)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(message);
            }
            loadingDialog.show();
        }
    }
}
