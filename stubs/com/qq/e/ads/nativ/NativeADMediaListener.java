/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoStop();

    void onVideoClicked();
}
