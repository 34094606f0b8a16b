/*
 * Hosts the three home tabs, opens banner and activity targets, and drives the start-up data and
 * upgrade flow. onCreate wires the tab views to showTab, reuses restored fragments by their index
 * tag, shows tab 0 and then builds the StartupPresenter, whose lifecycle methods the activity
 * callbacks forward to. handleRoute may park a route in pendingRoute and start a login or identity
 * screen; onActivityResult replays the route when that screen returns 200. For upgrades the
 * presenter calls showUpgrade, the update button picks a DownloadListener, and the progress,
 * install and error callbacks go to that listener.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.bank.MineFragment;
import com.garvetor.ULife.bank.RepayFragment;
import com.garvetor.ULife.binding.ActivityHomepageBinding;
import com.garvetor.ULife.contract.HomepageContract;
import com.garvetor.ULife.dialog.UpgradeDialog;
import com.garvetor.ULife.download.DownloadDialogListener;
import com.garvetor.ULife.download.DownloadListener;
import com.garvetor.ULife.download.DownloadNotificationListener;
import com.garvetor.ULife.model.Act;
import com.garvetor.ULife.model.RouteAction;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.response.UpgradeResponse;
import com.garvetor.ULife.presenter.StartupPresenter;
import com.garvetor.ULife.route.RouteDispatcher;

import java.io.File;

/**
 * 首页：借款、还款、我的三个标签，启动时的配置与升级，以及横幅和活动的跳转
 */
public class HomepageActivity extends SessionActivity implements HomepageContract.HomepageView {

    /**
     * One code serves both the login and the identity step, so onActivityResult can't tell which
     * returned; it replays the route and handleRoute checks login and identity again.
     */
    private static final int REQUEST_PRE_ACTION = 100;

    private ActivityHomepageBinding binding;
    private StartupPresenter presenter;
    /**
     * Index 0 is borrow, 1 repay and 2 mine, matching tabViews. The index is also the fragment
     * tag. A slot stays null until that tab is first shown or its fragment is restored.
     */
    private Fragment[] tabs = new Fragment[3];
    private View[] tabViews;
    /**
     * Starts at -1, so the first showTab(0) is not skipped by the same-tab check.
     */
    private int currentTab = -1;
    /**
     * The route waiting for the login or identity step that its pre_action asked for.
     */
    private RouteAction pendingRoute;
    /**
     * Set only when the update button is tapped. Until then it is null, and download callbacks are
     * dropped.
     */
    private DownloadListener downloadListener;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HomepageActivity.class);
        // If the home page is already in the task, the activities above it are closed and that
        // instance is reused instead of a second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homepage);
        // The order must match the tabs indices, because the click index and the loop in showTab
        // address both arrays.
        tabViews = new View[]{binding.tvBorrow, binding.tvRepay, binding.layoutMine};
        for (int i = 0; i < tabViews.length; i++) {
            // The anonymous listener needs a final copy, because i changes as the loop runs.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // Tab fragments restored by the fragment manager are reused, not added again.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        // Runs after the restore loop, so a restored borrow fragment is shown rather than a second
        // one being added.
        showTab(0);

        // The presenter is built here because onStart, which runs after onCreate, already calls
        // presenter.start().
        presenter = new StartupPresenter(this, this);
        presenter.loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // At most one check a day goes out; the presenter drops the others.
        presenter.checkUpgrade();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Tabs are shown and hidden, so each fragment keeps its state. The repay tab needs a login.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        // A logged-out user gets the login screen, and currentTab is left as it was. The previous
        // tab stays selected, and the repay tab opens only on a later tap.
        if (index == 1 && !((UApplication) getApplication()).getUserInfo().has_login) {
            startActivity(LoginActivity.newIntent(this));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added under its index as the tag, which is the tag onCreate looks up
        // after a restore.
        if (tabs[index] == null) {
            tabs[index] = index == 0 ? HomeFragment.newInstance()
                    : index == 1 ? RepayFragment.newInstance() : MineFragment.newInstance();
            transaction.add(R.id.layout_main, tabs[index], String.valueOf(index));
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                if (i == index) {
                    transaction.show(tabs[i]);
                } else {
                    transaction.hide(tabs[i]);
                }
            }
            // The tab view's selected state is updated even when that tab has no fragment yet.
            tabViews[i].setSelected(i == index);
        }
        transaction.commit();
        // currentTab is updated only after the commit, so the early return for a repeated tap
        // works from the next call on.
        currentTab = index;
    }

    /**
     * Opens the target of a banner or an activity. pre_action "login" asks for a login first and
     * "auth" for a login and the identity check; the route goes on once that step returns 200.
     * An http(s) target opens in the web page, any other is a route name.
     */
    public void handleRoute(RouteAction action) {
        if (action == null || TextUtils.isEmpty(action.action)) {
            return;
        }
        UserInfo user = ((UApplication) getApplication()).getUserInfo();
        // Example: pre_action "auth" for a logged-out user opens the login screen first. On 200
        // the route is replayed, now logged in but not identified, so the identity screen opens.
        // On a second 200 the target itself opens.
        boolean needLogin = Act.PRE_ACT_LOGIN.equals(action.pre_action) || Act.PRE_ACT_AUTH.equals(action.pre_action);
        if (needLogin && !user.has_login) {
            pendingRoute = action;
            startActivityForResult(LoginActivity.newIntent(this, true), REQUEST_PRE_ACTION);
        } else if (Act.PRE_ACT_AUTH.equals(action.pre_action) && !user.isIdentified()) {
            pendingRoute = action;
            startActivityForResult(IdentityAuthActivity.createIntent(this), REQUEST_PRE_ACTION);
        } else if (action.action.startsWith("http")) {
            startActivity(WebActivity.newIntent(this, action.action, action.action_title));
        } else {
            RouteDispatcher.dispatch(this, action.action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRE_ACTION) {
            RouteAction action = pendingRoute;
            // Cleared before the replay, so the replay can park the route again for its next step.
            pendingRoute = null;
            // Any other result, such as leaving the screen with back, drops the parked route.
            if (resultCode == 200) {
                handleRoute(action);
            }
        }
    }

    /**
     * flag_update "1" offers the upgrade and "2" forces it; a forced download shows its progress
     * in a dialog, an offered one in a notification.
     */
    @Override
    public void showUpgrade(final UpgradeResponse response) {
        // Any other flag value, including null, shows nothing.
        if (!"1".equals(response.flag_update) && !"2".equals(response.flag_update)) {
            return;
        }
        final boolean isMust = "2".equals(response.flag_update);
        final UpgradeDialog dialog = new UpgradeDialog(this, response.memo_app, isMust);
        dialog.setUpdateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced upgrade keeps the dialog on screen, so the user can't go past it.
                if (!isMust) {
                    dialog.dismiss();
                }
                // A new listener replaces any earlier one each time the button is tapped.
                downloadListener = isMust ? new DownloadDialogListener(HomepageActivity.this)
                        : new DownloadNotificationListener(HomepageActivity.this);
                // The listener is started before the download is requested, so it is ready when
                // the first progress callback arrives.
                downloadListener.onDownloadStart();
                presenter.downloadUpdate(response.url_app);
            }
        });
        dialog.show();
    }

    @Override
    public void showDownloadProgress(long bytesRead, long contentLength) {
        if (downloadListener != null) {
            downloadListener.onProgress(bytesRead, contentLength);
        }
    }

    @Override
    public void installApk(File apkFile) {
        if (downloadListener != null) {
            downloadListener.onFinish(apkFile);
        }
    }

    @Override
    public void showUpdateError() {
        if (downloadListener != null) {
            downloadListener.onError();
        }
    }
}
