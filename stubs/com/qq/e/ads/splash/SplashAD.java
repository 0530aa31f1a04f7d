/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** Fails when it can't load within its timeout; shown for SHOW_MS, or until skipped or tapped. */
public class SplashAD {
    public static final long SHOW_MS = 5000;

    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private final int timeout;
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int timeout) {
        this.context = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this(context, null, posId, listener, 0);
    }

    /** Caches the next splash; the stand-in fills at once, so there is nothing to cache. */
    public void preLoad() {
    }

    public void fetchAdOnly() {
        GDTAdSdk.load(this::load);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTAdSdk.load(() -> {
            if (load()) {
                showAd(container);
            }
        });
    }

    private boolean load() {
        AdError error = timeout > 0 && GDTAdSdk.latencyMs > timeout
                ? new AdError(4011, "splash timed out") : GDTAdSdk.check(posId);
        if (error != null) {
            listener.onNoAD(error);
            return false;
        }
        loaded = true;
        listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        return true;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        TextView ad = GDTAdSdk.plainAd(context, "splash");
        ad.setOnClickListener(v -> {
            listener.onADClicked();
            dismiss();
        });
        if (skipView != null) {
            skipView.setOnClickListener(v -> dismiss());
        }
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        GDTAdSdk.HANDLER.postDelayed(this::dismiss, SHOW_MS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
