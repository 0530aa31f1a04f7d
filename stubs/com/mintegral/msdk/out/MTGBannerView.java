/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mintegral.msdk.MIntegralSDK;

public class MTGBannerView extends FrameLayout {
    private String unitId;
    private boolean allowClose;
    private BannerAdListener listener;
    public int refreshTime;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowClose = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored in this stub; Mintegral's banner reloads the ad at this interval.
     */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void load() {
        MIntegralSDK.HANDLER.post(() -> {
            String error = MIntegralSDK.check(unitId);
            if (error != null) {
                listener.onLoadFailed(error);
                return;
            }
            TextView ad = MIntegralSDK.plainAd(getContext(), "banner");
            ad.setOnClickListener(v -> listener.onClick());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (allowClose) {
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setOnClickListener(v -> {
                    removeAllViews();
                    listener.onCloseBanner();
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            }
            listener.onLoadSuccessed();
            listener.onLogImpression();
        });
    }

    public void release() {
        removeAllViews();
    }
}
