/*
 * Gives typed access to the period, content and ok views of a hint dialog layout; callers fill
 * these directly, since no data is bound. The static inflate methods inflate the layout, and bind
 * checks the root tag before building the binding. The single dirty bit only records whether a
 * binding pass is pending. setVariable and executeBindings exist only to meet the base class
 * contract and change no view.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

public class SerfeeHintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow these ids: tv_period is 1, tv_content is 2 and tv_ok is 3. The constructor
        // puts slot 1 in periodText, slot 2 in contentText and slot 3 in okText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_period, 1);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_content, 2);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_ok, 3);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView contentText;
    public final android.widget.TextView okText;
    public final android.widget.TextView periodText;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * Four slots: the root at 0 and three id-only views at 1 to 3. Only the root's tag is cleared,
     * and setRootTag then tags the root with this binding.
     */
    public SerfeeHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentText = (android.widget.TextView) bindings[2];
        this.okText = (android.widget.TextView) bindings[3];
        this.periodText = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass, so hasPendingBindings is true until that
        // pass runs.
        invalidateAll();
    }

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
     * Always returns false, because this layout has no variables; the value is ignored.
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
     * Only resets the bits, since no view has a bound value. Afterwards hasPendingBindings returns
     * false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static SerfeeHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_order_cash_hint_serfee through DataBindingUtil. The cast assumes the
     * returned binding is this class.
     */
    public static SerfeeHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (SerfeeHintBinding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.dialog_order_cash_hint_serfee, root, attachToRoot, bindingComponent);
    }
    public static SerfeeHintBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * checked.
     */
    public static SerfeeHintBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.dialog_order_cash_hint_serfee, null, false), bindingComponent);
    }
    public static SerfeeHintBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root whose tag isn't this layout's tag fails with a RuntimeException that names the tag
     * found.
     */
    public static SerfeeHintBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_order_cash_hint_serfee_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SerfeeHintBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
