/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean rewardValid, String rewardInfo, float rewardAmount);

    void onShowFail(String message);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);
}
