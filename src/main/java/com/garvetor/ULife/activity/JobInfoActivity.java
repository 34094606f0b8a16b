/*
 * Lets the user edit their job information: the presenter supplies job-type and area options, the
 * form is prefilled from cached or loaded JobInfo, and onClickSubmit builds a JobInfo and hands it
 * to saveJob. The presenter calls back showJobOptions to build the two picker dialogs, showJob to
 * fill the form, showJobSaved to post the result and close, and showReloadDialog to offer a retry.
 * The pickers and fillJobInfo write the shared fields professionType, provinceCode, cityCode,
 * countyCode and areaName, and onClickSubmit reads them. Company fields are shown, and a
 * FormValidator drives the submit button, only for profession types containing 工薪族.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityJobInfoBinding;
import com.garvetor.ULife.contract.JobContract;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.AreaPicker;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.JobTypeDialog;
import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.presenter.JobInfoPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import java.util.List;

public class JobInfoActivity extends TitleBarActivity implements JobContract.JobView {

    /**
     * Key of the boolean extra that onCreate reads into shouldQuery.
     */
    private static final String EXTRA_SHOULD_QUERY = "SHOULD_QUERY";
    private ActivityJobInfoBinding binding;

    private boolean shouldQuery;
    private JobContract.JobPresenter presenter;
    private JobTypeDialog jobTypeDialog;
    private AreaPicker areaDialog;

    /**
     * Set by the pickers or by fillJobInfo. areaName is the space-joined province, city and county
     * names, and it becomes the part before '$' in company_addr.
     */
    private String professionType, provinceCode, cityCode, countyCode, areaName;
    /**
     * fillJobInfo clears this when ismodify is not "0". While it is false, taps on the type and
     * area views open no dialog.
     */
    private boolean modifiable = true;

    /**
     * Non-null only while the 工薪族 fields are in use. setupValidation replaces it, and
     * releaseValidation stops it and sets it to null.
     */
    private FormValidator formValidator;

    /**
     * Read only by onBackPressed. onCreate clears it on the shouldQuery path.
     */
    private boolean pageTrackingEnabled = true;

    /**
     * When shouldQueryReviewStatus is true, the form is prefilled from DataCache and the cancel
     * event on back is not logged.
     */
    public static Intent newIntent(Context context, boolean shouldQueryReviewStatus) {
        Intent intent = new Intent(context, JobInfoActivity.class);
        intent.putExtra(EXTRA_SHOULD_QUERY, shouldQueryReviewStatus);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_job_info);

        setTitle(R.string.title_job_info);
        showLeftButton();

        // Created before the cache fill so that loadJob can be called at the end of onCreate with
        // both flags known.
        presenter = new JobInfoPresenter(this, this);
        attachPresenter(presenter);

        // With shouldQuery, the cached JobInfo is shown at once. A null cache makes
        // shouldLoad true for the presenter call below.
        shouldQuery = getIntent().getBooleanExtra(EXTRA_SHOULD_QUERY, false);
        boolean shouldLoad = false;
        if (shouldQuery) {
            pageTrackingEnabled = false;
            JobInfo jobInfo = DataCache.getInstance(this).getJobInfo();
            shouldLoad = (jobInfo == null);
            // fillJobInfo ignores null. The dialogs are normally still null here, so the dialog
            // selections and the area codes read back from the picker are skipped until a later
            // showJob call.
            fillJobInfo(jobInfo);
        }

        setupAutoFocus();

        // The retry in showReloadDialog calls this again with the same shouldQuery and shouldLoad
        // forced to true.
        presenter.loadJob(shouldQuery, shouldLoad);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.resumePage(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pausePage(this, getClass().getSimpleName());
    }

    /**
     * Does nothing until showJobOptions has built the dialog, or while the record is locked.
     */
    public void onClickJobType(View v) {
        if (jobTypeDialog != null && modifiable) {
            jobTypeDialog.show();
        }
    }

    public void onClickArea(View v) {
        if (areaDialog != null && modifiable) {
            areaDialog.show();
        }
    }

    /**
     * Checks run in this order. A type must be chosen. A type without 工薪族 is saved with only
     * profession_type. Otherwise every company field must be filled, the name and street need at
     * least 4 characters, the area code at least 3 and the number at least 7, and the street may
     * not contain '$' because '$' separates area from street in company_addr.
     */
    public void onClickSubmit(View v) {
        String companyName = binding.etCompanyName.getText().toString();
        String street = binding.etCompanyAddr.getText().toString();
        String telAreaCode = binding.etPhoneCode.getText().toString();
        String telNumber = binding.etPhone.getText().toString();
        String partPosition = binding.etJobTitle.getText().toString();
        if (TextUtils.isEmpty(professionType)) {
            CommonUtil.showToast(this, R.string.hint_empty_enter);
        } else if (!professionType.contains("工薪族")) {
            JobInfo jobInfo = new JobInfo();
            jobInfo.profession_type = professionType;
            presenter.saveJob(jobInfo);
        } else if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(areaName) || TextUtils.isEmpty(provinceCode)
                || TextUtils.isEmpty(street) || TextUtils.isEmpty(telAreaCode)
                || TextUtils.isEmpty(telNumber) || TextUtils.isEmpty(partPosition)) {
            CommonUtil.showToast(this, R.string.hint_empty_enter);
        } else if (companyName.length() < 4) {
            CommonUtil.showToast(this, R.string.tip_err_company_name);
        } else if (street.length() < 4) {
            CommonUtil.showToast(this, R.string.tip_err_company_addr);
        } else if (telAreaCode.length() < 3 || telNumber.length() < 7) {
            CommonUtil.showToast(this, R.string.tip_err_company_phone);
        } else if (street.indexOf('$') != -1) {
            CommonUtil.showToast(this, R.string.hint_addr_contain_forbidden_char);
        } else {
            JobInfo jobInfo = new JobInfo();
            jobInfo.province_code = provinceCode;
            jobInfo.city_code = cityCode;
            jobInfo.county_code = countyCode;
            jobInfo.company_name = companyName;
            // Encoded as area$street, for example "A B C$No. 1 Road", and the phone as
            // code-number, for example "010-1234567". fillJobInfo splits on these same separators.
            jobInfo.company_addr = areaName + "$" + street;
            jobInfo.company_tel = telAreaCode + "-" + telNumber;
            jobInfo.part_position = partPosition;
            jobInfo.profession_type = professionType;
            presenter.saveJob(jobInfo);
        }
    }

    /**
     * Joins the picked levels with '-' and stops at the first null, so ("X", "Y", null) gives
     * "X-Y". fillJobInfo splits on '-' to restore the dialog selection.
     */
    private void updateJobType(String type, String subtype1, String subtype2) {
        StringBuilder sb = new StringBuilder(type);
        if (subtype1 != null) {
            sb.append("-").append(subtype1);
            if (subtype2 != null) {
                sb.append("-").append(subtype2);
            }
        }

        professionType = sb.toString();
        binding.tvJobType.setText(professionType);
        // Only the top-level type is tested for 工薪族. For any other type the company block is
        // hidden and validation is dropped, so the fields no longer gate the button.
        if (!type.contains("工薪族")) {
            binding.layoutOther.setVisibility(View.GONE);
            releaseValidation();
            binding.btnSubmit.setEnabled(true); //选中非"工薪族"开放提交
        } else {
            binding.layoutOther.setVisibility(View.VISIBLE);
            // For 工薪族 the validator is rebuilt, and it takes over the submit button state from the
            // company fields.
            setupValidation();
        }
    }

    /**
     * City and county codes are reset first so that a shallower pick does not keep codes from an
     * earlier, deeper one. Picking only a province after a full pick leaves cityCode and
     * countyCode null.
     */
    private void updateArea(Province province, Province.City city, Province.County county) {
        provinceCode = province.areaId;
        cityCode = null;
        countyCode = null;
        StringBuilder sb = new StringBuilder(province.areaName);
        if (city != null) {
            cityCode = city.areaId;
            sb.append(" ").append(city.areaName);
            if (county != null) {
                countyCode = county.areaId;
                sb.append(" ").append(county.areaName);
            }
        }
        areaName = sb.toString();
        binding.tvArea.setText(areaName);
    }

    /**
     * Restores the form from a JobInfo by reversing the encodings built in onClickSubmit. A null
     * argument changes nothing.
     */
    private void fillJobInfo(JobInfo jobInfo) {
        if (jobInfo != null) {
            if (jobInfo.profession_type != null) {
                this.professionType = jobInfo.profession_type;
                if (!jobInfo.profession_type.contains("工薪族")) {
                    binding.layoutOther.setVisibility(View.GONE);
                } else {
                    binding.layoutOther.setVisibility(View.VISIBLE);
                }
                binding.tvJobType.setText(jobInfo.profession_type);
                // A type of one to three '-' parts selects that many dialog levels. Any other
                // count leaves the dialog selection unchanged.
                String[] typeParts = jobInfo.profession_type.split("-");
                if (jobTypeDialog != null) {
                    if (typeParts.length == 1) {
                        jobTypeDialog.setSelection(typeParts[0], null, null);
                    } else if (typeParts.length == 2) {
                        jobTypeDialog.setSelection(typeParts[0], typeParts[1], null);
                    } else if (typeParts.length == 3) {
                        jobTypeDialog.setSelection(typeParts[0], typeParts[1], typeParts[2]);
                    }
                }
            }

            if (jobInfo.company_name != null) {
                binding.etCompanyName.setText(jobInfo.company_name);
            }

            if (jobInfo.company_addr != null) {
                // '$' is a regex metacharacter, hence the escape. Only an exact area$street pair
                // is split; any other value goes whole into the street box, and the area and codes
                // are left as they were.
                String[] companyAddrs = jobInfo.company_addr.split("\\$");
                if (companyAddrs.length == 2) {
                    areaName = companyAddrs[0];
                    binding.tvArea.setText(companyAddrs[0]);
                    // The area names are split on single spaces to select the picker levels, and
                    // the codes are then read back from the picker. The stored names therefore
                    // have to match the picker data.
                    String[] areaNames = companyAddrs[0].split(" ");

                    if (areaDialog != null) {
                        if (areaNames.length == 1) {
                            areaDialog.setSelection(areaNames[0], null, null);
                            provinceCode = areaDialog.getSelectedProvince().areaId;
                        } else if (areaNames.length == 2) {
                            areaDialog.setSelection(areaNames[0], areaNames[1], null);
                            provinceCode = areaDialog.getSelectedProvince().areaId;
                            cityCode = areaDialog.getSelectedCity().areaId;
                        } else if (areaNames.length == 3) {
                            areaDialog.setSelection(areaNames[0], areaNames[1], areaNames[2]);
                            provinceCode = areaDialog.getSelectedProvince().areaId;
                            cityCode = areaDialog.getSelectedCity().areaId;
                            countyCode = areaDialog.getSelectedCounty().areaId;
                        }
                    }

                    binding.etCompanyAddr.setText(companyAddrs[1]);
                } else {
                    binding.etCompanyAddr.setText(jobInfo.company_addr);
                }
            }

            if (jobInfo.company_tel != null) {
                // Only a value with exactly one '-' is split, so "010-1234567" fills both boxes. A
                // value with no dash or several dashes goes whole into the number box.
                String[] companyTels = jobInfo.company_tel.split("-");
                if (companyTels.length == 2) {
                    binding.etPhoneCode.setText(companyTels[0]);
                    binding.etPhone.setText(companyTels[1]);
                } else {
                    binding.etPhone.setText(jobInfo.company_tel);
                }
            }

            if (jobInfo.part_position != null) {
                binding.etJobTitle.setText(jobInfo.part_position);
            }

            // Only an ismodify of "0" keeps the form editable. null or any other value locks it.
            modifiable = ("0".equals(jobInfo.ismodify));
            if (!modifiable) {
                binding.tvJobType.setEnabled(false);
                binding.etCompanyName.setEnabled(false);
                binding.tvArea.setEnabled(false);
                binding.etCompanyAddr.setEnabled(false);
                binding.etPhoneCode.setEnabled(false);
                binding.etPhone.setEnabled(false);
                binding.etJobTitle.setEnabled(false);
                // For a locked record the submit button is hidden, not just disabled.
                binding.btnSubmit.setVisibility(View.GONE);
            } else {
                // The button is enabled after any validator has started, so a prefilled record
                // begins with submit available.
                if (!TextUtils.isEmpty(jobInfo.profession_type)) {
                    //若是"工薪族"则需往下判断
                    if (jobInfo.profession_type.contains("工薪族")) {
                        setupValidation();
                    }

                    binding.btnSubmit.setEnabled(true);
                }

                binding.btnSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    /****************************************** JobView回调 ******************************************/

    @Override
    public void showReloadDialog() {
        // Confirm retries with shouldLoad true. Cancel closes the page.
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.loadJob(shouldQuery, true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showJobOptions(List<Job> jobs, List<Province> provinces) {
        // Both pickers are built from the presenter's lists. Their callbacks feed updateJobType
        // and updateArea.
        jobTypeDialog = new JobTypeDialog(this, jobs, new JobTypeDialog.OnJobTypeSelectedListener() {
            @Override
            public void onJobTypeSelected(String type, String subtype1, String subtype2) {
                updateJobType(type, subtype1, subtype2);
            }
        });

        areaDialog = new AreaPicker(this, provinces, new AreaPicker.AreaSelectListener() {
            @Override
            public void onAreaSelected(Province province, Province.City city, Province.County county) {
                updateArea(province, city, county);
            }
        });
    }

    @Override
    public void showJob(JobInfo info) {
        fillJobInfo(info);
    }

    @Override
    public void showJobSaved(JobInfo jobInfo) {
        // The saved JobInfo is posted on the event bus before the screen closes.
        EventBusUtils.post(jobInfo);
        finish();
    }

    /****************************************** 表单处理 ******************************************/

    private void setupValidation() {
        // Any earlier validator is stopped first so that repeated 工薪族 picks do not leave old
        // watchers on the same views.
        releaseValidation();
        formValidator = new FormValidator(6);
        String hintText = getString(R.string.hint_click_to_select);
        formValidator.add(new ButtonEnableWatcher(binding.btnSubmit));
        formValidator.add(new EmptyFieldValidator(binding.etCompanyName));
        // The area view gets the click-to-select hint text instead of an empty-field check.
        formValidator.add(new HintTextItem(binding.tvArea, hintText));
        formValidator.add(new EmptyFieldValidator(binding.etCompanyAddr));
        formValidator.add(new EmptyFieldValidator(binding.etPhoneCode));
        formValidator.add(new EmptyFieldValidator(binding.etPhone));
        formValidator.add(new EmptyFieldValidator(binding.etJobTitle));

        formValidator.start();
    }

    private void releaseValidation() {
        if (formValidator != null) {
            formValidator.stop();
            formValidator = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 回车键在地址、区号输入框间切换焦点
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only ACTION_UP is consumed here. Key-down events, and Enter in other fields, go to
            // the default handling.
            if (binding.etCompanyAddr.hasFocus()) {
                binding.etPhoneCode.requestFocus();
                return true;
            } else if (binding.etPhoneCode.hasFocus()) {
                binding.etPhone.requestFocus();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void setupAutoFocus() {
        binding.etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus jumps to the number box when the area code reaches exactly 4 characters.
                // Shorter codes need Enter or a tap to move on.
                if (s.length() == 4) {
                    binding.etPhone.requestFocus();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (pageTrackingEnabled) {
            Analytics.logCancel(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
