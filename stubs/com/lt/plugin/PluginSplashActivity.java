/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The host's splash screen: it hands the plug-in a full-screen container, the ad id and the
 * timeout (from the intent, or the host's settings when started without them), and closes when
 * the plug-in reports that no ad showed.
 */
public abstract class PluginSplashActivity extends Activity {
    public static final String EXTRA_AD_ID = "k_extra";
    public static final String EXTRA_TIMEOUT = "k_timeout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String adId = getIntent().getStringExtra(EXTRA_AD_ID);
        if (adId == null) {
            adId = PluginUtils.splashAdId;
        }
        loadSplashAd2(container, adId, getIntent().getIntExtra(EXTRA_TIMEOUT, PluginUtils.splashTimeout));
    }

    protected abstract void loadSplashAd2(ViewGroup container, String adId, int timeout);

    protected void onAdResult(boolean shown) {
        if (!shown) {
            finish();
        }
    }
}
