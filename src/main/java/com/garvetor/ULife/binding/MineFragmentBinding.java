/*
 * Connects the fragment_mine layout to a MineFragment so that tapping the avatar or any of the
 * seven menu frames calls the matching onClick method on that object. setData stores the object,
 * sets bit 0x1 and requests a rebind. executeBindings then fills one reusable listener per view
 * from that object and attaches them. With null data every listener is removed. tvName and tvPhone
 * are only exposed as fields, and nothing here writes to them. The object itself is not observed,
 * so only another setData call or invalidateAll causes a new pass.
 */
package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.MineFragment;

public class MineFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indices 9 and 10 follow the nine views in slots 0 to 8 that carry layout tags, so
        // mapBindings places the two id-only views after them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_phone, 10);
    }
    public final android.widget.ImageView avatar;
    private final android.widget.LinearLayout llRoot;
    private final android.widget.FrameLayout frameInfo;
    private final android.widget.FrameLayout frameSuggestion;
    private final android.widget.FrameLayout frameHelp;
    private final android.widget.FrameLayout frameOrderList;
    private final android.widget.FrameLayout frameSetting;
    private final android.widget.FrameLayout frameBankList;
    private final android.widget.FrameLayout frameAbout;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPhone;
    /**
     * Set only through setData or setVariable. It may be null, and then every click listener is
     * removed on the next pass.
     */
    private com.garvetor.ULife.bank.MineFragment data;
    /**
     * One cached listener per clickable view. Each one is created on first use and is then only
     * pointed at the current data, so rebinding with a new object reuses the same instances.
     */
    private OnClickListenerImpl frameInfoOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 frameSuggestionOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 frameHelpOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 frameOrderListOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 frameSettingOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 frameBankListOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 frameAboutOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 avatarOnClickAndroidViewViewOnClickListener;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public MineFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local fields are observed, so changes inside MineFragment never mark this binding
        // dirty.
        super(bindingComponent, root, 0);
        // Eleven slots: the root, the avatar and the seven frames, all found by tag, then tvName
        // and tvPhone, found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[1];
        // Every view that gets a click listener was found by its tag, so each of those tags is
        // cleared here. tvName and tvPhone keep theirs.
        this.avatar.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.frameInfo = (FrameLayout) bindings[2];
        this.frameInfo.setTag(null);
        this.frameSuggestion = (FrameLayout) bindings[3];
        this.frameSuggestion.setTag(null);
        this.frameHelp = (FrameLayout) bindings[4];
        this.frameHelp.setTag(null);
        this.frameOrderList = (FrameLayout) bindings[5];
        this.frameOrderList.setTag(null);
        this.frameSetting = (FrameLayout) bindings[6];
        this.frameSetting.setTag(null);
        this.frameBankList = (FrameLayout) bindings[7];
        this.frameBankList.setTag(null);
        this.frameAbout = (FrameLayout) bindings[8];
        this.frameAbout.setTag(null);
        this.tvName = (TextView) bindings[9];
        this.tvPhone = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so only the refresh bit 0x2 is left set. Any earlier
            // 0x1 is still covered, because executeBindings() tests the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is pending, including the initial -1L before invalidateAll() first
            // runs.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {

        switch (variableId) {
            // Id 4 is the data variable. The cast throws ClassCastException if the value is not a
            // MineFragment. A null value is accepted and detaches the listeners.
            case 4: // data
                setData((com.garvetor.ULife.bank.MineFragment) variable);
                return true;
        }
        return false;
    }

    /**
     * No updateRegistration call is made, unlike an observable variable, so only this setter marks
     * data dirty.
     */
    public void setData(com.garvetor.ULife.bank.MineFragment data) {
        this.data = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anything listening to this binding that property 4 changed. Then the rebind is
        // scheduled, and executeBindings runs later, not inside this call.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.garvetor.ULife.bank.MineFragment getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // data is read once into a local, so all eight listeners in this pass point at the same
        // object even if setData runs meanwhile.
        com.garvetor.ULife.bank.MineFragment data = this.data;
        OnClickListenerImpl frameInfoOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 frameSuggestionOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 frameHelpOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 frameOrderListOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 frameSettingOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 frameBankListOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 frameAboutOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 avatarOnClickAndroidViewViewOnClickListener = null;

        // Both bits lead to the same work. For example, setData gives 0x1 and invalidateAll gives
        // 0x2, and either one rewires every listener.
        if ((dirtyFlags & 0x3L) != 0) {

                // With data null, all eight locals stay null, and the later block passes null to
                // setOnClickListener, which removes the handlers.
                if (data != null) {
                    // read data.onClickInfo(view)
                    frameInfoOnClickAndroidViewViewOnClickListener = ((this.frameInfoOnClickAndroidViewViewOnClickListener == null) ? (this.frameInfoOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.frameInfoOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickSuggestion(view)
                    frameSuggestionOnClickAndroidViewViewOnClickListener = ((this.frameSuggestionOnClickAndroidViewViewOnClickListener == null) ? (this.frameSuggestionOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.frameSuggestionOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickHelp(view)
                    frameHelpOnClickAndroidViewViewOnClickListener = ((this.frameHelpOnClickAndroidViewViewOnClickListener == null) ? (this.frameHelpOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.frameHelpOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickOrderList(view)
                    frameOrderListOnClickAndroidViewViewOnClickListener = ((this.frameOrderListOnClickAndroidViewViewOnClickListener == null) ? (this.frameOrderListOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : this.frameOrderListOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickSetting(view)
                    frameSettingOnClickAndroidViewViewOnClickListener = ((this.frameSettingOnClickAndroidViewViewOnClickListener == null) ? (this.frameSettingOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : this.frameSettingOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickBankList(view)
                    frameBankListOnClickAndroidViewViewOnClickListener = ((this.frameBankListOnClickAndroidViewViewOnClickListener == null) ? (this.frameBankListOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : this.frameBankListOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickAbout(view)
                    frameAboutOnClickAndroidViewViewOnClickListener = ((this.frameAboutOnClickAndroidViewViewOnClickListener == null) ? (this.frameAboutOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : this.frameAboutOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickHeader(view)
                    avatarOnClickAndroidViewViewOnClickListener = ((this.avatarOnClickAndroidViewViewOnClickListener == null) ? (this.avatarOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : this.avatarOnClickAndroidViewViewOnClickListener).setValue(data);

                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // The calls run on each pass with a set bit, whether or not data changed. Setting
                // the same cached instance again changes nothing visible.
                this.avatar.setOnClickListener(avatarOnClickAndroidViewViewOnClickListener);
                this.frameInfo.setOnClickListener(frameInfoOnClickAndroidViewViewOnClickListener);
                this.frameSetting.setOnClickListener(frameSettingOnClickAndroidViewViewOnClickListener);
                this.frameOrderList.setOnClickListener(frameOrderListOnClickAndroidViewViewOnClickListener);
                this.frameAbout.setOnClickListener(frameAboutOnClickAndroidViewViewOnClickListener);
                this.frameBankList.setOnClickListener(frameBankListOnClickAndroidViewViewOnClickListener);
                this.frameHelp.setOnClickListener(frameHelpOnClickAndroidViewViewOnClickListener);
                this.frameSuggestion.setOnClickListener(frameSuggestionOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Keeps the last non-null object given through setValue. Views receive this instance only
         * from a pass with non-null data, and a null pass detaches it instead of calling setValue.
         */
        private MineFragment value;
        public OnClickListenerImpl setValue(MineFragment value) {
            this.value = value;
            // Returning null when value is null means a caller that uses the result directly as a
            // listener removes the handler instead of attaching one with nothing behind it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The view is passed on unchanged, so the handler can tell which view was tapped.
            this.value.onClickInfo(view); 
        }
    }
    /**
     * Attached to frameSuggestion and forwards to onClickSuggestion. setValue follows the same null rule
     * as OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MineFragment value;
        /**
         * A null value returns null here too, so this listener is attached only when a
         * MineFragment is present.
         */
        public OnClickListenerImpl1 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickSuggestion(view); 
        }
    }
    /**
     * Attached to frameHelp and forwards to onClickHelp.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl2 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The value it uses is the one from the latest pass with non-null data.
            this.value.onClickHelp(view); 
        }
    }
    /**
     * Attached to frameOrderList and forwards to onClickOrderList.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl3 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickOrderList(view); 
        }
    }
    /**
     * Attached to frameSetting and forwards to onClickSetting.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl4 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickSetting(view); 
        }
    }
    /**
     * Attached to frameBankList and forwards to onClickBankList.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl5 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickBankList(view); 
        }
    }
    /**
     * Attached to frameAbout and forwards to onClickAbout.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl6 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickAbout(view); 
        }
    }
    /**
     * Attached to avatar and forwards to onClickHeader.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl7 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Reached from a tap on avatar, which was set in slot 1 by the constructor.
            this.value.onClickHeader(view); 
        }
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast depends on R.layout.fragment_mine mapping to this binding class in
        // DataBindingUtil.
        return (MineFragmentBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then reuses bind so that the tag check
        // runs.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }
    public static MineFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal the layout marker exactly. A different layout's view or a null tag
        // throws before any mapping happens.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
