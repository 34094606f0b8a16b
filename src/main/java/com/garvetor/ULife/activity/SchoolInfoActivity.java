/*
 * Lets the user pick an education level, an education status, an area and a school, and submits
 * them through the presenter. One SchoolInfo bound to the layout holds the shared state. The
 * picker callbacks and activity results change it and bind it again, and showSchool replaces it
 * with the loaded record. The education level decides which validator chain enables the submit
 * button: where shouldEnter() is true the school name is typed into etSchoolName, otherwise area
 * and school are picked from the lists that showSchoolOptions supplies. The loaded record's
 * ismodify flag decides whether any of it can be edited.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.SchoolInfoBinding;
import com.garvetor.ULife.contract.SchoolInfoContract;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.SingleChooseDialog;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.presenter.SchoolInfoPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.third.sortlist.SortListActivity;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SchoolInfoActivity extends TitleBarActivity implements
        SchoolInfoContract.SchoolInfoView {
    /**
     * Request codes for the two SortListActivity picks; onActivityResult tells them apart by these
     * values.
     */
    private static final int REQUEST_AREA = 101;
    private static final int REQUEST_SCHOOL = 102;
    private static final String SHOULD_QUERY_KEY = "SHOULD_QUERY";

    private SchoolInfoBinding binding;
    private SchoolInfoContract.SchoolInfoPresenter presenter;

    /**
     * Null until the presenter calls showSchoolOptions, so area picking does nothing before then.
     * areaCodes maps an area name to the code that is appended to it on submit.
     */
    private Map<String, String> areaCodes;
    private Map<String, List<String>> schoolsByArea;
    private SingleChooseDialog educationPicker;
    private SingleChooseDialog statusPicker;

    /**
     * Copied from the intent extra and reused when the reload dialog retries the load.
     */
    private boolean shouldQuery;
    /**
     * The active chain. Each rebuild stops the previous one first, so only one chain drives the
     * submit button at a time.
     */
    private FormValidator validatorChain;
    /**
     * Becomes false once a loaded record has an ismodify other than "0". The submit button is then
     * hidden and every click handler does nothing.
     */
    private boolean editable = true;

    /**
     * Cleared when shouldQuery is set, so onBackPressed skips its extra analytics pause call.
     */
    private boolean trackPageOnBack = true;

    /**
     * With shouldQuery true, onCreate shows the cached record at once and passes the flag on to
     * the presenter's load.
     */
    public static Intent newIntent(Context context, boolean shouldQuery) {
        Intent intent = new Intent(context, SchoolInfoActivity.class);
        intent.putExtra(SHOULD_QUERY_KEY, shouldQuery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_school_info);
        // An empty record is bound first so the picker callbacks and onClickSchool always find a
        // non-null SchoolInfo.
        binding.setSchoolInfo(new SchoolInfo());

        List<String> educationOptions = Arrays.asList(getResources().getStringArray(R.array
                .education));
        List<String> statusOptions = Arrays.asList(getResources().getStringArray(R.array
                .education_status));
        binding.setEducationOptions(educationOptions);
        binding.setStatusOptions(Arrays.asList(getResources().getStringArray(R.array
                .education_status)));
        educationPicker = new SingleChooseDialog(this, R.string.title_choose_education,
                educationOptions, new SingleChooseDialog.SingleChooseListener() {
            @Override
            public void onSelected(int position) {
                SchoolInfo info = binding.getSchoolInfo();
                // Education is stored one-based as a string: the first option (position 0) is
                // stored as "1". showSchool subtracts 1 to restore the picker position.
                info.education = String.valueOf(position + 1);
                // The chain is swapped before rebinding, so the rule set (typed school name or
                // picked area and school) matches the new level.
                if (info.shouldEnter()) {
                    bindEnrollValidators();
                } else {
                    bindGraduateValidators();
                }
                binding.setSchoolInfo(info);
            }
        });
        statusPicker = new SingleChooseDialog(this, R.string.title_choose_education_status,
                statusOptions, new SingleChooseDialog.SingleChooseListener() {
            @Override
            public void onSelected(int position) {
                SchoolInfo info = binding.getSchoolInfo();
                // Unlike education, status is stored zero-based, which matches showSchool parsing
                // it without an offset.
                info.status = String.valueOf(position);
                binding.setSchoolInfo(info);
            }
        });

        presenter = new SchoolInfoPresenter(this, this);
        // Registered with SessionActivity so the presenter is destroyed together with the
        // activity.
        attachPresenter(presenter);

        shouldQuery = getIntent().getBooleanExtra(SHOULD_QUERY_KEY, false);

        setTitle(R.string.title_school_info);
        showLeftButton();
        // Default chain until the loaded record or the education picker says otherwise.
        bindGraduateValidators();

        // needFetchOption is true only when querying and the cache holds no record. Both flags go
        // to the presenter.
        boolean needFetchOption = false;
        if (shouldQuery) {
            trackPageOnBack = false;
            SchoolInfo schoolInfo = DataCache.getInstance(this).getSchoolInfo();
            if (schoolInfo == null) {
                needFetchOption = true;
            }
            // A null cached record is ignored by showSchool, so the empty form stays.
            showSchool(schoolInfo);
        }
        presenter.loadSchool(shouldQuery, needFetchOption);
        updateEditableState();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.resumePage(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pausePage(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Any other code, including a cancelled pick, leaves the
        // record unchanged.
        if (resultCode == 200) {
            switch (requestCode) {
                case REQUEST_AREA:
                    SchoolInfo info = binding.getSchoolInfo();
                    String newArea = data.getStringExtra("RESULT_DATA");
                    // An empty result or the same area keeps the current school. A different area
                    // clears both the picked name and the typed field.
                    if (!TextUtils.isEmpty(newArea) && !newArea.equals(info.area)) {
                        // 区域变化，清空当前选择院校
                        info.area = newArea;
                        info.school_name = null;
                        binding.etSchoolName.setText("");
                    }
                    binding.setSchoolInfo(info);
                    break;
                case REQUEST_SCHOOL:
                    info = binding.getSchoolInfo();
                    info.school_name = data.getStringExtra("RESULT_DATA");
                    binding.setSchoolInfo(info);
                    break;
            }
        }
    }

    private void updateEditableState() {
        if (!editable) {
            binding.submitButton.setVisibility(View.GONE);
        } else {
            binding.submitButton.setVisibility(View.VISIBLE);
        }
    }

    public void onClickEducation(View v) {
        if (editable) {
            educationPicker.show();
        }
    }

    public void onClickEducationStatus(View v) {
        if (editable) {
            statusPicker.show();
        }
    }

    /**
     * Does nothing until the area map arrives. The list offered is the map's key set, in whatever
     * order the map gives it.
     */
    public void onClickSchoolArea(View v) {
        if (editable && schoolsByArea != null) {
            ArrayList<String> areas = new ArrayList<>(schoolsByArea.keySet());
            startActivityForResult(SortListActivity.newIntent(this, getString(R.string.title_select_area),
                    areas), REQUEST_AREA);
        }
    }

    public void onClickSchool(View v) {
        if (editable) {
            SchoolInfo info = binding.getSchoolInfo();
            // Levels that use a typed school name never open the school list.
            if (info.shouldEnter()) {
                return;
            }
            if (!TextUtils.isEmpty(info.area)) {
                // The school list is the map entry for the chosen area.
                ArrayList<String> schools = new ArrayList<>(schoolsByArea.get(info.area));
                startActivityForResult(SortListActivity.newIntent(this, getString(R.string.title_select_school),
                        schools), REQUEST_SCHOOL);
            } else {
                CommonUtil.showToast(this, R.string.hint_choose_area_first);
            }
        }
    }

    public void onClickSubmit(View v) {
        if (editable) {
            SchoolInfo schoolInfo = binding.getSchoolInfo();
            // A copy is edited so the changes below never reach the bound record, and the form
            // keeps showing the plain area name.
            schoolInfo = new SchoolInfo(schoolInfo);
            // For education "1" the typed name replaces any picked one.
            if ("1".equals(schoolInfo.education)) {
                schoolInfo.school_name = binding.etSchoolName.getText().toString();
            }
            // The area is sent as its name, a dash and its code: area "X" with code "01" goes out
            // as "X-01".
            schoolInfo.area = schoolInfo.area + "-" + areaCodes.get(schoolInfo.area);
            presenter.saveSchool(schoolInfo);
        }
    }

    @Override
    public void showReloadDialog() {
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // A retry always asks for the options as well, whatever needFetchOption was at
                // start.
                presenter.loadSchool(shouldQuery, true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showSchoolOptions(Map<String, List<String>> options, Map<String, String>
            areaCode) {

        schoolsByArea = options;
        areaCodes = areaCode;
    }

    @Override
    public void showSchool(SchoolInfo schoolInfo) {
        if (schoolInfo != null) {
            // Only "0" keeps the form editable; any other value, or null, locks it.
            editable = "0".equals(schoolInfo.ismodify);
            binding.setSchoolInfo(schoolInfo);
            if (educationPicker != null) {
                if (!TextUtils.isEmpty(schoolInfo.education)) {
                    // Restores the picker selections: education is one-based as stored, status is
                    // zero-based.
                    educationPicker.setSelectedPosition(Integer.parseInt(schoolInfo.education) - 1);
                }
                if (!TextUtils.isEmpty(schoolInfo.status)) {
                    statusPicker.setSelectedPosition(Integer.parseInt(schoolInfo.status));
                }
            }

            // For typed-name levels the name moves into the text field and is cleared on the
            // record, so the picked-school display stays empty. A locked record also disables the
            // field.
            if (schoolInfo.shouldEnter()) {
                binding.etSchoolName.setText(schoolInfo.school_name);
                schoolInfo.school_name = null;
                if (!editable) {
                    binding.etSchoolName.setEnabled(false);
                }
                bindEnrollValidators();
            } else {
                bindGraduateValidators();
            }
            updateEditableState();
        }
    }

    @Override
    public void showSchoolSaved(SchoolInfo schoolInfo) {
        EventBusUtils.post(schoolInfo);
        finish();
    }

    /**
     * Chain for the picked-school case: the submit button depends on the four select text views,
     * each checked against the click-to-select hint.
     */
    private void bindGraduateValidators() {
        releaseValidators();
        validatorChain = new FormValidator(4);
        validatorChain.add(new ButtonEnableWatcher(binding.submitButton));
        String hint = getString(R.string.hint_click_to_select);
        validatorChain.add(new HintTextItem(binding.tvEduBackground, hint));
        validatorChain.add(new HintTextItem(binding.tvEduStatus, hint));
        validatorChain.add(new HintTextItem(binding.tvSchoolArea, hint));
        validatorChain.add(new HintTextItem(binding.tvSchool, hint));
        validatorChain.start();
    }

    /**
     * Chain for the typed-school case: the area and school views drop out and the school name
     * field must not be empty.
     */
    private void bindEnrollValidators() {
        releaseValidators();
        validatorChain = new FormValidator(4);
        validatorChain.add(new ButtonEnableWatcher(binding.submitButton));
        String hint = getString(R.string.hint_click_to_select);
        validatorChain.add(new HintTextItem(binding.tvEduBackground, hint));
        validatorChain.add(new HintTextItem(binding.tvEduStatus, hint));
        validatorChain.add(new EmptyFieldValidator(binding.etSchoolName));
        validatorChain.start();
    }

    /**
     * Stops the old chain so its watchers no longer change the submit button before a new chain is
     * built.
     */
    private void releaseValidators() {
        if (validatorChain != null) {
            validatorChain.stop();
            validatorChain = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only pages not opened with shouldQuery report an extra pause here, on top of the one
        // onPause always sends.
        if (trackPageOnBack) {
            Analytics.pausePage(this, this.getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
