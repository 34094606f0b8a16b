/*
 * A base RxJava subscriber that holds an application context and reports errors to Umeng
 * analytics, except for network failures.
 */
package com.garvetor.ULife.net.subscriber;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    public Context context;

    public BaseSubscriber(Context context) {
        // Only the application context is kept, so the subscriber does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        //ignore net error
        if(e instanceof SocketTimeoutException || e instanceof SocketException
                || e instanceof UnknownHostException || e instanceof SSLException) {
            return;
        }
        // Every other error, such as a parse failure, is reported.
        MobclickAgent.reportError(context, e);
    }
}
