/*
 * Shows an upgrade notice with its text, an update button and, unless the upgrade is mandatory, a
 * cancel button. The back button and touches outside the dialog never close it.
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

public class UpgradeDialog extends Dialog{

    private Button updateButton;

    public UpgradeDialog(Context context, String content, boolean mandatory) {
        super(context, R.style.BaseDialog);
        FrameLayout layout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_upgrade, null, false);
        TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
        Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        View lineView = layout.findViewById(R.id.v_split);
        updateButton = (Button) layout.findViewById(R.id.btn_update);
        contentView.setText(content);
        // For a mandatory upgrade, the cancel button and its divider line are hidden, which leaves
        // update as the only action.
        if(mandatory) {
            cancelButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.setMinimumWidth(10000);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(layout);
    }

    /**
     * Until this is called, the update button does nothing. The dialog does not dismiss itself
     * when update is tapped, so the listener decides whether to close it.
     */
    public void setUpdateListener(View.OnClickListener listener) {
        updateButton.setOnClickListener(listener);
    }
}
