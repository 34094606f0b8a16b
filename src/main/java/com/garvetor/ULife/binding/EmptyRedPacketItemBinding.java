/*
 * Holds the views of the item_empty_red_packet layout: a RelativeLayout root, the TextView tvTip
 * and the Button btnGo. No data is bound, and setVariable accepts no id. After the inflate
 * overloads or bind produce the binding, callers reach tvTip and btnGo directly and wire them up
 * themselves. The dirty bits only record that a pass is pending, and executeBindings clears them
 * without touching any view.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class EmptyRedPacketItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // tv_tip and btn_go get slots 1 and 2, after the root in slot 0. mapBindings finds them by
        // their ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tip, 1);
        sViewsWithIds.put(R.id.btn_go, 2);
    }
    /**
     * These fields are public, so callers reach the button and the text from the binding. The root
     * stays private.
     */
    public final android.widget.Button btnGo;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvTip;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public EmptyRedPacketItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two views that have ids. An id missing from the layout
        // leaves its slot null, and btnGo or tvTip would then be null.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnGo = (Button) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root carried a layout tag to clear. The two views found by id keep their tags.
        this.rootLayout.setTag(null);
        this.tvTip = (TextView) bindings[1];
        setRootTag(root);
        // Starts with only bit 0x1 set, replacing the initial -1L, and requests the first pass.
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

        // The empty switch means every variable id falls through to false.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, because the super call passed 0, so nothing is
        // observed.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock makes hasPendingBindings return false for the
        // rest of this pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static EmptyRedPacketItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyRedPacketItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (EmptyRedPacketItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_empty_red_packet, root, attachToRoot, bindingComponent);
    }
    public static EmptyRedPacketItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyRedPacketItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the layout params of the root are not resolved
        // against a parent.
        return bind(inflater.inflate(R.layout.item_empty_red_packet, null, false), bindingComponent);
    }
    public static EmptyRedPacketItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyRedPacketItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from item_empty_red_packet carries this tag. Any other view or a
        // null tag throws.
        if (!"layout/item_empty_red_packet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyRedPacketItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
