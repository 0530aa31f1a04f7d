/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Dialog;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Context context;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty in this stub; GDT applies these video settings to the interstitial's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        GDTAdSdk.load(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void show() {
        dialog = GDTAdSdk.fullScreen(context, "interstitial", v -> listener.onADClicked(), listener::onADClosed);
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        dialog = null;
    }
}
