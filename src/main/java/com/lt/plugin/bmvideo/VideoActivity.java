package com.lt.plugin.bmvideo;

import android.os.Bundle;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginFragmentActivity;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.bm_video.R;
import com.mob.videosdk.DrawVideoFragment;
import com.mob.videosdk.VideoSdk;

public class VideoActivity extends PluginFragmentActivity implements VideoSdk.VideoListener {

    private PluginEventSink plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This looks up the video plugin init, unlike the ad activities which use getPluginInit.
        IPluginApplicationInit init = PluginUtils.getVideoPluginInit();
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        DrawVideoFragment fragment = DrawVideoFragment.newInstance();
        fragment.setVideoListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onVideoShow(String contentId, int from) {
        // A from value of 1 selects the content event name; other values select the "onAd" name.
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onShow" : "onAdShow", contentId);
    }

    @Override
    public void onVideoStart(String contentId, int from) {
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onStart" : "onAdStart", contentId);
    }

    @Override
    public void onVideoPause(String contentId, int from) {
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onPause" : "onAdPause", contentId);
    }

    @Override
    public void onVideoResume(String contentId, int from) {
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onResume" : "onAdResume", contentId);
    }

    @Override
    public void onVideoComplete(String contentId, int from) {
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onComplete" : "onAdComplete", contentId);
    }

    @Override
    public void onVideoError(String contentId, int from) {
        if (plugin != null)
            plugin.sendEvent("Video", from == 1 ? "onError" : "onAdError", contentId);
    }

}
