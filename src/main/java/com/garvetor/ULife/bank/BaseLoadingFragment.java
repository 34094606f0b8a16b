/*
 * Base fragment shared by the bank screens. It keeps one attached presenter, destroyed in
 * onDestroy, and one loading dialog that is reused while it is showing. Permission results go
 * either to a denial dialog or to the onPermissionGranted hook that subclasses override. Toasts
 * are shown only while the fragment is added.
 */
package com.garvetor.ULife.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BaseContract;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.PermissionHelper;

public class BaseLoadingFragment extends Fragment implements BaseContract.BaseView {

    /**
     * Request code that subclasses pass when asking for SMS permissions; it comes back through
     * onRequestPermissionsResult to onPermissionGranted.
     */
    protected static final int PERMISSION_REQUEST_SMS = 428;

    private Dialog loadingDialog;
    /**
     * Only one presenter is held; a second attachPresenter replaces the first, and only the last
     * one is destroyed.
     */
    private BaseContract.BasePresenter presenter;
    private TextView messageView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading dialog is closed before the presenter is destroyed, so no dialog outlives
        // the fragment.
        dismissLoading();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission was denied, the dialog names the first denied one and the granted hook
        // is not called.
        String deniedPermission = PermissionHelper.getFirstDeniedPermission(permissions, grantResults);
        if (deniedPermission != null) {
            showPermissionDialog(requestCode, deniedPermission);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Empty hook; subclasses override it to continue an action once every requested permission is
     * granted.
     */
    public void onPermissionGranted(int requestCode) {
    }

    public void showPermissionDialog(int requestCode, String permission) {
        PermissionHelper.showPermissionDeniedDialog(getActivity(), permission, null);
    }

    public void attachPresenter(BaseContract.BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String msg) {
        // Skipped once the fragment is no longer added, when getActivity may return null.
        if (isAdded())
            CommonUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showLoading() {
        // A null message and the empty message below both hide the message view, because
        // TextUtils.isEmpty treats them alike.
        showLoadingDialog(getActivity(), null, null);
    }

    @Override
    public void showLoading(final CancelCallback callback) {
        showLoadingDialog(getActivity(), "", callback);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show builds a fresh dialog.
        loadingDialog = null;
    }

    public synchronized void showLoadingDialog(Context context, String message, final CancelCallback callback) {
        if (context == null) return;
        // A dialog that is still showing is reused rather than stacked; a new one is built only
        // when none exists or it is hidden.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(context, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The cancel listener is set only when a callback is given, so a reused dialog keeps any
        // listener set earlier.
        if (callback != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    callback.onCancel();
                }
            });
        }

        // The message view is looked up again on each call because the dialog may have just been
        // rebuilt.
        messageView = (TextView) loadingDialog.findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        loadingDialog.show();
    }
}
