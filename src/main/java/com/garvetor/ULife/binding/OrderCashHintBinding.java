/*
 * Shows the fee and arrival amounts of an OrderCashDetailResponse in a dialog layout.
 * setOrderCashDetail stores the response and sets dirty bit 0x1. executeBindings then copies
 * amt_fee and amt_arrival unchanged into two TextViews. The period and ok views carry no bound
 * value and are exposed for callers to handle directly. The static inflate and bind methods create
 * the binding for a root view whose tag is checked first.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class OrderCashHintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_period and tv_ok have ids but no bound values, so they take slots 3 and 4, after the
        // root and the two bound TextViews in slots 0 to 2.
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_period, 3);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_ok, 4);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView feeText;
    public final android.widget.TextView okText;
    public final android.widget.TextView arrivalText;
    public final android.widget.TextView periodText;
    // variables
    private OrderCashDetailResponse mOrderCashDetail;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * Five slots: the root, arrivalText and feeText are found by binding tag, and those tags are
     * cleared afterwards. periodText and okText come from sViewsWithIds. invalidateAll queues a
     * first pass, which runs even if no response is ever set.
     */
    public OrderCashHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.feeText = (android.widget.TextView) bindings[2];
        this.feeText.setTag(null);
        this.okText = (android.widget.TextView) bindings[4];
        this.arrivalText = (android.widget.TextView) bindings[1];
        this.arrivalText.setTag(null);
        this.periodText = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x2. executeBindings tests 0x3, so this forces both texts to be
     * set again.
     */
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 15 is accepted, and its value is cast to OrderCashDetailResponse. Other ids return
     * false and leave the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 15 :
                setOrderCashDetail((OrderCashDetailResponse) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1 and schedules a pass. The field is read again at binding time, so when several
     * calls come before one pass, only the last response is shown.
     */
    public void setOrderCashDetail(OrderCashDetailResponse orderCashDetail) {
        this.mOrderCashDetail = orderCashDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public OrderCashDetailResponse getOrderCashDetail() {
        return mOrderCashDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the bits in one locked step. With a null response both strings stay null,
     * and both TextViews are set from null, which clears whatever an earlier response showed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderCashDetailAmtArrival = null;
        java.lang.String orderCashDetailAmtFee = null;
        com.garvetor.ULife.net.model.response.OrderCashDetailResponse orderCashDetail = mOrderCashDetail;

        if ((dirtyFlags & 0x3L) != 0) {

            if (orderCashDetail != null) {
                // read orderCashDetail.amt_arrival
                orderCashDetailAmtArrival = orderCashDetail.amt_arrival;
                // read orderCashDetail.amt_fee
                orderCashDetailAmtFee = orderCashDetail.amt_fee;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The binding adapter compares the new text with the current text before setting it,
            // so an unchanged amount doesn't reset the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeText, orderCashDetailAmtFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.arrivalText, orderCashDetailAmtArrival);
        }
    }
    public static OrderCashHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_order_cash_hint through DataBindingUtil. The cast assumes the returned
     * binding is this class.
     */
    public static OrderCashHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (OrderCashHintBinding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.dialog_order_cash_hint, root, attachToRoot, bindingComponent);
    }
    public static OrderCashHintBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * still checked.
     */
    public static OrderCashHintBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.dialog_order_cash_hint, null, false), bindingComponent);
    }
    public static OrderCashHintBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root from another layout, or one with no tag, fails with a RuntimeException that names the
     * tag found.
     */
    public static OrderCashHintBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_order_cash_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderCashHintBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): orderCashDetail
        flag 1 (0x2L): null
    flag mapping end*/
}
