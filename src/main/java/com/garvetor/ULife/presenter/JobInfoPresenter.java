/*
 * Loads and saves the user's job information. loadJob parses two bundled JSON resources, a job
 * list and a province/area tree, and zips them into picker options for the view. When jobQueried
 * is true, it also fetches the saved job record with info_type "3", caches it in DataCache and
 * shows it. saveJob sends the edited record with the same info_type and, on success, marks it
 * modified and caches it. Both methods take user_no and token from the user captured in the
 * constructor and register their subscriptions through addSubscription.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.JobContract.JobPresenter;
import com.garvetor.ULife.contract.JobContract.JobView;
import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.UlifeApi;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.net.subscriber.BaseSubscriber;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;
import com.garvetor.ULife.util2.AppHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 工作信息Presenter
 *
 */
public class JobInfoPresenter extends BasePresenterImpl implements JobPresenter {

    private JobView view;
    private Activity activity;

    /**
     * The user is read once at construction, so a user later replaced on the application is not
     * seen here.
     */
    private UserInfo userInfo;

    public JobInfoPresenter(JobView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        userInfo = ((UApplication) activity.getApplication()).getUserInfo();
    }

    @Override
    public void loadJob(boolean jobQueried, final boolean showLoading) {
        // zip waits for one item from each source, so the options reach the view only after both
        // resources are parsed. If either source errors, the zipped stream errors and no options
        // are shown.
        final Subscription optionsSubscription = Observable.zip(loadJobsFromRaw(),
                loadProvincesFromRaw(), new Func2<List<Job>, List<Province>, ArrayList>() {
                    @Override
                    public ArrayList call(List<Job> jobs, List<Province> provinces) {
                        // The list is untyped and has capacity 3 but holds two entries: index 0 is
                        // the jobs and index 1 the provinces. onNext casts them back by these
                        // positions.
                        ArrayList options = new ArrayList(3);
                        options.add(jobs);
                        options.add(provinces);
                        return options;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ArrayList>(activity) {
                    @Override
                    public void onNext(ArrayList options) {
                        List<Job> jobs = (List<Job>) options.get(0);
                        List<Province> provinces = (List<Province>) options.get(1);
                        // The picker options are shown only when both lists are present.
                        if (jobs != null && provinces != null) {
                            view.showJobOptions(jobs, provinces);
                        }
                    }
                });
        // Without jobQueried, only the options load; the info request and the loading dialog are
        // both skipped.
        if (jobQueried) {
            UserInfoQueryRequest request = new UserInfoQueryRequest(activity);
            request.user_no = userInfo.user_no;
            request.token = userInfo.token;
            // This is the same info_type that saveJob writes with, so the record read here is the
            // one saved there.
            request.info_type = "3";
            final Subscription infoSubscription = UlifeApi.request(request, UserInfoQueryResponse.class)
                    .applySchedulers().subscribe(new ActivitySubscriber<UserInfoQueryResponse>(activity) {
                        @Override
                        public void onSuccess(UserInfoQueryResponse response) {
                            handleInfo(response);
                        }

                        @Override
                        public void prepare() {
                            view.dismissLoading();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // On a network failure the view offers a reload rather than a message.
                            view.showReloadDialog();
                        }

                        public void handleInfo(UserInfoQueryResponse response) {
                            if (response.isSuccess()) {
                                // The response is converted to a JobInfo and cached in DataCache
                                // before it is shown.
                                final JobInfo jobInfo = new JobInfo(response);
                                DataCache.getInstance(activity).setJobInfo(jobInfo);
                                view.showJob(jobInfo);
                            } else {
                                view.showToast(response.ret_msg);
                            }
                        }
                    });
            // The dialog appears only for a queried load with showLoading set. Its cancel stops
            // both streams and finishes the activity unless the activity is already finishing.
            if (showLoading) {
                this.view.showLoading(new CancelCallback() {
                    @Override
                    public void onCancel() {
                        if (optionsSubscription != null && !optionsSubscription.isUnsubscribed()) {
                            optionsSubscription.unsubscribe();
                        }
                        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
                            infoSubscription.unsubscribe();
                        }
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
            }
            // The info subscription is registered only in the queried branch; the options
            // subscription below is registered on every call.
            addSubscription(infoSubscription);
        }
        addSubscription(optionsSubscription);
    }

    @Override
    public void saveJob(final JobInfo jobInfo) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest(activity);
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.info_type = "3";
        request.province_code = jobInfo.province_code;
        request.city_code = jobInfo.city_code;
        // The model's county_code is sent in the request's district_code field.
        request.district_code = jobInfo.county_code;
        request.company_name = jobInfo.company_name;
        request.company_addr = jobInfo.company_addr;
        request.company_tel = jobInfo.company_tel;
        request.part_position = jobInfo.part_position;
        request.profession_type = jobInfo.profession_type;
        final Subscription subscription = UlifeApi.request(request, BaseResponse.class)
                .applySchedulers().subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void prepare() {
                        view.dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        view.showError(AppHelper.getNetworkErrorHint(error));
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // ismodify becomes "1" only after the server accepts the save. This
                            // mutates the caller's own JobInfo instance, which is then cached and
                            // passed back to the view.
                            jobInfo.ismodify = "1";
                            DataCache.getInstance(activity).setJobInfo(jobInfo);
                            view.showJobSaved(jobInfo);
                        } else {
                            view.showToast(response.ret_msg);
                        }
                    }
                });
        // The dialog is shown after subscribe returns, so subscription is set before the cancel
        // callback can read it.
        view.showLoading(new CancelCallback() {
            @Override
            public void onCancel() {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * Returns a raw Observable that emits one List<Job>. Because create runs call once per
     * subscriber, every subscription reopens and re-parses the resource.
     */
    private Observable loadJobsFromRaw() {
        return Observable.create(new Observable.OnSubscribe<List<Job>>() {
            @Override
            public void call(Subscriber<? super List<Job>> subscriber) {
                // try-with-resources closes the raw stream after parsing; an IOException from
                // opening or closing is passed to onError.
                try (InputStream input = activity.getResources().openRawResource(R.raw.jobs)) {
                    // Arrays.asList wraps the parsed array in a fixed-size list.
                    subscriber.onNext(Arrays.asList(new Gson().fromJson(new InputStreamReader(input), Job[].class)));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Mirrors loadJobsFromRaw for the area resource, emitting one List<Province> per subscription.
     */
    private Observable loadProvincesFromRaw() {
        return Observable.create(new Observable.OnSubscribe<List<Province>>() {
            @Override
            public void call(Subscriber<? super List<Province>> subscriber) {
                try (InputStream input = activity.getResources().openRawResource(R.raw.area)) {
                    subscriber.onNext(Arrays.asList(new Gson().fromJson(new InputStreamReader(input), Province[].class)));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

}
