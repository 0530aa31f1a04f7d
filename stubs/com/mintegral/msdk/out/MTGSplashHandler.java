/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mintegral.msdk.MIntegralSDK;

/** The splash shows for SHOW_MS, then dismisses; a tap clicks it. */
public class MTGSplashHandler {
    public static final long SHOW_MS = 5000;

    private final String unitId;
    private MTGSplashLoadListener loadListener;
    private MTGSplashShowListener showListener;
    public long loadTimeOut;

    public MTGSplashHandler(String placementId, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Stored but never applied in this stub; Mintegral fails a load that runs past it.
     */
    public void setLoadTimeOut(long seconds) {
        loadTimeOut = seconds;
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        showListener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        MIntegralSDK.HANDLER.post(() -> {
            String error = MIntegralSDK.check(unitId);
            if (error != null) {
                loadListener.onLoadFailed(error, 1);
                return;
            }
            loadListener.onLoadSuccessed(1);
            TextView ad = MIntegralSDK.plainAd(container.getContext(), "splash");
            ad.setOnClickListener(v -> showListener.onAdClicked());
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showListener.onShowSuccessed();
            MIntegralSDK.HANDLER.postDelayed(() -> showListener.onDismiss(1), SHOW_MS);
        });
    }
}
