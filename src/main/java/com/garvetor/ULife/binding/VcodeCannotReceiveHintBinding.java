/*
 * Wraps a hint dialog layout whose only exposed child is the tv_ok view, reachable as okText. No
 * variables or expressions are bound: the dirty flag only tracks whether a pass is pending, and
 * executeBindings just clears it. The static inflate and bind methods produce the binding for a
 * root view with the expected tag.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

public class VcodeCannotReceiveHintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_ok takes slot 1 and the root takes slot 0, which gives the two slots mapBindings is
        // asked for.
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_ok, 1);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView okText;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * Looks up the root and okText, clears the root's tag, tags the root with this binding, and
     * queues a first pass.
     */
    public VcodeCannotReceiveHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.okText = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the only flag, 0x1, and schedules a pass, so hasPendingBindings is true until it runs.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
     * Always returns false: the layout has no variables, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the bits under the lock, since nothing is bound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static VcodeCannotReceiveHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_vcode_cannot_receive_hint through DataBindingUtil. The cast assumes the
     * returned binding is this class.
     */
    public static VcodeCannotReceiveHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (VcodeCannotReceiveHintBinding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.dialog_vcode_cannot_receive_hint, root, attachToRoot, bindingComponent);
    }
    public static VcodeCannotReceiveHintBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * checked.
     */
    public static VcodeCannotReceiveHintBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.dialog_vcode_cannot_receive_hint, null, false), bindingComponent);
    }
    public static VcodeCannotReceiveHintBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root from another layout, or one with no tag, fails with a RuntimeException that names the
     * tag found.
     */
    public static VcodeCannotReceiveHintBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_vcode_cannot_receive_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcodeCannotReceiveHintBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
