/*
 * Drives the home screen's startup work and app updates. loadData fires four separate network
 * requests. Their results go to local stores (global config flags, the bank list for a logged-in
 * user, banner JSON) or to the view (an upgrade offer). checkUpgrade limits itself with an
 * in-flight subscription and a once-a-day timestamp. downloadUpdate fetches the offered APK into
 * the external cache dir and installs it only when its package name and signing certificates match
 * the installed app. start, resume and pause are forwarded to a LifecycleTracker built from the
 * activity.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AdCache;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.contract.HomepageContract.HomepagePresenter;
import com.garvetor.ULife.contract.HomepageContract.HomepageView;
import com.garvetor.ULife.manager.coupon.LifecycleTracker;
import com.garvetor.ULife.prefs.ConfigPrefs;
import com.garvetor.ULife.manager.util.AdImageUtil;
import com.garvetor.ULife.util.ChannelUtil;
import com.garvetor.ULife.model.Ad;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.download.DownloadProgressListener;
import com.garvetor.ULife.net.download.Downloader;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.subscriber.BaseSubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.BaseRequest;
import com.garvetor.ULife.net.model.request.UpgradeRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BannerQueryResponse;
import com.garvetor.ULife.net.model.response.ConfigResponse;
import com.garvetor.ULife.net.model.response.UpgradeResponse;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.util2.CommonUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import rx.Subscription;

public class StartupPresenter extends BasePresenterImpl implements HomepagePresenter {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private HomepageView view;
    private Activity activity;

    LifecycleTracker lifecycleTracker;

    /**
     * Non-null while an upgrade check is in flight. It is cleared in onCompleted or onError so the
     * next check can run.
     */
    private Subscription upgradeCall;
    /**
     * Stays 0 until a successful check and is set only on success, so a failed check can be
     * retried at once.
     */
    private long lastUpgradeCheckTime;

    public StartupPresenter(HomepageView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        lifecycleTracker = new LifecycleTracker(this.activity);
    }

    @Override
    public void start() {
        lifecycleTracker.onStart();
    }

    @Override
    public void resume() {
        lifecycleTracker.onResume();
    }

    @Override
    public void pause() {
        lifecycleTracker.onPause();
    }

    @Override
    public void loadData() {
        // The requests are independent; the order only decides which one is sent first.
        loadConfig();
        checkUpgrade();
        loadBankList();
        loadBanner();
    }

    /**
     * The home tab's carousel reads the banners cached here when it is created.
     */
    private void loadBanner() {
        // Only successful responses overwrite the stored banner JSON, so a failed request keeps
        // the previous value.
        addSubscription(UlifeApi.queryBanner(new BaseRequest(activity), BannerQueryResponse.class)
                .applySchedulers().subscribe(new BaseSubscriber<BannerQueryResponse>(activity) {
                    @Override
                    public void onNext(BannerQueryResponse response) {
                        if (response.isSuccess()) {
                            UserPrefs.getInstance(activity).setBannerString(new Gson().toJson(response));
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
    }

    @Override
    public void checkUpgrade() {
        // The check runs the first time (time 0) or once more than a day has passed since the last
        // success. For example, a call 25 h after a success proceeds, while one at 23 h does
        // nothing.
        if (lastUpgradeCheckTime == 0
                || SystemClock.elapsedRealtime() - lastUpgradeCheckTime > DAY_MILLIS) {
            // Once past the time check, an in-flight request still makes the call return without
            // sending a second one.
            if (upgradeCall != null) {
                return;
            }
            UpgradeRequest request = new UpgradeRequest(activity);
            request.channel = ChannelUtil.getChannel(activity);
            upgradeCall = UlifeApi.request(request, UpgradeResponse.class)
                    .applySchedulers().subscribe(new BaseSubscriber<UpgradeResponse>(activity) {
                        @Override
                        public void onCompleted() {
                            upgradeCall = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            upgradeCall = null;
                            super.onError(e);
                        }

                        @Override
                        public void onNext(UpgradeResponse response) {
                            if (response.isSuccess()) {
                                // Only a successful response starts the one-day window and shows
                                // the offer.
                                lastUpgradeCheckTime = SystemClock.elapsedRealtime();
                                view.showUpgrade(response);
                            }
                        }
                    });
            addSubscription(upgradeCall);
        }
    }

    @Override
    public void downloadUpdate(String url) {
        // Progress values are posted to the UI thread before they reach the view.
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void onProgress(final long bytesRead, final long contentLength, boolean done) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showDownloadProgress(bytesRead, contentLength);
                    }
                });
            }
        };
        // The APK always goes to the same path, update.apk in the external cache dir.
        final File apkFile = new File(activity.getExternalCacheDir() + File.separator + "update.apk");
        String host = CommonUtil.getUrlHost(url);
        // A URL with no host returns without downloading and without telling the view.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        new Downloader(host, listener).download(url, apkFile,
                new BaseSubscriber(activity) {

                    @Override
                    public void onCompleted() {
                        // The APK is installed only when hasSameSignature agrees; a mismatched or
                        // unreadable file shows the update error instead.
                        if (hasSameSignature(apkFile)) {
                            view.installApk(apkFile);
                        } else {
                            view.showUpdateError();
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        view.showUpdateError();
                    }
                });
    }

    /**
     * The archive must parse, carry at least one signature and have this app's package name. Then
     * the installed and archive signatures are compared as sets: order does not matter, but an
     * extra or missing certificate fails.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void loadConfig() {
        BaseRequest request = new BaseRequest(activity);
        addSubscription(UlifeApi.queryGlobalConfig(request, ConfigResponse.class)
                .applySchedulers().subscribe(new BaseSubscriber<ConfigResponse>(activity) {
                    @Override
                    public void onNext(ConfigResponse response) {
                        // The four config values are written only on success; on failure the
                        // stored values are left alone.
                        if (response.isSuccess()) {
                            ConfigPrefs.getInstance(activity).setFaceAuthType(response.facecheck_type);
                            ConfigPrefs.getInstance(activity).setGrabType(response.grab_open);
                            ConfigPrefs.getInstance(activity).setDisplayRedPacketPage(response.display_redPacketPage);
                            ConfigPrefs.getInstance(activity).setFlagR(response.flag_R);
                        }
                    }
                }));
    }

    private void cacheAd(Ad ad) {
        if (ad == null) {
            AdCache.getInstance(activity).setAd(null);
        } else {
            Ad cachedAd = AdCache.getInstance(activity).getAd();
            if (cachedAd == null || !cachedAd.equals(ad)) {
                if (!AdImageUtil.isCached(activity, ad.img_url)) {
                    ad.local_path = AdImageUtil.downloadAd(activity, ad.img_url);
                } else {
                    ad.local_path = AdImageUtil.getCachePath(activity, ad.img_url);
                }
                AdCache.getInstance(activity).setAd(ad);
            }
        }
    }

    private void loadBankList() {
        final UApplication application = (UApplication) activity.getApplication();
        final UserInfo userInfo = application.getUserInfo();
        // The bank list is fetched only for a logged-in user; otherwise no request is made.
        if (userInfo.has_login) {
            BankListQueryRequest request = new BankListQueryRequest(activity);
            request.user_no = userInfo.user_no;
            request.token = userInfo.token;
            addSubscription(UlifeApi.request(request, BankListQueryResponse.class).applySchedulers()
                    .subscribe(new ActivitySubscriber<BankListQueryResponse>(activity) {
                        // Failures are ignored, so a failed fetch shows nothing to the user.
                        @Override
                        public void onFailure(Throwable error) {

                        }

                        @Override
                        public void onSuccess(BankListQueryResponse response) {
                            cacheBankList(response);
                        }

                        public void cacheBankList(BankListQueryResponse response) {
                            // Only a successful response is saved to DataCache.
                            if (response.isSuccess()) {
                                DataCache.getInstance(activity).saveBankList(response);
                            }
                        }
                    }));
        }
    }
}
