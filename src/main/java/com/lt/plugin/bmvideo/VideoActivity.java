/*
 * Hosts the video SDK's draw video fragment and forwards its playback callbacks as "Video" events
 * to the video plugin init object, which is looked up once in onCreate. If that object isn't a
 * PluginEventSink the field stays null and every event is dropped. Each callback chooses a content
 * or ad event name from videoType and sends the video id as data.
 */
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

        IPluginApplicationInit init = PluginUtils.getVideoPluginInit();
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        DrawVideoFragment fragment = DrawVideoFragment.newInstance();
        // The listener is set before the fragment is committed, so its callbacks reach this
        // activity from the start.
        fragment.setVideoListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onVideoShow(String videoId, int videoType) {
        // A videoType of 1, a content video, selects the content event name; an ad selects the "onAd" name.
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onShow" : "onAdShow", videoId);
    }

    @Override
    public void onVideoStart(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onStart" : "onAdStart", videoId);
    }

    @Override
    public void onVideoPause(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onPause" : "onAdPause", videoId);
    }

    @Override
    public void onVideoResume(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onResume" : "onAdResume", videoId);
    }

    @Override
    public void onVideoComplete(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onComplete" : "onAdComplete", videoId);
    }

    @Override
    public void onVideoError(String videoId, int videoType) {
        if (plugin != null)
            plugin.sendEvent("Video", videoType == 1 ? "onError" : "onAdError", videoId);
    }

}
