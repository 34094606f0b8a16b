/*
 * Gives typed fields for the personal info layout: a RelativeLayout root, a LinearLayout
 * container, two text rows, two inputs and a submit button. A factory inflates or adopts the root,
 * and bind checks its layout tag before the constructor maps seven slots once through mapBindings.
 * The layout has no variables or observables, so the dirty flag only records that a pass is owed,
 * and each pass just clears it.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityPersonalInfoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is kept for the root; the six ids take 1 to 6, and the constructor's casts depend on
     * that exact order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.activity_job_info, 1);
        sViewsWithIds.put(R.id.tv_area, 2);
        sViewsWithIds.put(R.id.et_addr, 3);
        sViewsWithIds.put(R.id.tv_marriage, 4);
        sViewsWithIds.put(R.id.et_email, 5);
        sViewsWithIds.put(R.id.btn_submit, 6);
    }

    public final LinearLayout activityJobInfo;

    public final Button btnSubmit;

    public final EditText etAddress;

    public final EditText etEmail;

    private final RelativeLayout rootLayout;

    public final View rootView;

    public final TextView tvArea;

    public final TextView tvMarriage;

    /**
     * -1 means every bit is set, so hasPendingBindings answers true from construction until
     * executeBindings zeroes it.
     */
    private long mDirtyFlags = -1l;

    public ActivityPersonalInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The six ids must exist under this root for the mapping to find them; any slot left
        // unfilled stays null in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.activityJobInfo = (LinearLayout) bindings[1];
        this.btnSubmit = (Button) bindings[6];
        this.etAddress = (EditText) bindings[3];
        this.etEmail = (EditText) bindings[5];
        // Slot 0 holds the root, cast to RelativeLayout; a different root type in the layout would
        // throw here.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.tvArea = (TextView) bindings[2];
        this.tvMarriage = (TextView) bindings[4];
        // Attaches this binding to the root, then invalidateAll requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writing bit 0 under the lock pairs with the locked read in hasPendingBindings.
        synchronized (this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id because the layout declares no variables, which tells callers the
     * variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copy and the reset happen together under the lock, so two passes cannot both see the
        // same pending bit.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityPersonalInfoBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_personal_info, root, attachToRoot, bindingComponent);
    }
    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates unattached with no parent and routes through bind so the root tag is checked.
     */
    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_personal_info, null, false), bindingComponent);
    }
    public static ActivityPersonalInfoBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPersonalInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException naming the tag it found when the root does not carry this
        // layout's marker, including when the tag is null.
        if (!"layout/activity_personal_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalInfoBinding(bindingComponent, view);
    }
}
