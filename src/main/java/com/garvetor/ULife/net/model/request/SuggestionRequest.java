/*
 * Submits feedback text for a user and token as a single JSON string field.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

public class SuggestionRequest extends BaseRequest {
    public String user_no;
    public String token;
    public String feedback_content;

    public SuggestionRequest(Context context) {
        super(context);
    }
}
