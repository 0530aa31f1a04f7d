/*
 * Plays an ad's video full screen and rewards the user when it ends. The entity and listener come
 * from static fields set by start(). Setup reports onAdShow once playback starts. A tap anywhere
 * reports onAdClick and runs the ad's click handling. Completion reports onVideoComplete and
 * onReward before finishing. A playback error reports onError and finishes without a reward. Every
 * path that reaches onDestroy reports onAdClose once, guarded by the closed flag, so a reward
 * always comes before the close.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import ad.gdt.Adapter;
import sdk.entity.AdEntity;
import util.AdLabels;
import util.ClickHandler;
import util.DisplayUtil;

/**
 * The SDK's own rewarded video: plays the ad's video to its end, then rewards and closes. A tap
 * runs the ad's click action; leaving early gives no reward. Each step reaches the listener.
 */
public class RewardVideoActivity extends Activity {
    // The entity and listener can't travel in an Intent: the screen takes the last ones started.
    static AdEntity pendingEntity;
    static Adapter.RewardedEventListener pendingListener;

    public AdEntity entity;
    public Adapter.RewardedEventListener listener;
    public VideoView videoView;
    /**
     * Set when onAdClose is sent, keeping the close report to one.
     */
    public boolean closed;

    public static void start(Activity activity, AdEntity entity, Adapter.RewardedEventListener listener) {
        pendingEntity = entity;
        pendingListener = listener;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = pendingEntity;
        listener = pendingListener;
        // With nothing pending the screen finishes before building a layout, and no callbacks are
        // sent.
        if (entity == null || listener == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with wrapped height, centred on a black root, so the video is letterboxed
        // vertically.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int dp10 = DisplayUtil.dpToPx(this, 10);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        labelParams.setMargins(dp10, dp10, dp10, dp10);
        root.addView(AdLabels.createLabel(this), labelParams);
        setContentView(root);
        // The click listener is on the root, so a tap anywhere on the screen counts as an ad
        // click.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                ClickHandler.getInstance().handleClick(RewardVideoActivity.this, entity);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onVideoComplete();
                listener.onReward(null);
                // Finishing leads to onDestroy, so the listener sees onVideoComplete, onReward,
                // then onAdClose.
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reports error code -80003 with the player's what value in the message. Returning
                // true marks the error handled, and finishing still triggers onAdClose.
                listener.onError(-80003, "video error " + what);
                finish();
                return true;
            }
        });
        videoView.setVideoPath(entity.getVideoUrl());
        videoView.start();
        // Reported right after start() is requested, not when the first frame appears.
        listener.onAdShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached when the user leaves early, which reports onAdClose with no reward.
        if (listener != null && !closed) {
            closed = true;
            listener.onAdClose();
        }
    }
}
