/*
 * Shows an ad's landing page in a web view and grants a reward after it has been open for ten
 * seconds. The entity and listener are passed through static fields set by start() and read in
 * onCreate. The listener hears onAdShow on creation, onReward when the delay passes, and onAdClose
 * once when the screen is destroyed.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import ad.gdt.Adapter;
import sdk.entity.AdEntity;

/**
 * The SDK's own rewarded landing page: shows the ad's page, and rewards once it has been on
 * screen for REWARD_DELAY_MS. Closing the screen closes the ad.
 */
public class RewardLandpageActivity extends Activity {
    public static final long REWARD_DELAY_MS = 10000;

    static AdEntity pendingEntity;
    static Adapter.RewardedEventListener pendingListener;

    public AdEntity entity;
    public Adapter.RewardedEventListener listener;
    public final Handler handler = new Handler();
    public WebView webView;

    /**
     * Sets the pending entity and listener before starting the screen; the screen reads them in
     * onCreate.
     */
    public static void start(Activity activity, AdEntity entity, Adapter.RewardedEventListener listener) {
        pendingEntity = entity;
        pendingListener = listener;
        activity.startActivity(new Intent(activity, RewardLandpageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = pendingEntity;
        listener = pendingListener;
        // Without an entity or listener the screen closes at once and reports nothing.
        if (entity == null || listener == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        WebActivity.setUp(webView);
        setContentView(webView);
        webView.loadUrl(entity.getLandingPageUrl());
        listener.onAdShow();
        // The reward depends only on elapsed time, not on any interaction with the page, and is
        // sent with a null argument.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward(null);
            }
        }, REWARD_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks first means leaving before ten seconds cancels the pending reward.
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onAdClose();
            // Cleared so onAdClose is reported at most once.
            listener = null;
        }
    }
}
