/*
 * Binds the activity_identity_auth layout to typed fields: two edit texts, a submit button, a text
 * view and the public root layout. Static inflate and bind methods obtain the view tree, bind
 * verifies the layout tag, and the constructor maps the tree once and casts each slot. No
 * variables or observed fields exist, so the dirty flag shared by invalidateAll,
 * hasPendingBindings and executeBindings is the only state a rebind touches.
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
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityIdentityAuthBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnSubmit;
    public final EditText etIdNo;
    public final EditText etName;
    public final TextView tvTagAuth;
    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.tv_tag_auth, 1);
        sViewsWithIds.put(R.id.et_name, 2);
        sViewsWithIds.put(R.id.et_id_no, 3);
        sViewsWithIds.put(R.id.btn_submit, 4);
    }

    public ActivityIdentityAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 for the root layout and 1 to 4 for the ids mapped in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout-name tag now that the root is mapped; bind compares that tag, so it
        // no longer matches this view.
        this.rootLayout.setTag(null);
        this.btnSubmit = (Button) bindings[4];
        this.etIdNo = (EditText) bindings[3];
        this.etName = (EditText) bindings[2];
        this.tvTagAuth = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit; the write is locked on this, as are the read in
            // hasPendingBindings and the reset in executeBindings.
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
        // With nothing observed, no field change can call for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is refused, since the layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityIdentityAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityIdentityAuthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityIdentityAuthBinding) DataBindingUtil.inflate(inflater, R.layout.activity_identity_auth, root, attachToRoot, bindingComponent);
    }

    public static ActivityIdentityAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityIdentityAuthBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then checks the tag in bind; the
        // four-argument overload instead hands the parent and attach choice to DataBindingUtil.
        return bind(inflater.inflate(R.layout.activity_identity_auth, null, false), bindingComponent);
    }

    public static ActivityIdentityAuthBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityIdentityAuthBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not tagged with this layout's name, variant 0, throws with the tag it actually
        // had.
        if ("layout/activity_identity_auth_0".equals(view.getTag())) {
            return new ActivityIdentityAuthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
