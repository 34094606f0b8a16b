/*
 * Runs the app's one-time startup setup when loadData is called. It marks the application as
 * initialised, starts two device-fingerprint SDKs, loads the saved user into the application
 * object, and then asks the view to show the home page.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import cn.fraudmetrix.android.FMAgent;

import com.udcredit.android.dfm.DeviceManager;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.CommonContract.CommonPresenter;
import com.garvetor.ULife.contract.CommonContract.CommonView;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.util.DebugLog;

import java.util.HashMap;

/**
 * 指纹Presenter
 *
 */
public class DeviceInitPresenter extends BasePresenterImpl implements CommonPresenter {

    private CommonView view;
    private Activity activity;

    public DeviceInitPresenter(CommonView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadData() {
        // The flag is set before the SDK calls, so it already reads "Y" even if one of them
        // throws.
        UApplication.initDone = "Y";
        // 初始化同盾计划指纹采集--
        FMAgent.init(activity, "YOUR_PARTNER_CODE", true);

        // The map passes DeviceManager its endpoint prefix, app key and debug switch, all as
        // strings; isdebug is the text "true", not a boolean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("urlprefix", "https://fingerprint.udcredit.com/front/4.0");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("isdebug", "true");//是否是测试环境!
        DeviceManager.init(activity.getApplicationContext(), params);
        DebugLog.error(DeviceManager.getDeviceInfo() + " : " + DeviceManager.getDeviceId());

        //初始化用户数据
        ((UApplication) activity.getApplication()).setUserInfo(UserPrefs.getInstance(activity).getUserInfo());

        // Navigation comes last, after the stored user info has been placed on the application.
        view.showHomepage();
    }
}
