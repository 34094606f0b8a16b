// Stand-in for the Zhima (Sesame) credit SDK's ICreditListener (not served by any registry).
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {

    void onComplete(Bundle result);

    void onError(Bundle result);

    void onCancel();
}
