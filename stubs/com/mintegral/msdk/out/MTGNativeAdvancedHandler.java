/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mintegral.msdk.MIntegralSDK;

/** The native ad shows once its view is attached to a window. */
public class MTGNativeAdvancedHandler {
    private final Context context;
    private final String unitId;
    private NativeAdvancedAdListener listener;
    private FrameLayout adView;
    private int width;
    private int height;
    private boolean closeButton;

    public MTGNativeAdvancedHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCloseButtonState(MTGMultiStateEnum state) {
        closeButton = state == MTGMultiStateEnum.positive;
    }

    /**
     * Ignored in this stub; Mintegral sets whether the native ad's video plays muted.
     */
    public void setPlayMuteState(int state) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MIntegralSDK.HANDLER.post(() -> {
            String error = MIntegralSDK.check(unitId);
            if (error != null) {
                listener.onLoadFailed(error);
                return;
            }
            adView = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    listener.onLogImpression();
                }
            };
            TextView ad = MIntegralSDK.plainAd(context, "native");
            ad.setOnClickListener(v -> listener.onClick());
            adView.addView(ad, new FrameLayout.LayoutParams(width, height));
            if (closeButton) {
                TextView close = new TextView(context);
                close.setText("×");
                close.setOnClickListener(v -> listener.onClose());
                adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            }
            listener.onLoadSuccessed();
        });
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void release() {
        if (adView != null) {
            adView.removeAllViews();
        }
    }
}
