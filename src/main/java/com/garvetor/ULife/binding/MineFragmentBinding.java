package com.garvetor.ULife.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.MineFragment;

/**
 * Binds the fragment_mine layout to a MineFragment. The avatar and the seven frames each get a
 * listener that forwards clicks to one handler method on the bound fragment. Dirty bit 0x1 tracks
 * the data variable and 0x2 marks a full refresh, as in the flag mapping at the end of the class.
 */
public class MineFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =  null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views listed here have ids but no binding tag. The values 9 and 10 are their slots in
        // the bindings array read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_phone, 10);
    }
    public final android.widget.ImageView avatar;
    private final android.widget.LinearLayout llRoot;
    private final android.widget.FrameLayout framOne;
    private final android.widget.FrameLayout frameTwo;
    private final android.widget.FrameLayout frameThree;
    private final android.widget.FrameLayout frameFour;
    private final android.widget.FrameLayout frameFive;
    private final android.widget.FrameLayout frameSix;
    private final android.widget.FrameLayout frameSeven;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPhone;
    private com.garvetor.ULife.bank.MineFragment data;
    /**
     * The listener fields live across passes, so each listener is created once and then only
     * re-pointed at the current data.
     */
    private OnClickListenerImpl framOneOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 frameTwoOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 frameThreeOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 frameFourOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 frameFiveOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 frameSixOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 frameSevenOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 avatarOnClickAndroidViewViewOnClickListener;
    // runtime data bindings
    private long mDirtyFlags = -1L;

    public MineFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 is the slot count: root 0, avatar 1, the seven frames 2 to 8, and tvName and tvPhone
        // 9 and 10. It must stay one more than the highest index used below.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[1];
        // Each tagged view has its tag set to null once captured. tvName and tvPhone come in
        // through sViewsWithIds and keep theirs.
        this.avatar.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.framOne = (FrameLayout) bindings[2];
        this.framOne.setTag(null);
        this.frameTwo = (FrameLayout) bindings[3];
        this.frameTwo.setTag(null);
        this.frameThree = (FrameLayout) bindings[4];
        this.frameThree.setTag(null);
        this.frameFour = (FrameLayout) bindings[5];
        this.frameFour.setTag(null);
        this.frameFive = (FrameLayout) bindings[6];
        this.frameFive.setTag(null);
        this.frameSix = (FrameLayout) bindings[7];
        this.frameSix.setTag(null);
        this.frameSeven = (FrameLayout) bindings[8];
        this.frameSeven.setTag(null);
        this.tvName = (TextView) bindings[9];
        this.tvPhone = (TextView) bindings[10];
        setRootTag(root);
        // Marking everything dirty comes last, after every view field has been assigned.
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
            // Variable id 4 is the only one this layout accepts. Any other id returns false,
            // telling the caller it was not applied.
            case 4: // data
                setData((com.garvetor.ULife.bank.MineFragment) variable);
                return true;
        }
        return false;
    }

    /**
     * The fragment is stored before bit 0x1 is set, so a pass that sees the bit reads the new
     * value. Null is accepted, and the next pass then clears all eight click listeners.
     */
    public void setData(com.garvetor.ULife.bank.MineFragment data) {
        this.data = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Flags are copied and zeroed under the lock. A setData that lands during the pass sets a
        // fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.garvetor.ULife.bank.MineFragment data = this.data;
        OnClickListenerImpl framOneOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 frameTwoOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 frameThreeOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 frameFourOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 frameFiveOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 frameSixOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 frameSevenOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 avatarOnClickAndroidViewViewOnClickListener = null;

        // Either bit 0x1 (data) or 0x2 (refresh) rebuilds the listeners. With data null, all eight
        // locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.onClickInfo(view)
                    framOneOnClickAndroidViewViewOnClickListener = ((this.framOneOnClickAndroidViewViewOnClickListener == null) ? (this.framOneOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.framOneOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickSuggestion(view)
                    frameTwoOnClickAndroidViewViewOnClickListener = ((this.frameTwoOnClickAndroidViewViewOnClickListener == null) ? (this.frameTwoOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.frameTwoOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickHelp(view)
                    frameThreeOnClickAndroidViewViewOnClickListener = ((this.frameThreeOnClickAndroidViewViewOnClickListener == null) ? (this.frameThreeOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.frameThreeOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickOrderList(view)
                    frameFourOnClickAndroidViewViewOnClickListener = ((this.frameFourOnClickAndroidViewViewOnClickListener == null) ? (this.frameFourOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : this.frameFourOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickSetting(view)
                    frameFiveOnClickAndroidViewViewOnClickListener = ((this.frameFiveOnClickAndroidViewViewOnClickListener == null) ? (this.frameFiveOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : this.frameFiveOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickBankList(view)
                    frameSixOnClickAndroidViewViewOnClickListener = ((this.frameSixOnClickAndroidViewViewOnClickListener == null) ? (this.frameSixOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : this.frameSixOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickAbout(view)
                    frameSevenOnClickAndroidViewViewOnClickListener = ((this.frameSevenOnClickAndroidViewViewOnClickListener == null) ? (this.frameSevenOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : this.frameSevenOnClickAndroidViewViewOnClickListener).setValue(data);

                    // read data.onClickHeader(view)
                    avatarOnClickAndroidViewViewOnClickListener = ((this.avatarOnClickAndroidViewViewOnClickListener == null) ? (this.avatarOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : this.avatarOnClickAndroidViewViewOnClickListener).setValue(data);

                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // A null listener replaces the previous one, so once data is null the views stop
                // forwarding clicks to an older fragment.
                this.avatar.setOnClickListener(avatarOnClickAndroidViewViewOnClickListener);
                this.framOne.setOnClickListener(framOneOnClickAndroidViewViewOnClickListener);
                this.frameFive.setOnClickListener(frameFiveOnClickAndroidViewViewOnClickListener);
                this.frameFour.setOnClickListener(frameFourOnClickAndroidViewViewOnClickListener);
                this.frameSeven.setOnClickListener(frameSevenOnClickAndroidViewViewOnClickListener);
                this.frameSix.setOnClickListener(frameSixOnClickAndroidViewViewOnClickListener);
                this.frameThree.setOnClickListener(frameThreeOnClickAndroidViewViewOnClickListener);
                this.frameTwo.setOnClickListener(frameTwoOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MineFragment value;
        /**
         * Returns null for a null fragment, so the caller stores no listener at all. Otherwise it
         * returns itself for reuse on later passes.
         */
        public OnClickListenerImpl setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickInfo(view); 
        }
    }
    /**
     * Attached to frameTwo and forwards to onClickSuggestion. setValue follows the same null rule
     * as OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MineFragment value;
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
     * Attached to frameThree and forwards to onClickHelp.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private MineFragment value;
        public OnClickListenerImpl2 setValue(MineFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickHelp(view); 
        }
    }
    /**
     * Attached to frameFour and forwards to onClickOrderList.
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
     * Attached to frameFive and forwards to onClickSetting.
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
     * Attached to frameSix and forwards to onClickBankList.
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
     * Attached to frameSeven and forwards to onClickAbout.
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
            this.value.onClickHeader(view); 
        }
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (MineFragmentBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot, bindingComponent);
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.fragment_mine, null, false), bindingComponent);
    }
    public static MineFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MineFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_mine_0". Any other tag, or none, throws
        // before a binding is built, so a view from another layout is never cast into these
        // fields.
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
