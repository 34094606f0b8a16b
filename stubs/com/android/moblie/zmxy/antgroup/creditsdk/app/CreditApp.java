// Stand-in for the Zhima (Sesame) credit SDK's CreditApp (not served by any registry). Plain: there
// is no Zhima page to show, so authenticate reports completion at once, with a bundle of what it
// was given; the app then re-reads the grant from its own server.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {

    private static CreditApp instance;

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void authenticate(Activity activity, String appId, String merchantId, String params,
                             String sign, Map<String, String> extParams, ICreditListener listener) {
        Bundle result = new Bundle();
        result.putString("app_id", appId);
        result.putString("merchant_id", merchantId);
        result.putString("params", params);
        result.putString("sign", sign);
        if (extParams != null) {
            for (Map.Entry<String, String> e : extParams.entrySet()) {
                result.putString(e.getKey(), e.getValue());
            }
        }
        listener.onComplete(result);
    }
}
