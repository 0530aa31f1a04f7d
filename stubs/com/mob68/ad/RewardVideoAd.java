/*
 * Stand-in for the mob68 rewarded-video SDK (com.mob68.ad), which can't be had here: written
 * from the calls that ad.gdt.RewardVideoAdapter makes. It fills each request with a plain video
 * ad and fires its callbacks in order: load, play, complete and reward, then close.
 */
package com.mob68.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

/** Loads as it is made; shown, the video plays for PLAY_MS, then completes and rewards. */
public class RewardVideoAd {
    public static final long PLAY_MS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String userId;
    private final IRewardVideoAdListener listener;
    private final long created = System.currentTimeMillis();
    private boolean ready;

    public RewardVideoAd(Context context, String appId, String slotId, String userId, IRewardVideoAdListener listener) {
        this.context = context;
        this.userId = userId;
        this.listener = listener;
        HANDLER.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
                listener.onAdFailed("no app id or slot id");
                return;
            }
            listener.onAdPreSuccess();
            ready = true;
            listener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setText("mob68 reward video");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xff43a047);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onAdClick(System.currentTimeMillis() - created));
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onVideoPlayClose(System.currentTimeMillis() - created));
        dialog.show();
        listener.onVideoPlayStart();
        HANDLER.postDelayed(() -> {
            listener.onVideoPlayComplete();
            HashMap<String, String> reward = new HashMap<>();
            reward.put("userId", userId);
            listener.onReward(reward);
        }, PLAY_MS);
    }
}
