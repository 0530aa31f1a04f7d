/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {
    void onLoadFailed(String message, int code);

    void onLoadSuccessed(int code);
}
