/*
 * Wraps the views of the item_default_empty layout, a FrameLayout root holding the TextView tvTip,
 * and binds no data to them. A binding comes from one of the inflate overloads, or from bind on a
 * view whose tag marks it as that layout. The constructor then maps the views, clears the root's
 * tag, stores the binding on the root and schedules one rebind. executeBindings only clears the
 * dirty bits, so each pass leaves the views as the layout set them.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class DefaultEmptyItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 follows the root at index 0, so mapBindings puts the view with id tv_tip into
        // slot 1 of the array it returns.
        sViewsWithIds.put(R.id.tv_tip, 1);
    }
    private final android.widget.FrameLayout frameRoot;
    public final android.widget.TextView tvTip;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public DefaultEmptyItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root, found by its layout tag, and tvTip, found by its id through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameRoot = (FrameLayout) bindings[0];
        // Clearing the tag removes the layout marker that bind checked. tvTip was found by id, so
        // its tag is left as it is.
        this.frameRoot.setTag(null);
        this.tvTip = (TextView) bindings[1];
        setRootTag(root);
        // Sets bit 0x1 and asks for a rebind, so the first executeBindings runs even though no
        // variable is ever set.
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {

        switch (variableId) {
        }
        // No variable id is recognised, so every id returns false and the caller learns that this
        // layout takes no variable of that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered zero local fields, so no observed field can report a change
        // here.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed under the lock, so hasPendingBindings returns false once
        // the pass has started.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static DefaultEmptyItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DefaultEmptyItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for R.layout.item_default_empty, and the cast expects
        // that layout to map to this class.
        return (DefaultEmptyItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_default_empty, root, attachToRoot, bindingComponent);
    }
    public static DefaultEmptyItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DefaultEmptyItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then goes through bind so that the tag
        // check still applies.
        return bind(inflater.inflate(R.layout.item_default_empty, null, false), bindingComponent);
    }
    public static DefaultEmptyItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DefaultEmptyItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout fails this check, and so does one with a null tag, whose
        // message then ends in view:null.
        if (!"layout/item_default_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DefaultEmptyItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
