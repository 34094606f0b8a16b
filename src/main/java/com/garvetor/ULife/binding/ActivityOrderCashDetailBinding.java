/*
 * Binds the activity_order_cash_detail layout: a top section of text views, a bottom frame and two
 * view stubs whose content is inflated later. The constructor maps the tree once, casts each slot
 * into a field and wraps each stub in a ViewStubProxy tied back to this binding. executeBindings
 * resets the dirty flag and then rebinds whichever stub layout has been inflated, so nested
 * bindings stay in step with this one. bind and the inflate overloads reach the constructor only
 * for a view carrying this layout's tag.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityOrderCashDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout layoutBottom;
    public final RelativeLayout layoutTop;
    public final TextView tvDate;
    public final TextView tvMoney;
    public final TextView tvNo;
    public final TextView tvTagDate;
    public final TextView tvTagMoney;
    public final TextView tvTagNo;
    public final TextView tvTagPeriod;
    public final View vCenter;
    public final ViewStubProxy vsDetail;
    public final ViewStubProxy vsProgress;
    private final LinearLayout rootLayout;
    /**
     * All bits set until the first rebind; invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    // view id -> index in the mapped bindings array
    static {
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.v_center, 2);
        sViewsWithIds.put(R.id.tv_tag_money, 3);
        sViewsWithIds.put(R.id.tv_money, 4);
        sViewsWithIds.put(R.id.tv_tag_period, 5);
        sViewsWithIds.put(R.id.tv_tag_date, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.tv_tag_no, 8);
        sViewsWithIds.put(R.id.tv_no, 9);
        sViewsWithIds.put(R.id.layout_bottom, 10);
        sViewsWithIds.put(R.id.vs_detail, 11);
        sViewsWithIds.put(R.id.vs_progress, 12);
    }

    public ActivityOrderCashDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: the root at 0 and the twelve mapped ids, with the two stubs last at 11
        // and 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.layoutBottom = (FrameLayout) bindings[10];
        this.layoutTop = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[7];
        this.tvMoney = (TextView) bindings[4];
        this.tvNo = (TextView) bindings[9];
        this.tvTagDate = (TextView) bindings[6];
        this.tvTagMoney = (TextView) bindings[3];
        this.tvTagNo = (TextView) bindings[8];
        this.tvTagPeriod = (TextView) bindings[5];
        this.vCenter = (View) bindings[2];
        // Wraps the stub so its inflated binding, if any, can be fetched through getBinding;
        // setContainingBinding ties the proxy to this binding.
        this.vsDetail = new ViewStubProxy((ViewStub) bindings[11]);
        this.vsDetail.setContainingBinding(this);
        this.vsProgress = new ViewStubProxy((ViewStub) bindings[12]);
        this.vsProgress.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding pending and schedules a rebind once every field, stub proxies
        // included, is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No fields are observed, so no change reports a need to rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated, so each check skips a stub that has
        // not been shown; an inflated one is rebound along with this binding.
        if (this.vsDetail.getBinding() != null) {
            executeBindingsOn(this.vsDetail.getBinding());
        }
        if (this.vsProgress.getBinding() != null) {
            executeBindingsOn(this.vsProgress.getBinding());
        }
    }

    public static ActivityOrderCashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderCashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityOrderCashDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_order_cash_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityOrderCashDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderCashDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_order_cash_detail, null, false), bindingComponent);
    }

    public static ActivityOrderCashDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOrderCashDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only variant 0 of this layout's tag passes; otherwise the actual tag is quoted in the
        // thrown exception.
        if ("layout/activity_order_cash_detail_0".equals(view.getTag())) {
            return new ActivityOrderCashDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
