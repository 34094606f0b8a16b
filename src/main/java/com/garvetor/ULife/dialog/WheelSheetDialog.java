/*
 * Builds a dialog pinned to the bottom of the window, with the OK button over a row of three
 * equal-width wheels, and leaves subclasses to fill the lower two wheels through showSecond and
 * showThird. Scrolling the first wheel refills the second from its first entry, and scrolling the
 * second refills the third, so the three wheels always show one path down the data. setSelection
 * runs the same chain from the top down.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;

/**
 * Bottom sheet with an OK button above three wheels side by side, shared by the area and job type
 * pickers. Each wheel fills the next from its selected entry.
 */
abstract class WheelSheetDialog extends Dialog {

    /**
     * This class only adds the button to the layout; subclasses attach what pressing it does.
     */
    final Button confirm;
    final WheelPicker firstWheel;
    final WheelPicker secondWheel;
    final WheelPicker thirdWheel;

    WheelSheetDialog(Context context) {
        super(context, R.style.BottomListDialog);
        getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A minimum far wider than any screen makes the layout ask for all the width the window
        // allows.
        layout.setMinimumWidth(10000);
        layout.setBackgroundColor(0xffffffff);
        confirm = new Button(context);
        confirm.setText(R.string.ok);
        layout.addView(confirm);
        LinearLayout wheels = new LinearLayout(context);
        layout.addView(wheels);
        firstWheel = addWheel(wheels);
        secondWheel = addWheel(wheels);
        thirdWheel = addWheel(wheels);
        setContentView(layout);
        firstWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Position 0 is used because the old index in the second wheel may not exist in
                // the newly chosen list.
                showSecond(0);
            }
        });
        secondWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                showThird(0);
            }
        });
    }

    /** Fills the second wheel from the first's selection, selects position, then fills the third. */
    abstract void showSecond(int position);

    /** Fills the third wheel from the second's selection and selects position. */
    abstract void showThird(int position);

    /**
     * Preselects by names; a null or unknown name leaves that level at its first entry.
     */
    public void setSelection(String first, String second, String third) {
        firstWheel.setSelectedItemPosition(Math.max(0, firstWheel.getData().indexOf(first)));
        // Refills the second wheel first, so the indexOf below searches the list that belongs to
        // the new first selection and not the previous one.
        showSecond(0);
        // Selecting here also refills the third wheel, so the lookup on the next line searches the
        // right list.
        showSecond(Math.max(0, secondWheel.getData().indexOf(second)));
        showThird(Math.max(0, thirdWheel.getData().indexOf(third)));
    }

    private WheelPicker addWheel(LinearLayout parent) {
        WheelPicker wheel = new WheelPicker(getContext());
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
