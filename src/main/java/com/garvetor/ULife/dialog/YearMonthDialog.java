/*
 * Lets the user pick a year and a month from two linked wheels, within a given range. The year
 * wheel is filled once. The month wheel starts with the months of the first year and is rebuilt
 * each time a year is selected, so the offered months always fit the chosen year. Confirm parses
 * both shown strings back to integers and passes them to DateChooseListener.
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

import java.util.ArrayList;
import java.util.List;

public class YearMonthDialog extends Dialog {

    private WheelPicker yearPicker;

    private WheelPicker monthPicker;

    private DateChooseListener listener;

    /**
     * The loop below uses up startYear, so only startMonth and endMonth are read later, inside the
     * year listener.
     */
    public YearMonthDialog(Context context, int startYear, int startMonth, int endYear, int endMonth, DateChooseListener listener) {
        super(context , R.style.BottomListDialog);
        this.listener = listener;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_year_month_choose, null , false);
        layout.setMinimumWidth(10000);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(layout);
        yearPicker = (WheelPicker) layout.findViewById(R.id.wheel_year);
        monthPicker = (WheelPicker) layout.findViewById(R.id.wheel_month);
        List<String> dataList = new ArrayList<>(10);
        // Years run from startYear up to but not including endYear, which gives endYear -
        // startYear entries.
        for (;startYear < endYear;startYear++) {
            dataList.add(String.valueOf(startYear));
        }
        yearPicker.setData(dataList);
        dataList = new ArrayList<>(12);
        // The first year is selected at the start, so the month wheel opens at startMonth through
        // 12 to match it.
        for (int i = startMonth;  i <= 12;i++) {
            dataList.add(String.valueOf(i));
        }
        monthPicker.setData(dataList);
        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object curData, int position) {
                List<String> months;
                // 第一年从起始月开始，最后一年到结束月为止
                int start = 1;
                int end = 12;
                // The first year runs startMonth to 12, the last year 1 to endMonth, and every year
                // between 1 to 12. With startMonth 3 and endMonth 5, that gives 3..12, 1..5 and
                // 1..12. With a single year, this first branch wins and endMonth is ignored.
                if(position == 0) {
                    start = startMonth;
                    end = 12;
                } else if(position == picker.getData().size() -1){
                    start = 1;
                    end = endMonth;
                }
                // A new list is built on each change and passed to setData, rather than editing
                // the old list.
                months = new ArrayList<>(12);
                for (int i = start;i <= end;i++) {
                    months.add(String.valueOf(i));
                }
                monthPicker.setData(months);
                // Going back to the first month avoids a stale index. For example, with month 12
                // selected at position 11, moving to the last year with endMonth 5 leaves only
                // five entries.
                monthPicker.setSelectedItemPosition(0);
            }
        });
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(YearMonthDialog.this.listener != null) {
                    // Values are read back from the shown strings, so the result is the real month
                    // number, not its position. For a list running 3 to 12, position 2 gives 5.
                    int year = Integer.parseInt(yearPicker.getData().get(yearPicker.getCurrentItemPosition()).toString());
                    int month = Integer.parseInt(monthPicker.getData().get(monthPicker.getCurrentItemPosition()).toString());
                    YearMonthDialog.this.listener.onDateChosen(year, month);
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

    public interface DateChooseListener {

        void onDateChosen(int year, int month);
    }

}
