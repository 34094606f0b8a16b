/*
 * Shows every loan material with its state, highlighting finished ones, and lets the user open or
 * complete each. The status is drawn from DataCache first, then the presenter loads it and redraws
 * through showMaterialStatus. Rows sit at fixed positions from buildMaterialItems, and each
 * success handler marks the status, saves it to DataCache and refreshes the row at its position
 * instead of rebuilding the list. Edit screens report back through bus events, which reach this
 * screen only while a row click's registration lasts; onResume clears it.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.adapter.MaterialAdapter;
import com.garvetor.ULife.binding.ActivityMaterialShowBinding;
import com.garvetor.ULife.contract.MaterialContract;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.WebActivityEvent;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.AuthStatusPresenter;
import com.garvetor.ULife.util.GrabChecks;
import com.garvetor.ULife.util.DebugLog;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.view.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MaterialShowActivity extends TitleBarActivity implements MaterialContract.MaterialView {

  private ActivityMaterialShowBinding binding;
  private MaterialContract.MaterialPresenter presenter;

  private MaterialStatusResponse materialStatus;

  private MaterialAdapter adapter;

  public static Intent newIntent(Context context) {
    return new Intent(context, MaterialShowActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_material_show);
    setTitle(R.string.title_material);
    showLeftButton();

    presenter = new AuthStatusPresenter(this, this);
    attachPresenter(presenter);

    // The cached status is drawn at once, and the load request passes true only when nothing was
    // cached.
    MaterialStatusResponse status = DataCache.getInstance(this).getMaterialStatus();
    showMaterialStatus(status);
    presenter.loadMaterialStatus(status == null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears any registration made by a row click once this screen is back in front.
    EventBusUtils.unregister(MaterialShowActivity.this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // CreditApp is only touched if startZhimaAuth has created an instance.
    if (null != creditApp) {
      CreditApp.destroy();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (null != creditApp) {
      CreditApp.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Assigned only in startZhimaAuth; the SDK calls in onDestroy and onActivityResult run only
   * after that.
   */
  private CreditApp creditApp;

  @Override
  public void showMaterialStatus(@Nullable MaterialStatusResponse materialStatus) {
    if (null != materialStatus) {
      this.materialStatus = materialStatus;
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      Drawable drawable = getResources().getDrawable(R.drawable.divider_base);
      if (binding.recyclerView.getItemDecorationCount() == 0) {
        binding.recyclerView.addItemDecoration(new DividerDecoration(drawable));
      }
      adapter = new MaterialAdapter(this, buildMaterialItems());
      binding.recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void startZhimaAuth(String orderNo, String productCode, String extraInfo) {
    HashMap<String, String> data = new HashMap<>();
    creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
    creditApp.authenticate(this, orderNo, "example_test", productCode, extraInfo, data, new ICreditListener() {

      @Override
      public void onComplete(Bundle bundle) {
        DebugLog.error("authenticate onComplete");
        presenter.loadMaterialStatus(true);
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

  @Subscribe
  public void onPersonalSucc(PersonalInfo personalInfo) {
    materialStatus.personal_info = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    MaterialAdapter.MaterialItem item = adapter.getItem(1);
    item.highlighted = true;
    item.subtitle = getString(R.string.material_verified);
    adapter.refreshItem(1);
  }

  @Subscribe
  public void onJobSucc(JobInfo info) {
    materialStatus.work_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    MaterialAdapter.MaterialItem item = adapter.getItem(2);
    item.highlighted = true;
    item.subtitle = getString(R.string.material_verified);
    adapter.refreshItem(2);
  }

  @Subscribe
  public void onSchoolSucc(SchoolInfo info) {
    materialStatus.school_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    MaterialAdapter.MaterialItem item = adapter.getItem(3);
    item.highlighted = true;
    item.subtitle = getString(R.string.material_verified);
    adapter.refreshItem(3);
  }

  @Subscribe
  public void onRelationSucc(RelationInfoGroup group) {
    materialStatus.contact_status = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    MaterialAdapter.MaterialItem item = adapter.getItem(4);
    item.highlighted = true;
    item.subtitle = getString(R.string.material_verified);
    adapter.refreshItem(4);
  }

  @Subscribe
  public void onWebActivitySucc(WebActivityEvent event) {
    // Only code 200, the value OperatorGrabWebActivity posts from navigateBack, asks the presenter
    // to update the operator status.
    if (event.code == 200) {
      presenter.updateOperatorStatus();
    }
  }

  @Override
  public void showReloadDialog() {
    // Confirm rechecks through loadMaterialStatus(true); cancel closes this screen.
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
  public void openOperatorGrab(String authUrl) {
    // Opens the operator auth page at the given address. Its return reaches onWebActivitySucc
    // through the bus.
    startActivity(OperatorGrabWebActivity.newIntent(this, authUrl, getString(R.string.material_grab)));
  }

  @Override
  public void showOperatorVerified() {
    materialStatus.mob_operator = "2";
    DataCache.getInstance(this).saveMaterialStatus(materialStatus);
    MaterialAdapter.MaterialItem item = adapter.getItem(6);
    item.highlighted = true;
    item.subtitle = getString(R.string.material_verified);
    adapter.refreshItem(6);
  }

  /**
   * Always builds identity, personal, job, school, family and zhima at positions 0 to 5, plus
   * operator at 6 when grab is enabled, which the success handlers rely on. Colors run 1, 2, 3, 4,
   * 1, 2, 3 by position. A verified row shows material_verified and opens its screen with true; an
   * unverified row shows the prompt, registers for the bus and opens it with false.
   */
  private List<MaterialAdapter.MaterialItem>buildMaterialItems() {
    List<MaterialAdapter.MaterialItem>list = new ArrayList<>();

    // 身份认证
    MaterialAdapter.MaterialItem identity = new MaterialAdapter.MaterialItem();
    // Identity is always highlighted and shown as authed, with no status check.
    identity.highlighted = true;
    identity.color = getResources().getColor(R.color.color_material_1);
    identity.iconRes = R.drawable.ic_material_identity;
    identity.title = getString(R.string.material_identity);
    identity.subtitle = getString(R.string.material_authed);
    identity.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Name and id number come from the application's UserInfo and are passed to
        // IdentityAuthActivity.
        UserInfo user = ((UApplication) getApplication()).getUserInfo();
        startActivity(IdentityAuthActivity.createIntent(MaterialShowActivity.this, user.name_user, user.id_no));
      }
    };
    list.add(identity);

    MaterialAdapter.MaterialItem personal = new MaterialAdapter.MaterialItem();
    personal.highlighted = materialStatus.isPersonalInfoVerified();
    personal.color = getResources().getColor(R.color.color_material_2);
    personal.iconRes = R.drawable.ic_material_personal;
    personal.title = getString(R.string.material_personal_info);
    personal.subtitle = getString(personal.highlighted ? R.string.material_verified : R.string.go_verify);
    personal.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The check reads materialStatus at click time, not build time, so a row already patched
        // by onPersonalSucc opens with true.
        if (!materialStatus.isPersonalInfoVerified()) {
          EventBusUtils.register(MaterialShowActivity.this);
          startActivity(PersonalInfoActivity.createIntent(MaterialShowActivity.this, false));
        } else {
          startActivity(PersonalInfoActivity.createIntent(MaterialShowActivity.this, true));
        }
      }
    };
    list.add(personal);

    MaterialAdapter.MaterialItem job = new MaterialAdapter.MaterialItem();
    job.highlighted = materialStatus.isJobVerified();
    job.color = getResources().getColor(R.color.color_material_3);
    job.iconRes = R.drawable.ic_material_job;
    job.title = getString(R.string.material_job);
    job.subtitle = getString(job.highlighted ? R.string.material_verified : R.string.go_verify);
    job.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!materialStatus.isJobVerified()) {
          EventBusUtils.register(MaterialShowActivity.this);
          startActivity(JobInfoActivity.newIntent(MaterialShowActivity.this, false));
        } else {
          startActivity(JobInfoActivity.newIntent(MaterialShowActivity.this, true));
        }
      }
    };
    list.add(job);

    MaterialAdapter.MaterialItem school = new MaterialAdapter.MaterialItem();
    school.highlighted = materialStatus.isSchoolVerified();
    school.color = getResources().getColor(R.color.color_material_4);
    school.iconRes = R.drawable.ic_material_school;
    school.title = getString(R.string.material_school);
    school.subtitle = getString(school.highlighted ? R.string.material_verified : R.string.go_verify);
    school.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!materialStatus.isSchoolVerified()) {
          EventBusUtils.register(MaterialShowActivity.this);
          startActivity(SchoolInfoActivity.newIntent(MaterialShowActivity.this, false));
        } else {
          startActivity(SchoolInfoActivity.newIntent(MaterialShowActivity.this, true));
        }
      }
    };
    list.add(school);

    MaterialAdapter.MaterialItem family = new MaterialAdapter.MaterialItem();
    family.highlighted = materialStatus.isFamilyVerified();
    family.color = getResources().getColor(R.color.color_material_1);
    family.iconRes = R.drawable.ic_material_family;
    family.title = getString(R.string.material_family);
    family.subtitle = getString(family.highlighted ? R.string.material_verified : R.string.go_verify);
    family.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!materialStatus.isFamilyVerified()) {
          EventBusUtils.register(MaterialShowActivity.this);
          startActivity(RelationInfoActivity.createIntent(MaterialShowActivity.this, false));
        } else {
          startActivity(RelationInfoActivity.createIntent(MaterialShowActivity.this, true));
        }
      }
    };
    list.add(family);

    MaterialAdapter.MaterialItem zhima = new MaterialAdapter.MaterialItem();
    zhima.highlighted = materialStatus.isZhimaGranted();
    zhima.color = getResources().getColor(R.color.color_material_2);
    zhima.iconRes = R.drawable.ic_material_zhima;
    zhima.title = getString(R.string.material_zhima);
    // A granted row shows the score formatted into zhima_score; otherwise it shows the grant
    // prompt.
    zhima.subtitle = zhima.highlighted ? getString(R.string.zhima_score, materialStatus.zhima_score) : getString(R.string.go_grant);
    zhima.clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A granted zhima row ignores clicks.
        if (!materialStatus.isZhimaGranted()) {
          presenter.queryZhima();
        }
      }
    };
    list.add(zhima);

    if (GrabChecks.isGrabEnabled(this)) {
      MaterialAdapter.MaterialItem operator = new MaterialAdapter.MaterialItem();
      operator.highlighted = materialStatus.isOperatorVerified();
      operator.color = getResources().getColor(R.color.color_material_3);
      operator.iconRes = R.drawable.ic_material_grab;
      operator.title = getString(R.string.material_grab);
      operator.subtitle = getString(operator.highlighted ? R.string.material_verified : R.string.go_verify);
      operator.clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (!materialStatus.isOperatorVerified()) {
            // Registers before the presenter request, because the auth page it leads to posts
            // WebActivityEvent when it closes.
            EventBusUtils.register(MaterialShowActivity.this);
            presenter.queryOperatorGrabUrl();
          }
        }
      };
      list.add(operator);
    }
    return list;
  }
}
