/*
 * A general dialog at the bottom of the screen with a title and one wheel of strings, which
 * reports the chosen index. The caller supplies a string resource for the title and the data list.
 * Confirm sends the wheel's current position to SingleChooseListener and closes the dialog.
 * Tapping the empty area closes it without a choice.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;

import java.util.List;

public class SingleChooseDialog extends Dialog {

    private WheelPicker wheelPicker;

    private SingleChooseListener listener;

    /**
     * listNameId is a string resource id, not text; it goes straight to TextView.setText(int).
     */
    public SingleChooseDialog(Context context, int listNameId, List<String> dataList, SingleChooseListener listener) {
        super(context , R.style.BottomListDialog);
        this.listener = listener;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_single_choose , null , false);
        layout.setMinimumWidth(10000);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(layout);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_title);
        titleView.setText(listNameId);
        wheelPicker = (WheelPicker) layout.findViewById(R.id.wheel);
        wheelPicker.setData(dataList);
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SingleChooseDialog.this.listener != null) {
                    // The index refers to dataList as it was passed in, so callers look up the
                    // value there.
                    SingleChooseDialog.this.listener.onSelected(wheelPicker.getCurrentItemPosition());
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
     * Any exception thrown by the picker is discarded, so this call never fails for the caller.
     */
    public void setSelectedPosition(int position) {
        try {
            wheelPicker.setSelectedItemPosition(position);
        } catch (Exception ignored) {}
    }

    public interface SingleChooseListener {

        void onSelected(int position);
    }
}
