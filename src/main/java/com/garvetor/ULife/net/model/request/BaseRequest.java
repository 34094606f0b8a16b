/*
 * Base of the request models: the constructor caches the shared BaseParams, and toIntegratedParam
 * serializes the subclass's public fields with Gson, adds the transaction code, then appends the
 * common parameters.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

import com.google.gson.Gson;
import com.garvetor.ULife.net.BaseParams;
import com.garvetor.ULife.util.JsonParams;

import org.json.JSONObject;

public class BaseRequest {
    /**
     * transient keeps Gson from writing this helper into the request body.
     */
    private transient  BaseParams mBaseParams;
    public BaseRequest(Context context){
        mBaseParams = BaseParams.getInstance(context);
    }

    // 序列化本请求的字段，加入交易码和公共参数
    public JSONObject toIntegratedParam(String transCode){
        String json = new Gson().toJson(this);
        JsonParams params = new JsonParams(json);
        params.put("transcode", transCode);
        mBaseParams.appendTo(params);
        return params.toJSONObject();
    }
}
