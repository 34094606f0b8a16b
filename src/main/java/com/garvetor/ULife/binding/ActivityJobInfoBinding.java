/*
 * Holds typed references to the activity_job_info layout: a nested linear layout, five edit texts,
 * two text views, a second linear layout and a submit button. Views come from the inflate
 * overloads or from bind, which accepts a view only when its tag names this layout. The
 * constructor maps the tree once and assigns each final field; the root slot is read twice, into
 * the private RelativeLayout field and the public View field, so both refer to one object. Only a
 * dirty flag changes on rebind, as no variables are declared.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

public class ActivityJobInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout activityJobInfo;
    public final Button btnSubmit;
    public final EditText etCompanyAddr;
    public final EditText etCompanyName;
    public final EditText etJobTitle;
    public final EditText etPhone;
    public final EditText etPhoneCode;
    public final LinearLayout layoutOther;
    public final View rootView;
    public final TextView tvArea;
    public final TextView tvJobType;
    private final RelativeLayout rootLayout;
    /**
     * -1 sets every bit so the binding is pending from the start; invalidateAll then sets just bit
     * 1.
     */
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.activity_job_info, 1);
        sViewsWithIds.put(R.id.tv_job_type, 2);
        sViewsWithIds.put(R.id.layout_other, 3);
        sViewsWithIds.put(R.id.et_company_name, 4);
        sViewsWithIds.put(R.id.tv_area, 5);
        sViewsWithIds.put(R.id.et_company_addr, 6);
        sViewsWithIds.put(R.id.et_phone_code, 7);
        sViewsWithIds.put(R.id.et_phone, 8);
        sViewsWithIds.put(R.id.et_job_title, 9);
        sViewsWithIds.put(R.id.btn_submit, 10);
    }

    public ActivityJobInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0 and the ten mapped ids at 1 to 10, with the button at the
        // last index.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.activityJobInfo = (LinearLayout) bindings[1];
        this.btnSubmit = (Button) bindings[10];
        this.etCompanyAddr = (EditText) bindings[6];
        this.etCompanyName = (EditText) bindings[4];
        this.etJobTitle = (EditText) bindings[9];
        this.etPhone = (EditText) bindings[8];
        this.etPhoneCode = (EditText) bindings[7];
        this.layoutOther = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Same slot 0 as rootLayout, so the second setTag(null) acts on the same view and leaves
        // its tag null.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.tvArea = (TextView) bindings[5];
        this.tvJobType = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Guarded by the same lock as hasPendingBindings and executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false and nothing is stored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityJobInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityJobInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_job_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityJobInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the root is inflated unattached and gets no container layout params
        // before bind checks its tag.
        return bind(inflater.inflate(R.layout.activity_job_info, null, false), bindingComponent);
    }

    public static ActivityJobInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's name and variant 0; anything else throws,
        // quoting the tag found.
        if ("layout/activity_job_info_0".equals(view.getTag())) {
            return new ActivityJobInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
