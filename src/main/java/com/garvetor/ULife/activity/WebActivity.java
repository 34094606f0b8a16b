/*
 * Hosts a WebView under a title bar with a back button, for the app's own pages. onCreate builds
 * the view in code, enables JavaScript and storage, installs the page and chrome clients, and
 * exposes this activity to scripts as NativeBridge. isOtherSite decides where traffic goes: pages
 * on other hosts, and mailto, geo and tel links, are handed to the system through ACTION_VIEW. The
 * app's own pages stay here and can call the bridge methods for sharing, user data, encryption and
 * routing. Push events reach the page through EventBus, and onDestroy tears the WebView down
 * before unregistering.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.model.event.PushNotifyEvent;
import com.garvetor.ULife.net.api.ApiClient;
import com.garvetor.ULife.route.RouteDispatcher;
import com.garvetor.ULife.util.CipherUtil;
import com.garvetor.ULife.third.umeng.UMHybrid;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.view.ShareDialog;

import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 自带导航栏的浏览器模块
 */
public class WebActivity extends SessionActivity {

  /**
   * The title may be null or empty; the page's own title is then shown once it loads.
   */
  public static Intent newIntent(Context context, String url, String title) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    return intent;
  }

  public static Intent newIntentWithTitleRes(Context context, String url, @StringRes int titleRes) {
    return WebActivity.newIntent(context, url, context.getString(titleRes));
  }


  protected WebView webView;
  private LinearLayout rootLayout;
  private TextView titleView;
  private ImageView backButton;
  private ProgressBar progressBar;
  private View splitLine;

  /**
   * Never null after onCreate. It is also appended to the analytics page names.
   */
  private String pageTitle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);

    rootLayout = (LinearLayout) findViewById(R.id.layout_root);
    titleView = (TextView) findViewById(R.id.tv_title);
    backButton = (ImageView) findViewById(R.id.iv_left);
    splitLine = findViewById(R.id.v_split_line);

    backButton.setVisibility(View.VISIBLE);
    splitLine.setVisibility(View.GONE);
    setupBackButton();

    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    pageTitle = intent.getStringExtra("title");
    if (pageTitle == null) {
      pageTitle = "";
    }
    titleView.setText(pageTitle);

    // The progress bar sits inside the WebView at the top, 5dp high. It uses AbsoluteLayout params
    // because WebView lays out its children as an AbsoluteLayout.
    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
        AbsoluteLayout.LayoutParams.MATCH_PARENT,
        CommonUtil.dpToPx(this, 5.0F),
        0, 0));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        AbsoluteLayout.LayoutParams.MATCH_PARENT,
        AbsoluteLayout.LayoutParams.MATCH_PARENT);

    // Built with the application context and added to the root layout below the title views;
    // onDestroy removes it from that parent.
    webView = new WebView(getApplicationContext());
    webView.setLayoutParams(params);
    webView.addView(progressBar);
    rootLayout.addView(webView);

    WebSettings settings = webView.getSettings();
    settings.setSupportZoom(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setLoadsImagesAutomatically(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On Lollipop and later, HTTP resources inside HTTPS pages are blocked.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    settings.setJavaScriptEnabled(true);

    configureStorage(settings);
    configureMultiWindow(settings);

    webView.setWebChromeClient(chromeClient);
    webView.setWebViewClient(webViewClient);
    // Each @JavascriptInterface method below becomes callable from page scripts as
    // NativeBridge.<name>.
    webView.addJavascriptInterface(this, "NativeBridge");

    // Registered before the redirect check, so a screen that finishes at once still unregisters in
    // onDestroy.
    EventBusUtils.register(this);
    if (isOtherSite(url)) {
      // pages of other sites open in the system browser, away from the bridge
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      finish();
    } else {
      webView.loadUrl(url);
    }
  }

  /**
   * A web page whose host is neither the configured server's nor merchant.example, where the app's
   * own pages live.
   */
  private static boolean isOtherSite(String url) {
    String host = Uri.parse(String.valueOf(url)).getHost();
    return String.valueOf(url).regionMatches(true, 0, "http", 0, 4) && !"merchant.example".equalsIgnoreCase(host)
        && !Uri.parse(ApiClient.BASE_URL).getHost().equalsIgnoreCase(host);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    if (webView != null) {
      // Loads a blank page and clears history, then detaches and destroys the view. The reference
      // is set to null so onPushNotifyEvent skips later events.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();

      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }

    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void onPushNotifyEvent(PushNotifyEvent event) {
    if (webView != null) {
      // The data is JSON-quoted so the page receives one string literal; a null notifyData arrives
      // as the string "null".
      webView.loadUrl("javascript:jsNotify(" + JSONObject.quote(String.valueOf(event.notifyData)) + ")");
    }
  }

  /**
   * windows opened by javascript load in this webview
   */
  private void configureMultiWindow(WebSettings settings) {
    // With multiple windows off, script-opened windows load here; onCreateWindow also hands back
    // this same view.
    settings.setSupportMultipleWindows(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
  }

  /**
   * config cache settings
   */
  private void configureStorage(WebSettings settings) {
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(true);

    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    settings.setAppCachePath(appCachePath);
  }

  @Override public void onBackPressed() {
    // Back steps through the web history first and leaves the screen only when there is none.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @JavascriptInterface
  public void goBack() {
    // Bridge methods run on a WebView background thread, so navigation is posted to the UI thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        navigateBack();
      }
    });
  }

  @JavascriptInterface
  public void closePage() {
    finish();
  }

  public void navigateBack() {
    onBackPressed();
  }


  @Override
  public void onResume() {
    super.onResume();
    // The page name joins the class name and title: a title "Help" is reported as
    // "WebActivityHelp".
    Analytics.resumePage(this, "WebActivity" + pageTitle);
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.pausePage(this, "WebActivity" + pageTitle);
  }

  WebViewClient webViewClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The subclass hook runs first, for every URL.
      onUrlIntercepted(view, url);
      try {
        // The decoded URL goes to the hybrid handler. Decode or handler errors are printed and
        // ignored, so the checks below still run.
        String decodedUrl = URLDecoder.decode(url, "UTF-8");
        UMHybrid.getInstance(WebActivity.this).execute(decodedUrl, view);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Returns true only for URLs handed to the system; everything else loads in this view.
      boolean overridePattern = false;
      if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || isOtherSite(url)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        overridePattern = true;
      }
      return overridePattern;
    }

    @Override public void onPageFinished(final WebView view, final String url) {
      // Calls setWebViewFlag in the page after every finished load.
      view.loadUrl("javascript:setWebViewFlag()");
      // Only URLs ending in /index.html are reported as a page start.
      if (url != null && url.endsWith("/index.html")) {
        // regard main url as a page
        MobclickAgent.onPageStart("index.html");
      }
      // The page's title is used only when no title came with the intent.
      if (TextUtils.isEmpty(pageTitle)) {
        titleView.setText(view.getTitle());
      }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError
        error) {
      // Any certificate error cancels the load, with no way to proceed.
      handler.cancel();
    }
  };

  /**
   * Empty hook that subclasses override to see each intercepted URL before it is handled.
   */
  public void onUrlIntercepted(WebView view, String url) {
  }

  @JavascriptInterface public void shareOnly(final String title,
                                             final String content,
                                             final String url,
                                             final String urlImage) {
    // The dialog must be built on the UI thread, not the bridge thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        new ShareDialog(WebActivity.this)
            .share(title, content, url, urlImage);
      }
    });
  }

  @JavascriptInterface public void shareAndCallback(final String title,
                                                    final String content,
                                                    final String url,
                                                    final String urlImage) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        new ShareDialog(WebActivity.this) {
          @Override
          public void onShared (SHARE_MEDIA platform) {
          }
        }.share(title, content, url, urlImage);
      }
    });
  }

  /**
   * @return user phone number
   */
  @JavascriptInterface public String getUserPhone() {
    UApplication app = (UApplication) getApplication();
    return app.getUserInfo().user_login;
  }

  /**
   * @return user number
   */
  @JavascriptInterface public String getUserNo() {
    return ((UApplication) getApplication()).getUserInfo().user_no;
  }

  /**
   * get app version number
   */
  @JavascriptInterface
  public String getAppVersion() {
    return "0.2.0";
  }

  /**
   * encrypt string for the page
   * @param data to be ciphered
   * @return encrypted string, or null on failure
   */
  @JavascriptInterface
  public String encryptString(String data) {
    String ret = null;
    try {
      // Any exception from CipherUtil reaches the page as null instead of a script error.
      ret = CipherUtil.encrypt(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * lets the page open a native screen
   * @param path to navigated
   */
  @JavascriptInterface
  public void routeTo(String path) {
    // The path goes unchanged to RouteDispatcher, on the bridge thread.
    RouteDispatcher.dispatch(this, path);
  }

  private void setupBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  WebChromeClient chromeClient = new WebChromeClient() {

    @Override public void onReceivedIcon(WebView webView, Bitmap bitmap) {
      super.onReceivedIcon(webView, bitmap);
    }

    @Override public void onGeolocationPermissionsHidePrompt() {
      super.onGeolocationPermissionsHidePrompt();
    }

    @Override public void onGeolocationPermissionsShowPrompt(String origin,
                                                             GeolocationPermissions.Callback callback) {
      // only the app's own pages get the location
      callback.invoke(origin, !isOtherSite(origin), false);
      super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture,
                                            Message resultMsg) {
      // Hands back the calling WebView as the new window, so a popup replaces the current page.
      WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
      transport.setWebView(view);
      resultMsg.sendToTarget();
      return true;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      // At 100 the bar hides; any lower value shows it again, so each new navigation brings it
      // back.
      if (newProgress == 100) {
        progressBar.setVisibility(View.GONE);
      } else {
        if (progressBar.getVisibility() == View.GONE) {
          progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
    }
  };

}
