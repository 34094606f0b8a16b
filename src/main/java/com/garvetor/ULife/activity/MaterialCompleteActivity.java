/*
 * Shows only the loan materials the user has not yet completed, lets them finish each one, and
 * submits the loan once the status allows it. The status and borrow info come in through the
 * intent, and buildMaterialItems turns each missing material into a list row and records its
 * position. Completion arrives three ways: bus events from the edit screens, the credit SDK
 * listener for zhima, and presenter callbacks for the operator check. Each path marks the status,
 * saves it to DataCache, removes the row, shifts the later positions and calls submitLoanDelayed
 * when canBorrow passes.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.MaterialAdapter;
import com.garvetor.ULife.binding.ActivityMaterialCompleteBinding;
import com.garvetor.ULife.contract.LoanContract;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.event.WebActivityEvent;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.CreditAuthPresenter;
import com.garvetor.ULife.util.GrabChecks;
import com.garvetor.ULife.util.DebugLog;
import com.garvetor.ULife.util2.EventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class MaterialCompleteActivity extends TitleBarActivity implements LoanContract.LoanView {

  private final static String EXTRA_MATERIAL_STATUS = "MATERIAL_STATUS";
  private final static String EXTRA_BORROW_INFO = "BORROW_INFO";

  private ActivityMaterialCompleteBinding binding;

  private LoanContract.LoanPresenter presenter;

  private MaterialStatusResponse materialStatus;
  private BorrowInfo borrowInfo;
  private MaterialAdapter adapter;

  /**
   * Adapter positions of each material row, set by buildMaterialItems; -1 means the row was never
   * added. A removal must decrement every position after the removed one, because the adapter's
   * later rows move up by one.
   */
  private int personalInfoIndex = -1;
  private int jobInfoIndex = -1;
  private int schoolInfoIndex = -1;
  private int relationInfoIndex = -1;
  private int zhimaIndex = -1;
  private int operatorIndex = -1;

  /**
   * Packs the status and borrow info under the same two keys that onCreate reads back, so the keys
   * and the read types must stay in step.
   */
  public static Intent newIntent(Context context, MaterialStatusResponse materialStatus, BorrowInfo borrowInfo) {
    Intent intent = new Intent(context, MaterialCompleteActivity.class);
    intent.putExtra(EXTRA_MATERIAL_STATUS, materialStatus);
    intent.putExtra(EXTRA_BORROW_INFO, borrowInfo);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_material_complete);
    setTitle(R.string.title_material_complete);
    showLeftButton();

    presenter = new CreditAuthPresenter(this, this);
    attachPresenter(presenter);

    // The status is read as a Serializable and the borrow info as a Parcelable; with no status
    // extra, showMaterialStatus does nothing and the list stays empty.
    materialStatus = (MaterialStatusResponse) getIntent().getSerializableExtra(EXTRA_MATERIAL_STATUS);
    borrowInfo = getIntent().getParcelableExtra(EXTRA_BORROW_INFO);
    showMaterialStatus(materialStatus);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // CreditApp is only touched if startZhimaAuth has created an instance; destroy and
    // onActivityResult are static calls on it.
    if (null != creditApp) {
      CreditApp.destroy();
    }
    // Clears any bus registration that a row click may still hold.
    EventBusUtils.unregister(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (null != creditApp) {
      CreditApp.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Assigned only by startZhimaAuth, so it stays null until the user starts zhima authorization,
   * and that null gates the SDK calls in onDestroy and onActivityResult.
   */
  private CreditApp creditApp;

  @Override
  public void showMaterialStatus(@Nullable MaterialStatusResponse materialStatus) {
    if (null != materialStatus) {
      this.materialStatus = materialStatus;
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
      binding.recyclerView.getItemAnimator().setRemoveDuration(500);
      adapter = new MaterialAdapter(this, buildMaterialItems());
      binding.recyclerView.setAdapter(adapter);
    }
  }

  private List<MaterialAdapter.MaterialItem>buildMaterialItems() {
    List<MaterialAdapter.MaterialItem>list = new ArrayList<>();
    if (!materialStatus.isPersonalInfoVerified()) {
      MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
      item.highlighted = false;
      // The color comes from the row's position in this list, not from the material, so colors
      // change with which materials are missing.
      item.color = pickItemColor(list.size());
      item.iconRes = R.drawable.ic_material_personal;
      item.title = getString(R.string.material_personal_info);
      item.subtitle = getString(R.string.go_verify);
      item.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          EventBusUtils.register(MaterialCompleteActivity.this);
          startActivity(PersonalInfoActivity.createIntent(MaterialCompleteActivity.this, false));
        }
      };
      // Read before add, so it equals the new row's position.
      personalInfoIndex = list.size();
      list.add(item);
    }

    if (!materialStatus.isJobVerified()) {
      MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
      item.highlighted = false;
      item.color = pickItemColor(list.size());
      item.iconRes = R.drawable.ic_material_job;
      item.title = getString(R.string.material_job);
      item.subtitle = getString(R.string.go_verify);
      item.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          EventBusUtils.register(MaterialCompleteActivity.this);
          startActivity(JobInfoActivity.newIntent(MaterialCompleteActivity.this, false));
        }
      };
      jobInfoIndex = list.size();
      list.add(item);
    }
    if (!materialStatus.isSchoolVerified()) {
      MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
      item.highlighted = false;
      item.color = pickItemColor(list.size());
      item.iconRes = R.drawable.ic_material_school;
      item.title = getString(R.string.material_school);
      item.subtitle = getString(R.string.go_verify);
      item.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          EventBusUtils.register(MaterialCompleteActivity.this);
          startActivity(SchoolInfoActivity.newIntent(MaterialCompleteActivity.this, false));
        }
      };
      schoolInfoIndex = list.size();
      list.add(item);
    }
    if (!materialStatus.isFamilyVerified()) {
      MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
      item.highlighted = false;
      item.color = pickItemColor(list.size());
      item.iconRes = R.drawable.ic_material_family;
      item.title = getString(R.string.material_family);
      item.subtitle = getString(R.string.go_verify);
      item.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          EventBusUtils.register(MaterialCompleteActivity.this);
          startActivity(RelationInfoActivity.createIntent(MaterialCompleteActivity.this, false));
        }
      };
      relationInfoIndex = list.size();
      list.add(item);
    }
    if (!materialStatus.isZhimaGranted()) {
      MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
      item.highlighted = false;
      item.color = pickItemColor(list.size());
      item.iconRes = R.drawable.ic_material_zhima;
      item.title = getString(R.string.material_zhima);
      item.subtitle = getString(R.string.go_grant);
      item.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // No bus registration here: zhima completion is handled by the ICreditListener passed in
          // startZhimaAuth.
          presenter.queryZhima();
        }
      };
      zhimaIndex = list.size();
      list.add(item);
    }
    // When this check fails, operatorIndex stays -1 and no operator row exists.
    if (GrabChecks.isGrabTypeTwo(this)) {
      if (!materialStatus.isOperatorVerified()) {
        MaterialAdapter.MaterialItem item = new MaterialAdapter.MaterialItem();
        item.highlighted = false;
        item.color = pickItemColor(list.size());
        item.iconRes = R.drawable.ic_material_grab;
        item.title = getString(R.string.material_grab);
        item.subtitle = getString(R.string.go_verify);
        item.clickListener = new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            EventBusUtils.register(MaterialCompleteActivity.this);
            presenter.queryOperatorGrabUrl();
          }
        };
        operatorIndex = list.size();
        list.add(item);
      }
    }
    return list;
  }

  /**
   * Cycles four colors by row position: position 5 gives 5 % 4 = 1, so color_material_2.
   */
  private int pickItemColor(int index) {
    switch (index % 4) {
      case 0:
      default:
        return getResources().getColor(R.color.color_material_1);
      case 1:
        return getResources().getColor(R.color.color_material_2);
      case 2:
        return getResources().getColor(R.color.color_material_3);
      case 3:
        return getResources().getColor(R.color.color_material_4);
    }
  }

  @Override
  public void startZhimaAuth(String orderNo, String productCode, String extraInfo) {
    HashMap<String, String> data = new HashMap<>();
    creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
    creditApp.authenticate(this, orderNo, "example_test", productCode, extraInfo, data, new ICreditListener() {

      @Override
      public void onComplete(Bundle bundle) {
        // Zhima is the second-to-last possible row, so only operatorIndex lies after it and needs
        // shifting.
        materialStatus.zhima_auth = "2";
        DataCache.getInstance(MaterialCompleteActivity.this).saveMaterialStatus(materialStatus);
        adapter.removeItem(zhimaIndex);
        operatorIndex--;
        if (canBorrow()) {
          submitLoanDelayed();
        }
      }

      @Override
      public void onError(Bundle bundle) {
        DebugLog.error("authenticate onError");
      }

      @Override
      public void onCancel() {
        DebugLog.error("authenticate onCancel");
      }
    });
  }

  /**
   * Delegates to the status object, so every success handler updates materialStatus before calling
   * this.
   */
  private boolean canBorrow() {
    return materialStatus.canBorrow(this);
  }

  /**
   * Waits 500 ms on a timer, then on the main thread shows the tag layout and submits borrowInfo
   * through the presenter. The subscription is handed to addSubscription rather than kept in a
   * field here.
   */
  public void submitLoanDelayed() {
    addSubscription(rx.Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {

      @Override
      public void call(Long aLong) {
        binding.layoutTag.setVisibility(View.VISIBLE);
        presenter.submitLoan(borrowInfo);
      }
    }));
  }

  @Subscribe
  public void onPersonalSucc(PersonalInfo personalInfo) {
    materialStatus.personal_info = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    adapter.removeItem(personalInfoIndex);
    jobInfoIndex--;
    schoolInfoIndex--;
    relationInfoIndex--;
    zhimaIndex--;
    operatorIndex--;
    if (canBorrow()) {
      submitLoanDelayed();
    }
  }

  @Subscribe
  public void onJobSucc(JobInfo info) {
    materialStatus.work_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    adapter.removeItem(jobInfoIndex);
    schoolInfoIndex--;
    relationInfoIndex--;
    zhimaIndex--;
    operatorIndex--;
    if (canBorrow()) {
      submitLoanDelayed();
    }
  }

  @Subscribe
  public void onSchoolSucc(SchoolInfo info) {
    materialStatus.school_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    adapter.removeItem(schoolInfoIndex);
    relationInfoIndex--;
    zhimaIndex--;
    operatorIndex--;
    if (canBorrow()) {
      submitLoanDelayed();
    }
  }

  @Subscribe
  public void onRelationSucc(RelationInfoGroup group) {
    materialStatus.contact_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    adapter.removeItem(relationInfoIndex);
    zhimaIndex--;
    operatorIndex--;
    if (canBorrow()) {
      submitLoanDelayed();
    }
  }

  @Subscribe
  public void onWebActivitySucc(WebActivityEvent event) {
    // Only code 200, the value OperatorGrabWebActivity posts from navigateBack, makes the
    // presenter update the operator status.
    if (event.code == 200) {
      presenter.updateOperatorStatus();
    }
  }

  @Override
  public void openOperatorGrab(String authUrl) {
    // Opens the operator auth page at the given address. Its return reaches onWebActivitySucc
    // through the bus.
    startActivity(OperatorGrabWebActivity.newIntent(this, authUrl, getString(R.string.material_grab)));
  }

  @Override
  public void showReloadDialog() {
    // Confirm retries through loadMaterialStatus(true); cancel closes this screen.
    ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {

      @Override
      public void onConfirm() {
        presenter.loadMaterialStatus(true);
      }

      @Override
      public void onCancel() {
        finish();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Unregistering on return limits bus delivery to the time an edit screen was opened from a
    // row; the next row click registers again.
    EventBusUtils.unregister(this);
  }

  @Override
  public void showProgress(int progress) {
    // setText with an int looks the value up as a string resource id, not as a number to display.
    binding.tvTag.setText(progress);
  }

  @Override
  public void showOperatorVerified() {
    // Operator is the last possible row, so no other position needs shifting.
    materialStatus.mob_operator = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    adapter.removeItem(operatorIndex);
    if (canBorrow()) {
      submitLoanDelayed();
    }
  }
}
