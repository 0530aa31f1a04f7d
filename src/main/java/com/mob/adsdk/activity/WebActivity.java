package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AdWebBridge;
import core.web.WebAdInfo;
import jsbridge.JsBridge;

/**
 * The SDK's web screen: shows a web ad's page, with AdWebBridge as the page's JavaScript
 * interface, through the JS bridge that takes the page's calls.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_INFO = "web_ad_info";
    /**
     * Pages reach the bridge under this name, as window.AdSdk.
     */
    public static final String BRIDGE_NAME = "AdSdk";

    public WebView webView;

    public static Intent intent(Context context, WebAdInfo info) {
        // WebAdInfo travels as a Serializable extra and is read back with getSerializableExtra.
        return new Intent(context, WebActivity.class).putExtra(EXTRA_INFO, info);
    }

    public static void start(Activity activity, WebAdInfo info) {
        activity.startActivity(intent(activity, info));
    }

    /** Makes the page's web view ready for the SDK's pages, with the bridge attached. */
    public static void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link loads inside this web view instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Each call makes a new bridge bound to this web view.
        webView.addJavascriptInterface(new JsBridge(webView, new AdWebBridge(webView)), BRIDGE_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebAdInfo info = (WebAdInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        webView = new WebView(this);
        setUp(webView);
        setContentView(webView);
        // Without info, the page stays blank.
        if (info != null) {
            webView.loadUrl(info.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        // Banner and native ads made through the bridge are destroyed through its static calls,
        // before the web view goes.
        AdWebBridge.destroyBannerAds();
        AdWebBridge.destroyNativeAds();
        webView.destroy();
        super.onDestroy();
    }
}
