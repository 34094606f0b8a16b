/*
 * Keeps the school-info form views in step with a SchoolInfo record and two option lists. Setters
 * store a value, set a dirty bit and request a rebind. executeBindings then takes the bits, reads
 * the record's fields, and writes the four text views and the visibility of the school-name text
 * view and its edit field. Status and education codes become labels by indexing into their option
 * lists, and a missing value falls back to a hint string. The constructor's invalidateAll forces
 * the first full pass.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.SchoolInfo;

import java.util.List;

public class SchoolInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the submit button is found by id, in slot 6; the other views come from slots 0 to 5.
     */
    private static final SparseIntArray viewsWithIds;
    public final Button submitButton;
    public final EditText etSchoolName;
    private SchoolInfo mSchoolInfo;
    private List<String> mStatusOptions;
    private List<String> mEducationOptions;
    public final LinearLayout rootLayout;
    /**
     * Bits: 1 is the status options, 2 the school record, 4 the education options and 8 a full
     * refresh. The value is -1 until the constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1;
    public final TextView tvEduBackground;
    public final TextView tvEduStatus;
    public final TextView tvSchool;
    public final TextView tvSchoolArea;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_submit, 6);
    }

    public SchoolInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton = (Button) bindings[6];
        // The edit field is located here, but no binding pass writes its text; executeBindings
        // only changes its visibility.
        this.etSchoolName = (EditText) bindings[5];
        this.etSchoolName.setTag(null);
        this.tvEduBackground = (TextView) bindings[1];
        this.tvEduBackground.setTag(null);
        this.tvEduStatus = (TextView) bindings[2];
        this.tvEduStatus.setTag(null);
        this.tvSchool = (TextView) bindings[4];
        this.tvSchool.setTag(null);
        this.tvSchoolArea = (TextView) bindings[3];
        this.tvSchoolArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 belongs to every mask tested in executeBindings (15, 10, 11 and 14), so this bit
            // alone redraws every bound view.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Routes by variable id: 7 is the education options, 8 the status options and 16 the
        // school record. Any other id returns false with nothing changed.
        switch (variableId) {
            case 7:
                setEducationOptions((List) variable);
                break;
            case 8:
                setStatusOptions((List) variable);
                break;
            case 16:
                setSchoolInfo((SchoolInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setStatusOptions(List<String> statusOptions) {
        this.mStatusOptions = statusOptions;
        synchronized (this) {
            // Bit 1 is only in mask 11, so new status options redraw just the status text.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public List<String> getStatusOptions() {
        return this.mStatusOptions;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.mSchoolInfo = schoolInfo;
        synchronized (this) {
            // Bit 2 is in masks 10, 11 and 14, so a new record refreshes every bound view,
            // including both visibilities.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public SchoolInfo getSchoolInfo() {
        return this.mSchoolInfo;
    }

    public void setEducationOptions(List<String> educationOptions) {
        this.mEducationOptions = educationOptions;
        synchronized (this) {
            // Bit 4 is only in mask 14, so new education options redraw just the education text.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public List<String> getEducationOptions() {
        return this.mEducationOptions;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Each text view shows the selection hint until its value is present.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String schoolNameText = null;
        boolean statusIsEntered = false;
        String statusValue = null;
        String areaText = null;
        boolean schoolNameIsEntered = false;
        List<String> statusOptions = this.mStatusOptions;
        boolean educationIsEntered = false;
        int schoolNameVisibility = 0;
        String area = null;
        boolean areaIsEntered = false;
        String schoolName = null;
        SchoolInfo schoolInfo = this.mSchoolInfo;
        List<String> educationOptions = this.mEducationOptions;
        String status = null;
        String education = null;
        String educationValue = null;
        int schoolNameInputVisibility = 0;
        // 15 is 8|4|2|1, any change at all. The inner masks then pick the pieces that depend on
        // what actually changed.
        if ((15 & dirtyFlags) != 0) {
            // 10 is 8|2: the school name, area and the visibility switch depend only on the
            // record, not on either option list.
            if ((10 & dirtyFlags) != 0) {
                boolean shouldEnter;
                if (schoolInfo != null) {
                    shouldEnter = schoolInfo.shouldEnter();
                    area = schoolInfo.area;
                    schoolName = schoolInfo.school_name;
                } else {
                    // With no record, shouldEnter is false, so the text view shows with the hint
                    // and the edit field is hidden.
                    shouldEnter = false;
                }
                if ((10 & dirtyFlags) != 0) {
                    if (shouldEnter) {
                        dirtyFlags |= 2048;
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 1024;
                        dirtyFlags |= 16384;
                    }
                }
                // Exactly one of tvSchool and etSchoolName shows. When shouldEnter is true, the
                // input shows and the text view hides.
                schoolNameVisibility = shouldEnter ? View.GONE : View.VISIBLE;
                schoolNameInputVisibility = shouldEnter ? View.VISIBLE : View.GONE;
                if (area != null) {
                    areaIsEntered = true;
                } else {
                    areaIsEntered = false;
                }
                if (schoolName != null) {
                    schoolNameIsEntered = true;
                } else {
                    schoolNameIsEntered = false;
                }
                if ((10 & dirtyFlags) != 0) {
                    if (areaIsEntered) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if ((10 & dirtyFlags) != 0) {
                    if (schoolNameIsEntered) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
            }
            // 11 is 8|2|1: the status depends on the record and on the status options.
            if ((11 & dirtyFlags) != 0) {
                if (schoolInfo != null) {
                    status = schoolInfo.status;
                }
                if (status != null) {
                    statusIsEntered = true;
                } else {
                    statusIsEntered = false;
                }
                if ((11 & dirtyFlags) != 0) {
                    if (statusIsEntered) {
                        // Bit 128 is set only when a status string exists, and it gates the parse
                        // below, so a null status never reaches Integer.parseInt.
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
            }
            // 14 is 8|4|2: the education depends on the record and on the education options.
            if ((14 & dirtyFlags) != 0) {
                if (schoolInfo != null) {
                    education = schoolInfo.education;
                }
                if (education != null) {
                    educationIsEntered = true;
                } else {
                    educationIsEntered = false;
                }
                if ((14 & dirtyFlags) != 0) {
                    if (educationIsEntered) {
                        // Like 128, bit 8192 marks a non-null education and gates its parse below.
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
            }
        }
        if ((10 & dirtyFlags) != 0) {
            schoolNameText = schoolNameIsEntered ? schoolName : this.tvSchool.getResources().getString(R.string.hint_click_to_select);
            areaText = areaIsEntered ? area : this.tvSchoolArea.getResources().getString(R.string.hint_click_to_select);
        }
        if ((128 & dirtyFlags) != 0) {
            // Status codes index the list directly: "0" gives index 0 and "2" gives index 2. A
            // code that is not an integer string throws NumberFormatException.
            int statusIndex = Integer.parseInt(status);
            if (statusOptions != null) {
                statusValue = getFromList(statusOptions, statusIndex);
            }
        }
        if ((8192 & dirtyFlags) != 0) {
            // Education codes start at 1: "1" gives index 0 and "3" gives index 2, unlike the
            // zero-based status codes.
            int educationIndex = Integer.parseInt(education) - 1;
            if (educationOptions != null) {
                educationValue = getFromList(educationOptions, educationIndex);
            }
        }
        // Stays null when mask 11 is clear, and the setText for the status view is then skipped as
        // well.
        String statusText = (11 & dirtyFlags) != 0
                ? statusIsEntered ? statusValue : this.tvEduStatus.getResources().getString(R.string.hint_click_to_select)
                : null;
        String educationText = (14 & dirtyFlags) != 0
                ? educationIsEntered ? educationValue : this.tvEduBackground.getResources().getString(R.string.hint_click_to_select)
                : null;
        if ((10 & dirtyFlags) != 0) {
            // Both visibilities are written under the same mask as the school text, so the pair is
            // always updated together.
            this.etSchoolName.setVisibility(schoolNameInputVisibility);
            TextViewBindingAdapter.setText(this.tvSchool, schoolNameText);
            this.tvSchool.setVisibility(schoolNameVisibility);
            TextViewBindingAdapter.setText(this.tvSchoolArea, areaText);
        }
        if ((14 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvEduBackground, educationText);
        }
        if ((11 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvEduStatus, statusText);
        }
    }

    public static SchoolInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SchoolInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SchoolInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_school_info, root, attachToRoot, bindingComponent);
    }

    public static SchoolInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SchoolInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind so the root's tag is checked first.
        return bind(inflater.inflate(R.layout.activity_school_info, null, false), bindingComponent);
    }

    public static SchoolInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SchoolInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag string makes bind throw RuntimeException naming the tag
        // found.
        if ("layout/activity_school_info_0".equals(view.getTag())) {
            return new SchoolInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
