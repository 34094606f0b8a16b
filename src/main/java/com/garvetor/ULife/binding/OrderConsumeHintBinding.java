/*
 * Fills a dialog layout from an Installment: five TextViews show the fee, aging amount, interest,
 * refund and period. setInstallment stores the object and sets dirty bit 0x1. executeBindings
 * reads the fields, formats each one through a string resource taken from the target view's
 * Resources, and sets the results. The formatting runs on every pass that sees a dirty bit,
 * whether or not an installment is set. The static inflate and bind methods build the binding for
 * a root whose tag matches this layout.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.garvetor.ULife.model.Installment;

public class OrderConsumeHintBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // textView2 and tv_ok take slots 6 and 7, because the root and the five bound TextViews
        // already use slots 0 to 5.
        sViewsWithIds.put(com.garvetor.ULife.R.id.textView2, 6);
        sViewsWithIds.put(com.garvetor.ULife.R.id.tv_ok, 7);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.TextView interestText;
    private final android.widget.TextView refundText;
    public final android.widget.TextView labelText;
    public final android.widget.TextView feeText;
    public final android.widget.TextView agingText;
    public final android.widget.TextView okText;
    public final android.widget.TextView periodText;
    // variables
    private Installment mInstallment;
    // pending changes, see the flag mapping below; all set until the first binding
    private long mDirtyFlags = -1L;

    /**
     * Eight slots: 0 is the root, 1 to 5 are the bound TextViews, whose tags are cleared after
     * lookup, and 6 and 7 are the id-only views. invalidateAll queues a first pass.
     */
    public OrderConsumeHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.interestText = (android.widget.TextView) bindings[4];
        this.interestText.setTag(null);
        this.refundText = (android.widget.TextView) bindings[5];
        this.refundText.setTag(null);
        this.labelText = (android.widget.TextView) bindings[6];
        this.feeText = (android.widget.TextView) bindings[3];
        this.feeText.setTag(null);
        this.agingText = (android.widget.TextView) bindings[2];
        this.agingText.setTag(null);
        this.okText = (android.widget.TextView) bindings[7];
        this.periodText = (android.widget.TextView) bindings[1];
        this.periodText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x2. executeBindings tests 0x3, so this forces all five texts
     * to be reformatted.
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
     * Only id 5 is accepted, and its value is cast to Installment. Other ids return false and
     * change nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 5 :
                setInstallment((Installment) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the installment before setting bit 0x1, so the pass reads the new object. It then
     * notifies observers of property 5 and schedules the pass.
     */
    public void setInstallment(Installment installment) {
        this.mInstallment = installment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public Installment getInstallment() {
        return mInstallment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the bits under the lock. Whenever bit 0x1 or 0x2 was set, it reads, formats and sets
     * all five texts together; no single text is updated on its own.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String installmentAmtFee = null;
        java.lang.String installmentSeqPeriods = null;
        float installmentAmtRefundValue = 0f;
        java.lang.String installmentAmtInterStr = null;
        android.content.res.Resources installmentAmtInterInterestTextResources = null;
        android.content.res.Resources installmentAmtAgingAgingTextResources = null;
        android.content.res.Resources installmentAmtFeeFeeTextResources = null;
        java.lang.String installmentAmtInter = null;
        com.garvetor.ULife.model.Installment installment = mInstallment;
        android.content.res.Resources installmentSeqPeriodsPeriodTextResources = null;
        java.lang.String installmentAgingPeriod = null;
        java.lang.String installmentSeqPeriodsPeriod = null;
        java.lang.String installmentAmtAging = null;
        android.content.res.Resources installmentAmtRefundRefundTextResources = null;
        java.lang.String installmentAmtAgingAgingStr = null;
        java.lang.String installmentAmtRefundRefundTextResourcesAmtRefund = null;
        java.lang.String installmentAmtFeeFeeStr = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null installment the string fields stay null and the refund stays 0f, yet the
            // formatting below still runs with those values.
            if (installment != null) {
                // read installment.amt_fee
                installmentAmtFee = installment.amt_fee;
                // read installment.amt_refund
                installmentAmtRefundValue = installment.amt_refund;
                // read installment.amt_aging
                installmentAmtAging = installment.amt_aging;
                // read installment.aging_period
                installmentAgingPeriod = installment.aging_period;
                // read installment.seq_periods
                installmentSeqPeriods = installment.seq_periods;
                // read installment.amt_inter
                installmentAmtInter = installment.amt_inter;
            }
            // Each string is built with the Resources of the view it will go to. The fee, refund,
            // aging and interest amounts all use the same yuan_ resource.
            installmentAmtFeeFeeTextResources = feeText.getResources();
            installmentAmtFeeFeeStr = installmentAmtFeeFeeTextResources.getString(com.garvetor.ULife.R.string.yuan_, installmentAmtFee);

            installmentAmtRefundRefundTextResources = refundText.getResources();
            installmentAmtRefundRefundTextResourcesAmtRefund = installmentAmtRefundRefundTextResources.getString(com.garvetor.ULife.R.string.yuan_, installmentAmtRefundValue);

            installmentAmtAgingAgingTextResources = agingText.getResources();
            installmentAmtAgingAgingStr = installmentAmtAgingAgingTextResources.getString(com.garvetor.ULife.R.string.yuan_, installmentAmtAging);

            // current period first, then the aging period
            installmentSeqPeriodsPeriodTextResources = periodText.getResources();
            installmentSeqPeriodsPeriod = installmentSeqPeriodsPeriodTextResources.getString(com.garvetor.ULife.R.string.order_consume_period, installmentSeqPeriods, installmentAgingPeriod);

            installmentAmtInterInterestTextResources = interestText.getResources();
            installmentAmtInterStr = installmentAmtInterInterestTextResources.getString(com.garvetor.ULife.R.string.yuan_, installmentAmtInter);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The five results are set after all the formatting is done, in one block.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeText, installmentAmtFeeFeeStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.agingText, installmentAmtAgingAgingStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.periodText, installmentSeqPeriodsPeriod);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.interestText, installmentAmtInterStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.refundText, installmentAmtRefundRefundTextResourcesAmtRefund);
        }
    }
    /**
     * Uses the default component from DataBindingUtil. With attachToRoot true, the layout is added
     * to root.
     */
    public static OrderConsumeHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates dialog_order_consume_hint through DataBindingUtil. The cast assumes the returned
     * binding is this class.
     */
    public static OrderConsumeHintBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (OrderConsumeHintBinding)android.databinding.DataBindingUtil.inflate(inflater, com.garvetor.ULife.R.layout.dialog_order_consume_hint, root, attachToRoot, bindingComponent);
    }
    public static OrderConsumeHintBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * checked.
     */
    public static OrderConsumeHintBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.dialog_order_consume_hint, null, false), bindingComponent);
    }
    public static OrderConsumeHintBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root whose tag isn't this layout's tag fails with a RuntimeException that names the tag
     * found.
     */
    public static OrderConsumeHintBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_order_consume_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderConsumeHintBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): installment
        flag 1 (0x2L): null
    flag mapping end*/
}
