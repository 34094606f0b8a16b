/*
 * Exposes the phone check layout's views as typed fields: a ScrollView root, a LinearLayout in
 * slot 1, a button, a text label and a plain view. The static factories inflate or adopt the root
 * and verify its layout tag, then the constructor maps five slots once. rootView points at slot 1
 * rather than the root, so it and layoutPhone are the same LinearLayout. No data is bound, so a
 * rebind only clears the flag.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityPhoneCheckBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 2 to 4 come from ids; slot 1 has no id entry, so mapBindings fills it from a view
     * carrying a binding tag in the layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.v_phone_anim, 2);
        sViewsWithIds.put(R.id.btn_phone, 3);
        sViewsWithIds.put(R.id.tv_tag, 4);
    }

    public final Button btnPhone;

    public final LinearLayout layoutPhone;

    /**
     * All bits stay set until invalidateAll narrows the flag to bit 0; nonzero means a pass is
     * owed.
     */
    private long mDirtyFlags = -1l;

    private final ScrollView scrollView;

    public final View rootView;

    public final TextView tvTag;

    public final View vPhoneAnim;

    public ActivityPhoneCheckBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 for the ScrollView root, 1 for the tagged LinearLayout, and 2 to 4 for the
        // ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutPhone = (LinearLayout) bindings[1];
        this.layoutPhone.setTag(null);
        this.btnPhone = (Button) bindings[3];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Slot 1, not slot 0, so rootView is the inner LinearLayout rather than the ScrollView.
        this.rootView = (View) bindings[1];
        this.rootView.setTag(null);
        this.tvTag = (TextView) bindings[4];
        this.vPhoneAnim = (View) bindings[2];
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
     * No variables are declared, so any id is refused.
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
        // Snapshot and reset share one lock, so a rebind request made during the pass is kept for
        // the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityPhoneCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhoneCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityPhoneCheckBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_phone_check, root, attachToRoot, bindingComponent);
    }
    public static ActivityPhoneCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent, unattached, then bind checks the tag before mapping.
     */
    public static ActivityPhoneCheckBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_phone_check, null, false), bindingComponent);
    }
    public static ActivityPhoneCheckBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhoneCheckBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker and names the tag found, so a
        // foreign view is never cast into these fields.
        if (!"layout/activity_phone_check_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPhoneCheckBinding(bindingComponent, view);
    }
}
