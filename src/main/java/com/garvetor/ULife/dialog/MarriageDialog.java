/*
 * Lets the user pick a marriage status from a wheel shown at the bottom of the screen. The wheel's
 * entries come from the marriage_status string array resource. The confirm button reports only the
 * index of the current entry, so callers map that index back to the same array. Tapping the empty
 * area closes the dialog without reporting anything. setSelectedPosition can preset the wheel
 * after construction.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;

import java.util.Arrays;

public class MarriageDialog extends Dialog {

    private WheelPicker wheelPicker;

    private MarriageListener listener;

    public MarriageDialog(Context context, MarriageListener listener) {
        super(context , R.style.BottomListDialog);
        this.listener = listener;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_marriage , null , false);
        layout.setMinimumWidth(10000);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(layout);
        wheelPicker = (WheelPicker) layout.findViewById(R.id.wheel_marriage);
        // Arrays.asList keeps the resource's order, so wheel positions match the array's indices.
        wheelPicker.setData(Arrays.asList(context.getResources().getStringArray(R.array.marriage_status)));
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm also works without a listener; it then only closes the dialog.
                if(MarriageDialog.this.listener != null) {
                    MarriageDialog.this.listener.onSelected(wheelPicker.getCurrentItemPosition());
                }
                dismiss();
            }
        });

        layout.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Positions follow the order of the marriage_status array, starting at 0.
     */
    public void setSelectedPosition(int position) {
        wheelPicker.setSelectedItemPosition(position);
    }

    public interface MarriageListener {

        void onSelected(int position);
    }
}
