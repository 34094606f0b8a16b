/*
 * Holds the views of the relation-info layout and keeps its text views in step with two contacts
 * and two option lists. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits and rewrites only the views whose
 * inputs changed. A relationship code becomes a label by indexing into the matching option list,
 * so the relation text depends on both the contact and its list. The static inflate and bind
 * methods create instances, and the constructor's invalidateAll call makes the first pass refresh
 * every view.
 */
package com.garvetor.ULife.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.RelationInfo;

import java.util.List;

/**
 * Binds two RelationInfo contacts and two option lists to six text views. The first contact fills
 * tvFirstRelation, tvFirstName and tvFirstPhone. The second fills the matching tvSecond* views.
 */
public class RelationInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots in the bindings array; only the layout and the submit button
     * are found by id, in slots 7 and 8.
     */
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout relationInfoLayout;
    public final Button submitButton;
    private List<String> mFirstRelationOptions;
    private RelationInfo mFirstContact;
    private final RelativeLayout relationInfoRoot;
    private List<String> mSecondRelationOptions;
    private RelationInfo mSecondContact;
    public final View rootLayout;
    public final TextView tvFirstName;
    public final TextView tvSecondName;
    public final TextView tvFirstPhone;
    public final TextView tvSecondPhone;
    public final TextView tvFirstRelation;
    public final TextView tvSecondRelation;
    /**
     * Bit set of pending changes: 1 is the first contact, 2 the second contact, 4 the first
     * options, 8 the second options and 16 a full refresh. It starts at -1, with every bit set,
     * until the constructor's invalidateAll replaces it with 16.
     */
    private long mDirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.activity_relation_info, 7);
        viewsWithIds.put(R.id.btn_submit, 8);
    }

    public RelationInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the inflated tree into nine slots: slot 0 is the root, slots 1 to 6 are the six
        // text views, and slots 7 and 8 are the views listed in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.relationInfoLayout = (LinearLayout) bindings[7];
        this.submitButton = (Button) bindings[8];
        this.relationInfoRoot = (RelativeLayout) bindings[0];
        this.relationInfoRoot.setTag(null);
        // rootLayout and relationInfoRoot both hold slot 0, so they are one view, and this second
        // setTag(null) acts on the view already cleared above.
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFirstRelation = (TextView) bindings[1];
        this.tvFirstRelation.setTag(null);
        this.tvSecondRelation = (TextView) bindings[4];
        this.tvSecondRelation.setTag(null);
        this.tvFirstName = (TextView) bindings[2];
        this.tvFirstName.setTag(null);
        this.tvSecondName = (TextView) bindings[5];
        this.tvSecondName.setTag(null);
        this.tvFirstPhone = (TextView) bindings[3];
        this.tvFirstPhone.setTag(null);
        this.tvSecondPhone = (TextView) bindings[6];
        this.tvSecondPhone.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first binding pass writes all six text views, hints
        // included, even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 16 is part of every mask that executeBindings tests (17,
            // 18, 21 and 26), so this bit alone forces a full refresh.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a binding pass clears the flags, and true again after
            // any setter or invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Routes by variable id: 9 and 10 are the option lists, 12 and 13 the contacts. Any other
        // id returns false and leaves the state unchanged. A value of the wrong type fails with
        // ClassCastException at the cast.
        switch (variableId) {
            case 9:
                setFirstRelationOptions((List) variable);
                break;
            case 10:
                setSecondRelationOptions((List) variable);
                break;
            case 12:
                setFirstContact((RelationInfo) variable);
                break;
            case 13:
                setSecondContact((RelationInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFirstContact(RelationInfo firstContact) {
        // The field is written before the dirty bit is set, so a pass triggered by this call reads
        // the new contact. Bit 1 is in masks 17 and 21, which refreshes the first name, phone and
        // relation.
        this.mFirstContact = firstContact;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public RelationInfo getFirstContact() {
        return this.mFirstContact;
    }

    public void setSecondContact(RelationInfo secondContact) {
        this.mSecondContact = secondContact;
        synchronized (this) {
            // Bit 2 is in masks 18 and 26, which refreshes the second name, phone and relation
            // views.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public RelationInfo getSecondContact() {
        return this.mSecondContact;
    }

    public void setFirstRelationOptions(List<String> firstRelationOptions) {
        this.mFirstRelationOptions = firstRelationOptions;
        synchronized (this) {
            // Bit 4 appears only in mask 21, so new first options redraw the first relation text
            // but not the first name or phone.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public List<String> getFirstRelationOptions() {
        return this.mFirstRelationOptions;
    }

    public void setSecondRelationOptions(List<String> secondRelationOptions) {
        this.mSecondRelationOptions = secondRelationOptions;
        synchronized (this) {
            // Bit 8 appears only in mask 26, so new second options redraw only the second relation
            // text.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public List<String> getSecondRelationOptions() {
        return this.mSecondRelationOptions;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so the setters and invalidateAll are the only things
        // that mark this binding dirty.
        return false;
    }

    // Each text view shows the selection hint until its value is present.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed under the lock. A setter called during this pass
            // therefore sets a fresh bit and schedules another pass, and its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String secondNameText = null;
        String secondPhone = null;
        String firstName = null;
        String firstPhone = null;
        // Each field is read into a local once, so the rest of the pass works on the values seen
        // here.
        RelationInfo firstContact = this.mFirstContact;
        String secondPhoneText = null;
        String firstPhoneText = null;
        String firstRelation = null;
        RelationInfo secondContact = this.mSecondContact;
        String firstRelationValue = null;
        boolean secondNameIsEntered = false;
        boolean secondPhoneIsEntered = false;
        boolean firstPhoneIsEntered = false;
        List<String> firstRelationOptions = this.mFirstRelationOptions;
        boolean firstNameIsEntered = false;
        List<String> secondRelationOptions = this.mSecondRelationOptions;
        String secondName = null;
        String secondRelation = null;
        String firstNameText = null;
        boolean firstRelationIsEntered = false;
        boolean secondRelationIsEntered = false;
        // 21 is 16|4|1: a full refresh, new first options or a new first contact.
        if ((21 & dirtyFlags) != 0) {
            // 17 is 16|1: the name and phone depend only on the contact, so they are skipped when
            // only bit 4 (new options) is set.
            if ((17 & dirtyFlags) != 0) {
                if (firstContact != null) {
                    firstName = firstContact.contact_name;
                    firstPhone = firstContact.contact_mobile;
                }
                if (firstName != null) {
                    firstNameIsEntered = true;
                } else {
                    firstNameIsEntered = false;
                }
                if (firstPhone != null) {
                    firstPhoneIsEntered = true;
                } else {
                    firstPhoneIsEntered = false;
                }
                if ((17 & dirtyFlags) != 0) {
                    if (firstNameIsEntered) {
                        dirtyFlags |= 65536;
                    } else {
                        dirtyFlags |= 32768;
                    }
                }
                if ((17 & dirtyFlags) != 0) {
                    if (firstPhoneIsEntered) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
            }
            // The relationship is read outside the 17 check because a change to the options alone
            // (bit 4) must still recompute the relation label.
            if (firstContact != null) {
                firstRelation = firstContact.relationship;
            }
            if (firstRelation != null) {
                firstRelationIsEntered = true;
            } else {
                firstRelationIsEntered = false;
            }
            if ((21 & dirtyFlags) != 0) {
                if (firstRelationIsEntered) {
                    // Bit 4096 is set only when a relationship string exists, and it gates the
                    // parse below, so a null relationship never reaches Integer.parseInt.
                    dirtyFlags |= 4096;
                } else {
                    dirtyFlags |= 2048;
                }
            }
        }
        // 26 is 16|8|2: a full refresh, new second options or a new second contact. Mask 18 (16|2)
        // below covers the second name and phone.
        if ((26 & dirtyFlags) != 0) {
            if ((18 & dirtyFlags) != 0) {
                if (secondContact != null) {
                    secondPhone = secondContact.contact_mobile;
                    secondName = secondContact.contact_name;
                }
                if (secondPhone != null) {
                    secondPhoneIsEntered = true;
                } else {
                    secondPhoneIsEntered = false;
                }
                if (secondName != null) {
                    secondNameIsEntered = true;
                } else {
                    secondNameIsEntered = false;
                }
                if ((18 & dirtyFlags) != 0) {
                    if (secondPhoneIsEntered) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                if ((18 & dirtyFlags) != 0) {
                    if (secondNameIsEntered) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
            }
            // Read outside the 18 check for the same reason as the first relationship: new second
            // options alone must still recompute this label.
            if (secondContact != null) {
                secondRelation = secondContact.relationship;
            }
            if (secondRelation != null) {
                secondRelationIsEntered = true;
            } else {
                secondRelationIsEntered = false;
            }
            if ((26 & dirtyFlags) != 0) {
                if (secondRelationIsEntered) {
                    // Like 4096, bit 16384 is set only for a non-null second relationship and
                    // guards the parse below.
                    dirtyFlags |= 16384;
                } else {
                    dirtyFlags |= 8192;
                }
            }
        }
        if ((18 & dirtyFlags) != 0) {
            secondNameText = secondNameIsEntered ? secondName : this.tvSecondName.getResources().getString(R.string.hint_click_to_select);
            secondPhoneText = secondPhoneIsEntered ? secondPhone : this.tvSecondPhone.getResources().getString(R.string.hint_click_to_select);
        }
        if ((4096 & dirtyFlags) != 0) {
            // First-list codes start at 1: relationship "1" gives index 0 and "3" gives index 2. A
            // code that is not an integer string throws NumberFormatException here.
            int firstRelationIndex = Integer.parseInt(firstRelation) - 1;
            // With no options list set, the label stays null and null is passed to setText instead
            // of the hint.
            if (firstRelationOptions != null) {
                firstRelationValue = getFromList(firstRelationOptions, firstRelationIndex);
            }
        }
        if ((17 & dirtyFlags) != 0) {
            firstPhoneText = firstPhoneIsEntered ? firstPhone : this.tvFirstPhone.getResources().getString(R.string.hint_click_to_select);
            firstNameText = firstNameIsEntered ? firstName : this.tvFirstName.getResources().getString(R.string.hint_click_to_select);
        }
        String secondRelationValue = null;
        if ((16384 & dirtyFlags) != 0) {
            // The second list is offset by 4: relationship "4" gives index 0 and "6" gives index
            // 2, so the two lists are indexed from different code ranges.
            int secondRelationIndex = Integer.parseInt(secondRelation) - 4;
            if (secondRelationOptions != null) {
                secondRelationValue = getFromList(secondRelationOptions, secondRelationIndex);
            }
        }
        // When the first-relation inputs did not change, the text stays null and the setText below
        // is skipped, so the view keeps its current text.
        String firstRelationText = (21 & dirtyFlags) != 0
                ? firstRelationIsEntered ? firstRelationValue : this.tvFirstRelation.getResources().getString(R.string.hint_click_to_select)
                : null;
        String secondRelationText = (26 & dirtyFlags) != 0
                ? secondRelationIsEntered ? secondRelationValue : this.tvSecondRelation.getResources().getString(R.string.hint_click_to_select)
                : null;
        if ((21 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvFirstRelation, firstRelationText);
        }
        if ((26 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvSecondRelation, secondRelationText);
        }
        if ((17 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvFirstName, firstNameText);
            TextViewBindingAdapter.setText(this.tvFirstPhone, firstPhoneText);
        }
        if ((18 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvSecondName, secondNameText);
            TextViewBindingAdapter.setText(this.tvSecondPhone, secondPhoneText);
        }
    }

    public static RelationInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and passes the caller's parent and attach flag
        // through unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RelationInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates by layout resource id through DataBindingUtil and casts the resulting binding
        // to this class.
        return (RelationInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_relation_info, root, attachToRoot, bindingComponent);
    }

    public static RelationInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RelationInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, which checks the root's tag before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_relation_info, null, false), bindingComponent);
    }

    public static RelationInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RelationInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Any other tag, or none, throws
        // RuntimeException with the tag that was found.
        if ("layout/activity_relation_info_0".equals(view.getTag())) {
            return new RelationInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
