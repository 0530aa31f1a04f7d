/*
 * Shows the ad loader's video feed fragment for the id in the "k_extra" extra and turns its
 * playback callbacks into "FeedVideo" events on the plugin init object. The sink is looked up once
 * in onCreate and stays null if that object isn't a PluginEventSink, in which case every event is
 * dropped. Each playback callback chooses a content or ad event name from videoType and sends the
 * video id as data.
 */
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
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        String id = getIntent().getStringExtra("k_extra");

        // The activity passes itself as the callback, so the loader's events arrive at the
        // overrides below.
        Fragment drawVideoFragment = AdLoader.getInstance().getVideoFragment(this, id, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, drawVideoFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onVideoShow(String videoId, int videoType) {
        // A videoType of 1, a content video, maps to the content event names; an ad maps to the
        // "onAd" variants.
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onShow" : "onAdShow", videoId);
    }

    @Override
    public void onVideoStart(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onStart" : "onAdStart", videoId);
    }

    @Override
    public void onVideoPause(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onPause" : "onAdPause", videoId);
    }

    @Override
    public void onVideoResume(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onResume" : "onAdResume", videoId);
    }

    @Override
    public void onVideoComplete(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onComplete" : "onAdComplete", videoId);
    }

    @Override
    public void onVideoError(String videoId, int videoType, int code) {
        // The error code is not forwarded; only the event name and video id reach the sink.
        if (plugin != null)
            plugin.sendEvent("FeedVideo", videoType == 1 ? "onVideoError" : "onAdVideoError", videoId);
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
