/*
 * Fills the school form. It reads the school options from a JSON file bundled as a raw resource
 * and can also fetch the user's saved school record from the server, then saves edits back.
 * loadSchool always starts the local read; only when hasData is set does it also send a query with
 * info_type "2", then cache and show the result. saveSchool sends the edited fields with the same
 * info_type, and on success marks the record as modified, caches it and reports it to the view.
 * The user info is taken once in the constructor, so both requests use the user number and token
 * held at that time.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.SchoolInfoContract;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.BaseSubscriber;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SchoolInfoPresenter extends BasePresenterImpl implements SchoolInfoContract.SchoolInfoPresenter {
    private SchoolInfoContract.SchoolInfoView view;
    private Activity activity;
    /**
     * Taken from the application when the presenter is built and not read again.
     */
    private UserInfo userInfo;

    public SchoolInfoPresenter(SchoolInfoContract.SchoolInfoView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.userInfo = ((UApplication) activity.getApplication()).getUserInfo();
    }

    @Override
    public void loadSchool(boolean hasData, boolean showLoading) {
        // The options subscription is registered on its own, so the local read runs whatever
        // happens to the server query below.
        addSubscription(loadSchoolMap().observeOn(Schedulers.io()).subscribe(new BaseSubscriber<Map<String, List<String>>>(activity) {
            @Override
            public void onNext(Map<String, List<String>> data) {
                Map<String, List<String>> optionList = new HashMap<>();
                Map<String, String> nameList = new HashMap<>();
                // each raw key holds two parts separated by '-'
                for (String key : data.keySet()) {
                    List<String> result = data.get(key);
                    // A key "x-y" puts y under x in nameList and the key's list under x in
                    // optionList, so both maps share the same short keys.
                    String[] keySplit = key.split("-");
                    nameList.put(keySplit[0], keySplit[1]);
                    optionList.put(keySplit[0], result);
                }
                view.showSchoolOptions(optionList, nameList);
            }
        }));

        // Without saved data only the option lists load and no request is sent.
        if (!hasData) return;
        UserInfoQueryRequest request = new UserInfoQueryRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.info_type = "2";

        final Subscription subscription = UlifeApi.queryUserMaterial(request, UserInfoQueryResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((UserInfoQueryResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed query offers a reload dialog instead of showing an error hint, unlike
                // the save path.
                view.showReloadDialog();
            }

            void handleResponse(UserInfoQueryResponse response) {
                if (response.isSuccess()) {
                    SchoolInfo schoolInfo = new SchoolInfo(response);
                    // The fetched record is cached before it is shown, so the cache matches the
                    // screen.
                    DataCache.getInstance(activity).saveSchoolInfo(schoolInfo);
                    view.showSchool(schoolInfo);
                } else {
                    view.showToast(response.ret_msg);
                }
            }
        });
        // Without showLoading no indicator appears, so this load cannot be cancelled from the
        // view.
        if (showLoading) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onCancel() {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    if (!activity.isFinishing())
                        activity.finish();
                }
            });
        }
        addSubscription(subscription);
    }

    @Override
    public void saveSchool(final SchoolInfo schoolInfo) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.info_type = "2";
        request.education = schoolInfo.education;
        request.status = schoolInfo.status;
        request.area = schoolInfo.area;
        request.school_name = schoolInfo.school_name;

        final Subscription subscription = UlifeApi.addUserInfo(request, BaseResponse.class).applySchedulers().subscribe(new ActivitySubscriber(activity) {
            @Override
            public void onSuccess(Object object) {
                handleResponse((BaseResponse) object);
            }

            @Override
            public void prepare() {
                view.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(AppHelper.getNetworkErrorHint(e));
            }

            void handleResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    // The flag is set on the object the caller passed in, so the caller's copy
                    // changes too, and is cached and shown with it.
                    schoolInfo.ismodify = "1";
                    DataCache.getInstance(activity).saveSchoolInfo(schoolInfo);
                    view.showSchoolSaved(schoolInfo);
                } else {
                    view.showToast(response.ret_msg);
                }
            }
        });
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                // Cancelling a save only stops the request; unlike the loads, it does not finish
                // the activity.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        addSubscription(subscription);
    }

    private Observable<Map<String, List<String>>> loadSchoolMap() {
        // Nothing is read until someone subscribes; each subscription opens and parses the
        // resource again.
        return Observable.create(new Observable.OnSubscribe<Map<String, List<String>>>() {
            @Override
            public void call(Subscriber<? super Map<String, List<String>>> subscriber) {
                readSchoolMap(subscriber);
            }

            void readSchoolMap(Subscriber<? super Map<String, List<String>>> subscriber) {
                // try-with-resources closes the stream on both paths, and an IOException reaches
                // the subscriber as onError.
                try (InputStream in = activity.getResources().openRawResource(R.raw.school)) {
                    Map<String, List<String>> dataMap = new Gson().fromJson(new InputStreamReader(in),
                            new TypeToken<Map<String, List<String>>>() {
                            }.getType());
                    // Emits exactly one map, then completes.
                    subscriber.onNext(dataMap);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
