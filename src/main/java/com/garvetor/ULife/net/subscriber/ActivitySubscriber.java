/*
 * A subscriber base for activities that can register a login redirect as a pre-handler and an act
 * display as a post-handler, either both or chosen by a bit mask.
 */
package com.garvetor.ULife.net.subscriber;

import android.app.Activity;

import com.garvetor.ULife.net.model.response.BaseResponse;

/**
 * @param <T> Response model
 */
public abstract class ActivitySubscriber<T extends BaseResponse> extends CallbackSubscriber<T> {

    /**
     * The flags are bits that combine with |. FLAG_LOGIN | FLAG_ACT is 0b0011 and adds both
     * handlers, as the one-argument constructor does, while FLAG_NONE adds neither.
     */
    public static final short FLAG_NONE = 0;
    public static final short FLAG_LOGIN = 0b0001;
    public static final short FLAG_ACT = 0b0010;

    public ActivitySubscriber(Activity context) {
        super(context);

        addPreHandler(new LoginHandler(context));
        addPostHandler(new ShowActHandler(context));
    }

    public ActivitySubscriber(int flags, Activity context) {
        super(context);

        if((flags & FLAG_LOGIN) != 0) {
            addPreHandler(new LoginHandler(context));
        }
        if((flags & FLAG_ACT) != 0) {
            addPostHandler(new ShowActHandler(context));
        }
    }

    @Override
    public void onCompleted() {

    }
}
