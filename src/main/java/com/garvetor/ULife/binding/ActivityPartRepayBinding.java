/*
 * Resolves the six id-mapped views of the part repay layout, plus its root, into typed fields once
 * so callers avoid repeated lookups. Inflation or bind checks the root's layout tag, then the
 * constructor fills seven slots through mapBindings, reading slot 0 twice, as a LinearLayout and
 * as a View. Nothing is bound from data, so each rebind pass only clears the flag.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CountDownTextView;

public class ActivityPartRepayBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 6 in the order listed; et_repay_amt lands in etAmount and tv_bank in
     * tvBankCard, so field names and ids differ.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.et_repay_amt, 1);
        sViewsWithIds.put(R.id.tv_remain_amt, 2);
        sViewsWithIds.put(R.id.tv_bank, 3);
        sViewsWithIds.put(R.id.et_verify_code, 4);
        sViewsWithIds.put(R.id.btn_get_verify_code, 5);
        sViewsWithIds.put(R.id.btn_repay, 6);
    }

    public final CountDownTextView btnGetVerifyCode;

    public final Button btnRepay;

    public final EditText etAmount;

    public final EditText etVerifyCode;

    private final LinearLayout rootLayout;

    public final View rootView;

    public final TextView tvBankCard;

    public final TextView tvRemainAmt;

    /**
     * Starts as all ones, so work counts as pending before the first pass; invalidateAll sets just
     * bit 0.
     */
    private long mDirtyFlags = -1l;

    public ActivityPartRepayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: index 0 for the root and 1 to 6 for the ids; a cast that disagrees with the
        // view actually inflated throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnGetVerifyCode = (CountDownTextView) bindings[5];
        this.btnRepay = (Button) bindings[6];
        this.etAmount = (EditText) bindings[1];
        this.etVerifyCode = (EditText) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout marker; the next line reads the same slot, so rootView and
        // rootLayout name one view.
        this.rootLayout.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.tvBankCard = (TextView) bindings[3];
        this.tvRemainAmt = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
     * No variables exist in this layout, so false is returned for any id and the value is dropped.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing observable is tracked, so no field id ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock; a rebind requested after this point sets
        // them again and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityPartRepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPartRepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityPartRepayBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_part_repay, root, attachToRoot, bindingComponent);
    }
    public static ActivityPartRepayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflated without a parent and not attached, so no layout params from a container are
     * applied; bind then validates the root tag.
     */
    public static ActivityPartRepayBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_part_repay, null, false), bindingComponent);
    }
    public static ActivityPartRepayBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPartRepayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The check compares the whole tag string, so a view inflated from a different layout, or
        // one already bound, throws instead of being cast into these fields.
        if (!"layout/activity_part_repay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPartRepayBinding(bindingComponent, view);
    }
}
