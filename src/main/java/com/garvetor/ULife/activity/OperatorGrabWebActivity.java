/*
 * Web page for operator authorization: once an intercepted URL shows the auth page was reached,
 * back posts a 200 WebActivityEvent for the material screens before closing.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garvetor.ULife.model.event.WebActivityEvent;
import com.garvetor.ULife.util2.EventBusUtils;

public class OperatorGrabWebActivity extends WebActivity {

  /**
   * Set by onUrlIntercepted and never cleared; while false, back closes without posting.
   */
  private boolean operatorAuthDone = false;

  public static Intent newIntent(Context context, String url, String title) {
    Intent intent = new Intent(context, OperatorGrabWebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    return intent;
  }

  @Override
  public void navigateBack() {
    // 200 is the code both material screens check before calling updateOperatorStatus.
    EventBusUtils.post(new WebActivityEvent(200));
    finish();
  }

  @Override
  public void onBackPressed() {
    if (operatorAuthDone) {
      navigateBack();
    } else {
      finish();
    }
  }

  @Override
  public void onUrlIntercepted(WebView view, String url) {
    if (!TextUtils.isEmpty(url)) {
      // Only a URL containing this auth page path sets the flag; other or empty URLs leave it
      // unchanged.
      if (url.contains("example_appserver/html5/operAuth.html")) {
        operatorAuthDone = true;
      }
    }
  }
}
