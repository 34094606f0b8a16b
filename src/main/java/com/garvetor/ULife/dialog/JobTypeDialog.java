/*
 * Lets the user pick a profession type and two levels of subtype on WheelSheetDialog's three
 * wheels. Each level comes from the children list of the job picked above it. showSecond and
 * showThird refill the lower wheels from the current positions, and the constructor calls
 * showSecond(0) to fill the first chain. On confirm the three picks are read back through
 * selected() and passed to the listener as names, with null for each level that is missing.
 */
package com.garvetor.ULife.dialog;

import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.model.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with three wheels for the profession: type and two levels of subtype. A level
 * without entries gives null.
 */
public class JobTypeDialog extends WheelSheetDialog {

    private List<Job> jobs;
    private OnJobTypeSelectedListener listener;
    private WheelPicker typePicker;
    private WheelPicker subtype1Picker;
    private WheelPicker subtype2Picker;

    public JobTypeDialog(Context context, List<Job> jobs, OnJobTypeSelectedListener listener) {
        super(context);
        this.jobs = jobs;
        this.listener = listener;
        typePicker = firstWheel;
        subtype1Picker = secondWheel;
        subtype2Picker = thirdWheel;

        typePicker.setData(names(jobs));
        showSecond(0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again from the wheel at tap time, not kept from an earlier
                // call.
                Job type = selected(JobTypeDialog.this.jobs, typePicker);
                if (JobTypeDialog.this.listener != null && type != null) {
                    Job subtype1 = selected(type.children, subtype1Picker);
                    // The second subtype is looked up only when a first subtype exists, since its
                    // list hangs under that subtype.
                    Job subtype2 = subtype1 == null ? null : selected(subtype1.children, subtype2Picker);
                    JobTypeDialog.this.listener.onJobTypeSelected(type.name,
                            subtype1 == null ? null : subtype1.name,
                            subtype2 == null ? null : subtype2.name);
                }
                dismiss();
            }
        });
    }

    /**
     * A null list gives an empty list, so a lower wheel is cleared when the level above has no
     * children.
     */
    private static List<String> names(List<Job> jobs) {
        List<String> names = new ArrayList<>();
        if (jobs != null) {
            for (Job job : jobs) {
                names.add(job.name);
            }
        }
        return names;
    }

    private static Job selected(List<Job> jobs, WheelPicker picker) {
        int position = picker.getCurrentItemPosition();
        // Null for a null list or a position past the end. For example, a list of 2 and position 2
        // give null.
        return jobs != null && position < jobs.size() ? jobs.get(position) : null;
    }

    @Override
    void showSecond(int position) {
        Job type = selected(jobs, typePicker);
        subtype1Picker.setData(names(type == null ? null : type.children));
        subtype1Picker.setSelectedItemPosition(position);
        // A new first-subtype list always resets the last wheel to row 0.
        showThird(0);
    }

    @Override
    void showThird(int position) {
        Job type = selected(jobs, typePicker);
        // The chain is rebuilt from the wheels' current positions, so it matches what the confirm
        // button will read.
        Job subtype1 = type == null ? null : selected(type.children, subtype1Picker);
        subtype2Picker.setData(names(subtype1 == null ? null : subtype1.children));
        subtype2Picker.setSelectedItemPosition(position);
    }

    public interface OnJobTypeSelectedListener {

        void onJobTypeSelected(String type, String subtype1, String subtype2);
    }
}
