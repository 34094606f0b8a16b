/*
 * Splash screen that asks for phone-state and storage permissions and then starts the presenter's
 * loadData. loadData runs either straight away or from onPermissionGranted. When the presenter
 * calls showHomepage, the screen waits out the rest of one second measured from startTime, then
 * opens the homepage and finishes. Back presses are ignored, and a denied permission shows a
 * dialog whose button closes this screen.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.CommonContract;
import com.garvetor.ULife.presenter.DeviceInitPresenter;
import com.garvetor.ULife.util2.PermissionHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseLoadingActivity implements CommonContract.CommonView {

    private CommonContract.CommonPresenter presenter;

    private long startTime;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Recorded before loading starts so that showHomepage can pad the splash time.
        startTime = System.currentTimeMillis();
        presenter = new DeviceInitPresenter(this, this);

        //申请必要权限 无需申请时直接加载
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!PermissionHelper.requestPermissions(LoadingActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE)) {
                    presenter.loadData();
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        presenter.loadData();
    }

    @Override
    public void showPermissionDenied(int requestCode, String permission) {
        PermissionHelper.showPermissionDeniedDialog(this, permission, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void showHomepage() {
        // 启动页至少展示1秒
        long delay = 1000 - (System.currentTimeMillis() - startTime);
        if (delay < 0) delay = 0;

        // The timer task starts the homepage, finishes this screen and cancels its own Timer, so
        // it runs once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(HomepageActivity.createIntent(LoadingActivity.this));
                finish();
                timer.cancel();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

}
