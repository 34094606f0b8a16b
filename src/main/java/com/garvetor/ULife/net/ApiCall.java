/*
 * Wraps one RxJava request stream so callers can run it on the usual threads.
 */
package com.garvetor.ULife.net;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One server call: the raw stream, and the same stream run on the io thread with its result
 * delivered on the main thread.
 */
public class ApiCall<T> {
    public Observable<T> observable;
    /**
     * Never set here; it is left for whoever subscribes to store the handle.
     */
    public Subscription subscription;

    public ApiCall(Observable<T> observable) {
        this.observable = observable;
    }

    public Observable<T> applySchedulers() {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
