/*
 * Builds one style of message dialog from the dialog_confirm layout. The three helpers resolve
 * string resources and call showDialog with back-key closing allowed. showDialog hides each button
 * whose label is null, hides the divider when either button is missing, and sends button taps to
 * the callback.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * Static helpers for a message dialog with up to two buttons. A null context shows nothing.
 */
public class ConfirmDialog {

    /** 只显示内容、不显示按钮的对话框 */
    public static void showConfirm(Context context, int messageId, ConfirmCallback confirmListener) {
        if (context != null) {
            // Both labels are null, so both buttons are hidden. Outside taps are disabled, so only
            // the back key closes this dialog.
            showDialog(context, null, null, context.getString(messageId), confirmListener, true);
        }
    }

    /**
     * 只有确定按钮的对话框，可以设置确定按钮的文字
     */
    public static void showConfirmOnly(Context context, int confirmText, int messageId,
                                       ConfirmCallback confirmListener) {
        if (context != null) {
            // Only the cancel label is null, so just the confirm button is shown.
            showDialog(context, context.getString(confirmText), null, context.getString(messageId), confirmListener, true);
        }
    }

    public static void showConfirmAndCancel(Context context, int confirmResId, int cancelResId, int contentResId,
                                            ConfirmCallback confirmListener) {
        if (context != null) {
            // Both labels are given, so confirm and cancel are shown with the divider between
            // them.
            showDialog(context, context.getString(confirmResId), context.getString(cancelResId),
                    context.getString(contentResId), confirmListener, true);
        }
    }

    /**
     * 确定取消对话框
     *
     * @param cancelableBack 是否可以使用返回键取消dialog
     */
    public static void showDialog(Context context, String confirm, String cancel, String content,
                                  final ConfirmCallback listener, boolean cancelableBack) {
        if (context != null) {
            final Dialog dialog = new Dialog(context, R.style.BaseDialog);
            // Inflated with no parent, so the root's own layout parameters from the XML are not
            // applied.
            FrameLayout layout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null, false);
            TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
            Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
            View lineView = layout.findViewById(R.id.v_split);
            Button confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
            contentView.setText(content);
            layout.setMinimumWidth(10000);
            // Closing with the back key never calls onCancel. Only the cancel button does.
            dialog.setCancelable(cancelableBack);
            // Taps outside the dialog never close it, in any of the helpers.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In both buttons, the callback runs before the dialog is dismissed.
                    if(listener != null) listener.onConfirm();
                    dialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same callback object gets onCancel from the cancel button, so the caller
                    // must handle both methods.
                    if(listener != null) listener.onCancel();
                    dialog.dismiss();
                }
            });
            // Example: confirm "OK" and cancel null leave only the confirm button. The else branch
            // below hides the cancel button and the divider.
            if(confirm != null) {
                confirmButton.setText(confirm);
            } else {
                // The divider only separates the two buttons, so it is hidden whenever either
                // button is missing.
                confirmButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            if(cancel != null) {
                cancelButton.setText(cancel);
            } else {
                cancelButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            // Shown only after both listeners and the button visibility are set.
            dialog.show();
        }
    }

    /**
     * Both methods must be implemented, even for showConfirm, where neither button is visible and
     * so neither method is called.
     */
    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }
}
