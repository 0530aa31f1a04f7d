package com.lt.plugin.bm;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginFragmentActivity;
import com.lt.plugin.PluginUtils;
import ads.AdLoader;

public class FeedVideoActivity extends PluginFragmentActivity implements AdLoader.VideoCallback {

    private PluginEventSink plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPluginApplicationInit init = PluginUtils.getPluginInit();
        // Events are sent only when the registered plugin init is also a PluginEventSink;
        // otherwise all callbacks below are silent.
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        String id = getIntent().getStringExtra("k_extra");

        Fragment drawVideoFragment = AdLoader.getInstance().getVideoFragment(this, id, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, drawVideoFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onVideoShow(String adId, int from) {
        // A from value of 1 maps to the content event names; any other value maps to the "onAd"
        // variants.
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onShow" : "onAdShow", adId);
    }

    @Override
    public void onVideoStart(String adId, int from) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onStart" : "onAdStart", adId);
    }

    @Override
    public void onVideoPause(String adId, int from) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onPause" : "onAdPause", adId);
    }

    @Override
    public void onVideoResume(String adId, int from) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onResume" : "onAdResume", adId);
    }

    @Override
    public void onVideoComplete(String adId, int from) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onComplete" : "onAdComplete", adId);
    }

    @Override
    public void onVideoError(String adId, int from, int code) {
        // The error code is not forwarded; only the event name and ad id reach the sink.
        if (plugin != null)
            plugin.sendEvent("FeedVideo", from == 1 ? "onVideoError" : "onAdVideoError", adId);
    }

    @Override
    public void onError(String id, int code, String message) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", "onError", "id:" + id + " code:" + code + " " + message);
    }

    @Override
    public boolean onInterceptBack(int from, boolean isEnd) {
        return false;
    }

}
