/*
 * Sends only the channel; user identity is not among this request's fields.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class UpgradeRequest extends BaseRequest {
    public String channel;

    public UpgradeRequest(Context context) {
        super(context);
    }
}
