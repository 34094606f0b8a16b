/*
 * Delivers a response to subclass callbacks, with optional handler lists run around onSuccess.
 * onNext calls prepare, then runs the pre-handlers, then onSuccess, then the post-handlers.
 * onError reports the error, calls prepare only if no response arrived, and then calls onFailure.
 */
package com.garvetor.ULife.net.subscriber;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class CallbackSubscriber<T> extends BaseSubscriber<T> {
    private List<ResultHandler> preHandlers;
    private List<ResultHandler> postHandlers;

    /**
     * onNext sets this flag so that onError does not call prepare a second time after a response
     * was delivered.
     */
    private boolean responded = false;

    public CallbackSubscriber(Context context) {
        super(context);
    }

    public void addPreHandler(ResultHandler handler) {
        if (preHandlers == null) {
            preHandlers = new ArrayList<>();
        }
        preHandlers.add(handler);
    }

    public void addPostHandler(ResultHandler handler) {
        if(postHandlers == null) {
            postHandlers = new ArrayList<>();
        }
        postHandlers.add(handler);
    }

    @Override
    public void onNext(T response) {
        responded = true;

        prepare();

        // The first pre-handler that matches and returns true from handle ends onNext, so
        // onSuccess and the post-handlers are skipped.
        if(preHandlers != null && preHandlers.size() != 0) {
            for(ResultHandler handler : preHandlers) {
                if(handler.matches(response) && handler.handle(response)) {
                    return;
                }
            }
        }

        onSuccess(response);

        // Post-handlers see the response after onSuccess, and one that returns true stops the
        // later ones.
        if(postHandlers != null && postHandlers.size() != 0) {
            for(ResultHandler handler : postHandlers) {
                if(handler.matches(response) && handler.handle(response)) {
                    return;
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        e.printStackTrace();

        if(!responded) {
            prepare();
        }
        onFailure(e);
    }

    public void prepare(){}

    public abstract void onSuccess(T response);

    public void onFailure(Throwable e) {

    }
}
