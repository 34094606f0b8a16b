// Stand-in for cn.fraudmetrix.android.FMAgent (Tongdun device fingerprint SDK, not served by any
// registry). Plain: collects nothing, so the black box it hands out is empty.
package cn.fraudmetrix.android;

import android.content.Context;

public class FMAgent {

    public static void init(Context context, String partnerCode, boolean sandbox) {
    }

    public static String onEvent() {
        return "";
    }
}
