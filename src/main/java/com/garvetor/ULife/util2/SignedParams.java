/*
 * Turns a JSON string into a request parameter object. It adds sign_type set to RSA and
 * URL-encodes every value as UTF-8 text, except order_repay_list. A null input, or any parse or
 * encoding failure, yields null instead of an exception.
 */
package com.garvetor.ULife.util2;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * @Description: 构建请求参数：添加签名类型，并对各字段的值进行URL编码
 **/
public class SignedParams {

    // do not new the object
    private SignedParams() {
        throw new AssertionError();
    }

    private static final String SIGN_TYPE_KEY = "sign_type";
    private static final String RSA_SIGN_TYPE = "RSA";


    public static JSONObject buildSignedParams(String paramsJson) {
            if (paramsJson == null) {
                return null;
            }

            JSONObject result = null;
            try {
                result = new JSONObject(paramsJson);
                // sign_type is added before the loop, so it passes through encoding too, and "RSA"
                // comes out unchanged.
                result.put(SIGN_TYPE_KEY, RSA_SIGN_TYPE);

                Iterator<String> keys = result.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("order_repay_list")) {
                        continue;
                    }
                    // optString turns numbers, booleans and nested values into text, so each other
                    // field is stored back as an encoded string; "a b" becomes "a+b".
                    String value = result.optString(key, "");
                    value = URLEncoder.encode(value, "utf-8");
                    result.put(key, value);
                }
            } catch (Exception e) {
                result = null;
            }

            return result;
    }

}
