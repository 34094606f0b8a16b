// Stand-in for the APK channel reader the code names com.c.a.a.i (its library can't be told; not
// served by any registry). No channel is written into this build's APK, so it reports none (null)
// and ChannelUtil falls back to the manifest's APP_CHANNEL.
package com.c.a.a;

import android.content.Context;

public class i {

    public static String a(Context context) {
        return null;
    }
}
