/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mintegral.msdk.MIntegralSDK;

/** The video plays for PLAY_MS, then completes; closing it after that gives the reward. */
public class MTGRewardVideoHandler {
    public static final long PLAY_MS = 3000;

    private final Context context;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;
    private boolean completed;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MIntegralSDK.HANDLER.post(() -> {
            String error = MIntegralSDK.check(unitId);
            if (error != null) {
                listener.onVideoLoadFail(error);
                return;
            }
            ready = true;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (!ready) {
            listener.onShowFail("not ready");
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = MIntegralSDK.plainAd(context, "reward video");
        ad.setOnClickListener(v -> listener.onVideoAdClicked(placementId, unitId));
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClose(completed, rewardId, completed ? 1 : 0));
        dialog.show();
        listener.onAdShow();
        MIntegralSDK.HANDLER.postDelayed(() -> {
            completed = true;
            listener.onVideoComplete(placementId, unitId);
            listener.onEndcardShow(placementId, unitId);
        }, PLAY_MS);
    }
}
