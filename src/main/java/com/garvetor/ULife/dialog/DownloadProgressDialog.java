/*
 * Shows the progress of an upgrade download as a bar, a percentage and a size line, and can then
 * offer an install button. The caller sends in figures through updateProgress and attaches the
 * install action with setInstallListener.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class DownloadProgressDialog extends Dialog{

    private ProgressBar progressBar;

    private Button installButton;

    /**
     * Kept only so the install button's text colour can be looked up later.
     */
    private Context context;

    private TextView sizeText;

    private TextView progressText;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        FrameLayout layout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_upgrade_progress, null, false);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);
        sizeText = (TextView) layout.findViewById(R.id.tv_size);
        progressText = (TextView) layout.findViewById(R.id.tv_progress);
        installButton = (Button) layout.findViewById(R.id.btn_install);
        // The bar runs from 0 to 100, so updateProgress can pass a percentage straight in.
        progressBar.setMax(100);
        layout.setMinimumWidth(10000);
        // Neither the back button nor a touch outside can close it, so only the owning code can
        // dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(layout);
    }

    public void updateProgress(long current, long total) {
        // A total of zero skips the update and leaves the last values on screen. The percentage is
        // truncated: current 512 and total 2048 give 51200 / 2048 = 25, shown as "25%" and
        // "512k/2048k".
        if(total != 0) {
            int progress = (int) (current * 100L/ total);
            this.progressBar.setProgress(progress);
            this.progressText.setText(progress + "%");
            this.sizeText.setText(current + "k/" + total + "k");
        }
    }

    public void setInstallListener(View.OnClickListener listener) {
        // Turns the button green when the install action is attached.
        installButton.setTextColor(context.getResources().getColor(R.color.text_green));
        installButton.setOnClickListener(listener);
    }
}
