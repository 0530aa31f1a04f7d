/*
 * Stand-in for the mob68 rewarded-video SDK (com.mob68.ad), which can't be had here: written
 * from the calls that ad.gdt.RewardVideoAdapter makes. It fills each request with a plain video
 * ad and fires its callbacks in order: load, play, complete and reward, then close.
 */
package com.mob68.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdFailed(String error);

    void onAdPreSuccess();

    void onAdSuccess();

    void onAdClick(long executionTime);

    void onReward(HashMap map);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String error);

    void onVideoPlayClose(long executionTime);

    void onLandingPageOpen();

    void onLandingPageClose();
}
