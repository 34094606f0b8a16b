/*
 * Binds one red-packet item layout to two variables, a RedPacketAdapter presenter and a RedPacket
 * model, which are set through setPresenter, setRedPacket or setVariable with ids 2 and 11. Each
 * setter ORs in its own dirty bit and requests a rebind, and invalidateAll uses a third bit.
 * executeBindings takes and clears the flags under the lock, then uses the red packet alone to set
 * the bottom and tag visibility and the multiple label. The name and validity texts need the
 * presenter to format the red packet's fields. The other views are mapped by id and exposed
 * without being written.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.RedPacketAdapter;
import com.garvetor.ULife.model.RedPacket;

public class RedPacketItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivSelector;
    public final TextView tvBorrowType;
    public final TextView tvBorrowTypeTag;
    public final TextView tvDeductionType;
    public final TextView tvMoney;
    public final TextView tvRedPacketName;
    public final FrameLayout vLeft;
    private RedPacketAdapter mPresenter;
    private RedPacket mRedPacket;
    private final RelativeLayout layoutTop;
    private final RelativeLayout layoutBottom;
    private final LinearLayout layoutTag;
    private final TextView tvRedPacketMultiple;
    private final TextView tvRedPacketValid;
    /**
     * Bits: 0x1 presenter, 0x2 red packet, 0x4 full invalidation. The constructor's invalidateAll
     * replaces the initial -1 with 0x4, which falls inside both the 0x6 and 0x7 masks, so the
     * first executeBindings evaluates every expression.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 0 to 5 belong to the views that expressions write, so the views found only by id
        // start at slot 6.
        sViewsWithIds.put(R.id.v_left, 6);
        sViewsWithIds.put(R.id.tv_deduction_type, 7);
        sViewsWithIds.put(R.id.tv_money, 8);
        sViewsWithIds.put(R.id.tv_borrow_type, 9);
        sViewsWithIds.put(R.id.tv_borrow_type_tag, 10);
        sViewsWithIds.put(R.id.iv_selector, 11);
    }

    public RedPacketItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots. Slots 1 to 5 have no entry in sViewsWithIds, so mapBindings fills them
        // from tags on those views, and the constructor clears those tags together with the root's
        // tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivSelector = (ImageView) bindings[11];
        this.layoutTop = (RelativeLayout) bindings[0];
        this.layoutTop.setTag(null);
        this.layoutBottom = (RelativeLayout) bindings[1];
        this.layoutBottom.setTag(null);
        this.layoutTag = (LinearLayout) bindings[2];
        this.layoutTag.setTag(null);
        this.tvRedPacketMultiple = (TextView) bindings[4];
        this.tvRedPacketMultiple.setTag(null);
        this.tvRedPacketValid = (TextView) bindings[5];
        this.tvRedPacketValid.setTag(null);
        this.tvBorrowType = (TextView) bindings[9];
        this.tvBorrowTypeTag = (TextView) bindings[10];
        this.tvDeductionType = (TextView) bindings[7];
        this.tvMoney = (TextView) bindings[8];
        this.tvRedPacketName = (TextView) bindings[3];
        this.tvRedPacketName.setTag(null);
        // vLeft, the type and money texts and ivSelector are only exposed; executeBindings never
        // writes them.
        this.vLeft = (FrameLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is not used by either setter, and it forces both the red-packet-only block and
            // the block that depends on the presenter to run.
            mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 2 and 11 select the presenter and redPacket variables. A value of the wrong type
        // throws ClassCastException at the cast, and any other id returns false without changing
        // anything.
        switch (variableId) {
            case 2:
                setPresenter((com.garvetor.ULife.adapter.RedPacketAdapter) variable);
                return true;
            case 11:
                setRedPacket((com.garvetor.ULife.model.RedPacket) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets only bit 0x1. That re-runs the name and validity texts but not the visibility or multiple
     * label, which depend only on the red packet.
     */
    public void setPresenter(RedPacketAdapter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear that property 2 changed, and only then is the
        // rebind requested, so the new presenter is already stored when the rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public RedPacketAdapter getPresenter() {
        return mPresenter;
    }

    /**
     * Sets bit 0x2, which lies inside both masks, so one call refreshes the visibility, the
     * multiple label and both texts. Passing null is allowed and shows the default state traced in
     * executeBindings.
     */
    public void setRedPacket(RedPacket redPacket) {
        this.mRedPacket = redPacket;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public RedPacket getRedPacket() {
        return mRedPacket;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String validDateText = null;
        java.lang.String redPacketTypeCashgift = null;
        java.lang.String redPacketValidDate = null;
        java.lang.String typeNameText = null;
        // Both variables are read once into locals after the lock is released, and every
        // expression below uses these locals.
        com.garvetor.ULife.adapter.RedPacketAdapter presenter = mPresenter;
        com.garvetor.ULife.model.RedPacket redPacket = mRedPacket;
        int bottomVisibility = 0;
        java.lang.String multipleText = null;
        java.lang.String redPacketIsSuperposition = null;
        java.lang.String redPacketTypeDeductible = null;
        int tagVisibility = 0;
        boolean redPacketIsSuperpositionEquals1 = false;
        boolean redPacketTypeDeductibleEquals3 = false;
        boolean redPacketTypeDeductibleNotEquals3 = false;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                // With a null red packet both strings stay null, so both equals checks are false;
                // the item then shows the not_multiple text, hides layoutTag and shows
                // layoutBottom.
                if (redPacket != null) {
                    // read redPacket.isSuperposition
                    redPacketIsSuperposition = redPacket.is_superposition;
                    // read redPacket.typeDeductible
                    redPacketTypeDeductible = redPacket.type_deductible;
                }


                // read ("1").equals(redPacket.isSuperposition)
                redPacketIsSuperpositionEquals1 = ("1").equals(redPacketIsSuperposition);
                // read ("3").equals(redPacket.typeDeductible)
                redPacketTypeDeductibleEquals3 = ("3").equals(redPacketTypeDeductible);
                if((dirtyFlags & 0x6L) != 0) {
                    if(redPacketIsSuperpositionEquals1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(redPacketTypeDeductibleEquals3) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read !redPacketTypeDeductibleEquals3
                redPacketTypeDeductibleNotEquals3 = !redPacketTypeDeductibleEquals3;

                // Example: is_superposition "1" and type_deductible "3" give the multiple string,
                // tagVisibility VISIBLE and bottomVisibility GONE. Any other type_deductible, such
                // as "2", swaps the two visibilities. The checks are exact string matches, so " 3"
                // or "03" does not count as 3.
                multipleText = redPacketIsSuperpositionEquals1 ? tvRedPacketMultiple.getResources().getString(R.string.multiple) : tvRedPacketMultiple.getResources().getString(R.string.not_multiple);
                // read redPacketTypeDeductibleEquals3 ? View.VISIBLE : View.GONE
                tagVisibility = (redPacketTypeDeductibleEquals3) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                if((dirtyFlags & 0x6L) != 0) {
                    if(redPacketTypeDeductibleNotEquals3) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read !redPacketTypeDeductibleEquals3 ? View.VISIBLE : View.GONE
                bottomVisibility = (redPacketTypeDeductibleNotEquals3) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }

                // Read whenever any bit is dirty, because the name and date texts depend on both
                // the presenter and the red packet. A presenter-only change (0x1) must still see
                // the current red packet.
                if (redPacket != null) {
                    // read redPacket.typeCashgift
                    redPacketTypeCashgift = redPacket.type_cashgift;
                    // read redPacket.validDate
                    redPacketValidDate = redPacket.valid_date;
                }

                // With no presenter both texts stay null, and null is what gets passed to setText
                // for the validity and name views.
                if (presenter != null) {
                    // read presenter.getTypeName(redPacket.typeCashgift)
                    typeNameText = presenter.getTypeName(redPacketTypeCashgift);
                    // read presenter.formatValidDate(redPacket.validDate)
                    validDateText = presenter.formatValidDate(redPacketValidDate);
                }
        }
        // Visibility and the multiple label depend only on the red packet. A presenter-only change
        // skips them.
        if ((dirtyFlags & 0x6L) != 0) {

            // layoutBottom and layoutTag always get opposite visibilities, because one uses the
            // equals-3 result and the other uses its negation.
            this.layoutBottom.setVisibility(bottomVisibility);
            this.layoutTag.setVisibility(tagVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedPacketMultiple, multipleText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both texts are rewritten on any dirty bit, and they are set to null when the
            // presenter is unset.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedPacketValid, validDateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedPacketName, typeNameText);
        }
    }

    public static RedPacketItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RedPacketItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.item_red_packet into the given parent; the variables are still null
        // until a setter or setVariable supplies them.
        return android.databinding.DataBindingUtil.<RedPacketItemBinding>inflate(inflater, com.garvetor.ULife.R.layout.item_red_packet, root, attachToRoot, bindingComponent);
    }

    public static RedPacketItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RedPacketItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the new view is checked by bind before the binding exists.
        return bind(inflater.inflate(com.garvetor.ULife.R.layout.item_red_packet, null, false), bindingComponent);
    }

    public static RedPacketItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RedPacketItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from item_red_packet carries this tag; any other view, or a null
        // tag, throws.
        if (!"layout/item_red_packet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RedPacketItemBinding(bindingComponent, view);
    }
}
