// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by any registry).
// Plain: one shared instance; results handed to it are not used, since nothing is shared.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
