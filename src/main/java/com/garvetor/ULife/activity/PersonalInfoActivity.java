/*
 * Lets the user view and edit personal details: residence area, detailed address, marriage status
 * and email. In query mode, onCreate binds any cached PersonalInfo at once, and loadPersonalInfo
 * is told whether a fresh load is needed. The presenter then calls back with provinces for the
 * area picker, the loaded info, a reload prompt or the saved result. The residence is stored as
 * one string, "area$detail", with area names joined by spaces; onClickSubmit builds it and
 * bindPersonalInfo splits it back. Whether fields can be edited depends on the ismodify flag of
 * the bound info.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityPersonalInfoBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.contract.PersonalInfoContract;
import com.garvetor.ULife.dialog.AreaPicker;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.MarriageDialog;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.presenter.PersonalInfoPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import java.util.List;

/**
 * 个人信息页面
 */
public class PersonalInfoActivity extends TitleBarActivity implements PersonalInfoContract.PersonalInfoView {

	private static final String EXTRA_SHOULD_QUERY = "SHOULD_QUERY";

	public static Intent createIntent(Context context, boolean shouldQuery) {
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		intent.putExtra(EXTRA_SHOULD_QUERY, shouldQuery);
		return intent;
	}

	private ActivityPersonalInfoBinding binding;

	private PersonalInfoContract.PersonalInfoPresenter presenter;
	private FormValidator formController;

	private AreaPicker areaPicker;
	private MarriageDialog marriagePicker;

	/**
	 * Marriage status as the decimal string of the picker position, e.g. position 2 is stored as
	 * "2", and bindPersonalInfo parses it back as an index into marriageStatusNames.
	 */
	private String statusMarry;
	private String provinceCode, cityCode, countyCode;
	private String residenceArea;
	private String[] marriageStatusNames;

	private boolean shouldQuery;
	/**
	 * Cleared in query mode so leaving by back does not log a cancel event.
	 */
	private boolean shouldTrackPageExit = true;
	/**
	 * Set by bindPersonalInfo; while false the area and marriage pickers do not open.
	 */
	private boolean editable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_info);

		setTitle(R.string.title_personal_info);
		showLeftButton();

		presenter = new PersonalInfoPresenter(this, this);
		attachPresenter(presenter);

		shouldQuery = getIntent().getBooleanExtra(EXTRA_SHOULD_QUERY, false);

		marriageStatusNames = getResources().getStringArray(R.array.marriage_status);
		marriagePicker = new MarriageDialog(this, new MarriageDialog.MarriageListener() {
			@Override
			public void onSelected(int position) {
				statusMarry = String.valueOf(position);
				binding.tvMarriage.setText(marriageStatusNames[position]);
			}
		});

		setupFormValidation();

		boolean shouldLoad = false;

		// Cached info, when present, fills the form at once, and shouldLoad asks the presenter for
		// a network load only when the cache is empty.
		if (shouldQuery) {
			shouldTrackPageExit = false;

			DataCache cache = DataCache.getInstance(this);
			PersonalInfo perinfo = cache.getPersonalInfo();
			shouldLoad = perinfo == null;

			bindPersonalInfo(perinfo);
		}

		presenter.loadPersonalInfo(shouldQuery, shouldLoad);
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

	public void onClickArea(View v) {
		if (areaPicker != null && editable) {
			areaPicker.show();
		}
	}

	public void onClickMarriage(View v) {
		if (editable) {
			marriagePicker.show();
		}
	}

	public void onClickSubmit(View v) {
		// 获取用户输入的详细地址
		String residenceDetail = binding.etAddress.getText().toString();
		String email = binding.etEmail.getText().toString().trim();

		// 检查表单有没有填写完成
		if (TextUtils.isEmpty(residenceArea) || TextUtils.isEmpty(statusMarry) || TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(residenceDetail) || TextUtils.isEmpty(email)) {
			CommonUtil.showToast(this, R.string.hint_empty_enter);
		} else if (residenceDetail.length() < 4) {
			// A detail address of fewer than 4 characters, e.g. "abc", is rejected.
			CommonUtil.showToast(this, R.string.tip_err_personal_addr);
		} else if (residenceDetail.indexOf('$') != -1) {
			// '$' is the separator between area and detail in residence_addr, so it may not appear
			// in the detail text.
			CommonUtil.showToast(this, R.string.hint_addr_contain_forbidden_char);
		} else if (!CommonUtil.isEmail(email)) {
			CommonUtil.showToast(this, R.string.tip_err_email);
		} else {
			PersonalInfo personalinfo = new PersonalInfo();
			personalinfo.province_code = provinceCode;
			personalinfo.city_code = cityCode;
			personalinfo.county_code = countyCode;
			personalinfo.status_marry = statusMarry;
			// E.g. area "A B C" and detail "No. 5" are saved as "A B C$No. 5".
			personalinfo.residence_addr = residenceArea + '$' + residenceDetail;
			personalinfo.mail_addr = email;
			presenter.savePersonalInfo(personalinfo);
		}
	}

	private void updateArea(Province province, Province.City city, Province.County county) {
		// City and county codes are cleared first so a shorter selection does not keep codes from
		// an earlier, deeper one.
		provinceCode = province.areaId;
		cityCode = null;
		countyCode = null;
		
		StringBuilder areas = new StringBuilder(province.areaName);
		
		if (city != null) {
			cityCode = city.areaId;
			areas.append(" ").append(city.areaName);
			if (county != null) {
				countyCode = county.areaId;
				areas.append(" ").append(county.areaName);
			}
		}

		// Area names are joined with single spaces, the format bindPersonalInfo splits on.
		residenceArea = areas.toString();
		binding.tvArea.setText(residenceArea);
	}

	// ===================================================================
	// PersonalInfoView
	// ===================================================================

	@Override
	public void showReloadDialog() {
		ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onConfirm() {
				// Retry always forces a load, unlike onCreate, which loads only when the cache is
				// empty.
				presenter.loadPersonalInfo(shouldQuery, true);
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	@Override
	public void showProvinces(List<Province> provinces) {
		// The picker exists only after provinces arrive, so onClickArea does nothing before that.
		areaPicker = new AreaPicker(this, provinces, new AreaPicker.AreaSelectListener() {
			@Override
			public void onAreaSelected(Province province, Province.City city, Province.County county) {
				updateArea(province, city, county);
			}
		});
	}

	@Override
	public void showPersonalInfo(PersonalInfo perinfo) {
		bindPersonalInfo(perinfo);
	}

	@Override
	public void showPersonalInfoSaved(PersonalInfo perinfo) {
		// The saved info is posted on the event bus before the screen closes.
		EventBusUtils.post(perinfo);
		finish();
	}

	// ===================================================================
	// private
	// ===================================================================

	private void bindPersonalInfo(PersonalInfo perinfo) {
		if (perinfo != null) {
			statusMarry = perinfo.status_marry;
			if (perinfo.status_marry != null) {
				// Parses the stored position back to an index; e.g. "1" shows
				// marriageStatusNames[1].
				int index = Integer.parseInt(perinfo.status_marry);
				if (marriagePicker != null)
					marriagePicker.setSelectedPosition(index);
				binding.tvMarriage.setText(marriageStatusNames[index]);
			} else {
				binding.tvMarriage.setText(R.string.hint_click_to_select);
			}

			if (perinfo.residence_addr != null) {
				// The '$' is escaped because split takes a regular expression; only a value with
				// exactly one area part and one detail part is bound.
				String[] addrs = perinfo.residence_addr.split("\\$");
				if (addrs.length == 2) {
					residenceArea = addrs[0];
					binding.tvArea.setText(addrs[0]);

					String[] areas = addrs[0].split(" ");
					// The 1, 2 or 3 space-separated names select province, city and county in the
					// picker and restore their codes; if the picker is not built yet, only the
					// text is shown.
					if (areaPicker != null) {
						if (areas.length == 1) {
							areaPicker.select(areas[0], null, null);
							provinceCode = areaPicker.getSelectedProvince().areaId;
						} else if (areas.length == 2) {
							areaPicker.select(areas[0], areas[1], null);
							provinceCode = areaPicker.getSelectedProvince().areaId;
							cityCode = areaPicker.getSelectedCity().areaId;
						} else if (areas.length == 3) {
							areaPicker.select(areas[0], areas[1], areas[2]);
							provinceCode = areaPicker.getSelectedProvince().areaId;
							cityCode = areaPicker.getSelectedCity().areaId;
							countyCode = areaPicker.getSelectedCounty().areaId;
						}
					}

					binding.etAddress.setText(addrs[1]);
				}
			} else {
				residenceArea = null;
				binding.tvArea.setText(R.string.hint_click_to_select);
				binding.etAddress.setText(null);
			}

			binding.etEmail.setText(perinfo.mail_addr);

			// Editing is allowed only when ismodify is "0"; any other value, including null,
			// disables the fields and hides the submit button.
			editable = "0".equals(perinfo.ismodify);
			if (!editable) {
				binding.tvArea.setEnabled(false);
				binding.tvMarriage.setEnabled(false);
				binding.etAddress.setEnabled(false);
				binding.etEmail.setEnabled(false);
				binding.btnSubmit.setVisibility(View.GONE);
			} else {
				binding.btnSubmit.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setupFormValidation() {
		formController = new FormValidator(6);

		String hint = getString(R.string.hint_click_to_select);

		formController.add(new ButtonEnableWatcher(binding.btnSubmit));
		formController.add(new EmptyFieldValidator(binding.etAddress));
		formController.add(new HintTextItem(binding.tvArea, hint));
		formController.add(new HintTextItem(binding.tvMarriage, hint));
		formController.add(new EmptyFieldValidator(binding.etEmail));
		formController.start();
	}

	@Override
	public void onBackPressed() {
		// Back press logs a cancel only outside query mode.
		if (shouldTrackPageExit) {
			Analytics.logCancel(this, getClass().getSimpleName());
		}
		super.onBackPressed();
	}

}
