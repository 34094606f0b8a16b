package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * Binds item_empty so that tvText shows the String returned by data.get(). Bit 0x1 is set both by
 * setData and by a change on the data object itself.
 */
public class EmptyItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no id-only views. Both views are tagged (slots 0 and 1), and both tags are
        // cleared in the constructor.
        sViewsWithIds = null;
    }
    private final android.widget.FrameLayout frameRoot;
    public final android.widget.TextView tvText;
    private android.databinding.ObservableField data;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public EmptyItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 matches the single local field id, 0, dispatched in onFieldChange(int, Object, int). The other
        // bindings pass 0 and handle none.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.tvText = (TextView) bindings[1];
        this.tvText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            // Variable id 17 is the only one this layout accepts.
            case 17: // data
                setData((android.databinding.ObservableField) variable);
                return true;
        }
        return false;
    }

    public void setData(android.databinding.ObservableField data) {
        // This runs under local field id 0, the same id routed to onChangeData, before the new
        // value is stored.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public android.databinding.ObservableField getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is data. Any other id is ignored and returns false.
        switch (localFieldId) { 
            case 0 :
                return onChangeData((android.databinding.ObservableField) object, fieldId);
        }
        return false ;
    }
    private boolean onChangeData(android.databinding.ObservableField data, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets the data bit so the next pass rereads get(). Other field ids change
            // nothing and return false.
            case 0: { // any field of data changed
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String dataText = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        android.databinding.ObservableField data = this.data;
        java.lang.Object dataValue = null;

        // The mask 0x3 covers both a data change and a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {


                if (data != null) {
                    // read data.get()
                    dataValue = data.get();
                }

                // The cast expects get() to return a String or null. Any other type throws
                // ClassCastException here. With data null, dataText stays null and tvText is set with
                // null.
                dataText = (java.lang.String) dataValue;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, dataText);
        }
    }
    public static EmptyItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (EmptyItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_empty, root, attachToRoot, bindingComponent);
    }
    public static EmptyItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_empty, null, false), bindingComponent);
    }
    public static EmptyItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root tag other than "layout/item_empty_0" throws before a binding is built.
        if (!"layout/item_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
