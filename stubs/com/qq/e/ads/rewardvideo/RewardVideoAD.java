/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** The video plays for PLAY_MS, then completes and rewards; closing the ad closes it. */
public class RewardVideoAD {
    public static final long PLAY_MS = 3000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        GDTAdSdk.load(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        Dialog dialog = GDTAdSdk.fullScreen(context, "reward video", v -> listener.onADClick(), listener::onADClose);
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        GDTAdSdk.HANDLER.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", options == null ? null : options.customData);
            listener.onReward(reward);
        }, PLAY_MS);
    }
}
