/*
 * Loads a splash ad into the container that PluginSplashActivity supplies and reports back to it:
 * a shown ad reports true, an error reports false, and a click or dismissal finishes the activity.
 */
package com.lt.plugin.bm;

import android.view.ViewGroup;

import com.lt.plugin.PluginSplashActivity;
import ads.AdLoader;

public class SplashActivity extends PluginSplashActivity implements AdLoader.InterstitialCallback {

    @Override
    protected void loadSplashAd2(ViewGroup container, String adId, int timeout) {
        AdLoader.getInstance().loadSplashAdView(this, adId, container, timeout, this);
    }

    /**
     * Loading alone reports nothing; the result waits for show or error.
     */
    @Override
    public void onAdLoad(String adId) {
    }

    @Override
    public void onAdShow(String adId) {
        onAdResult(true);
    }

    @Override
    public void onAdClick(String adId) {
        finish();
    }

    @Override
    public void onAdDismiss(String adId) {
        finish();
    }

    @Override
    public void onError(String adId, int code, String msg) {
        onAdResult(false);
    }

}
