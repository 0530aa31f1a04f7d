/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.List;

/**
 * A native ad with no art: its texts only, a video ad or an image ad. Bound to a view, it shows;
 * its click views click it. A video ad's video plays for VIDEO_MS once started, then completes.
 */
public class NativeUnifiedADData {
    public static final int PATTERN_IMAGE = 1;
    public static final int PATTERN_VIDEO = 2;
    public static final int VIDEO_MS = 15000;

    private final String title;
    private final int pattern;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private final Runnable complete = () -> mediaListener.onVideoCompleted();

    NativeUnifiedADData(String title, int pattern) {
        this.title = title;
        this.pattern = pattern;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "A plain ad of the GDT stand-in";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public int getAdPatternType() {
        return pattern;
    }

    public int getVideoDuration() {
        return VIDEO_MS / 1000;
    }

    /**
     * This stub always gives false, so no app-download state is ever reported; the GDT SDK gives
     * true for ads that download an app.
     */
    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        GDTAdSdk.HANDLER.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        listener.onVideoInit();
        listener.onVideoLoaded(getVideoDuration());
        listener.onVideoReady();
    }

    /** The video starts once it has loaded, a turn of the looper later. */
    public void startVideo() {
        GDTAdSdk.HANDLER.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                GDTAdSdk.HANDLER.postDelayed(complete, VIDEO_MS);
            }
        });
    }

    public void pauseVideo() {
        if (mediaListener != null) {
            GDTAdSdk.HANDLER.removeCallbacks(complete);
            mediaListener.onVideoPause();
        }
    }

    public void resumeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
            GDTAdSdk.HANDLER.postDelayed(complete, VIDEO_MS);
        }
    }

    public void stopVideo() {
        if (mediaListener != null) {
            GDTAdSdk.HANDLER.removeCallbacks(complete);
            mediaListener.onVideoStop();
        }
    }

    public void destroy() {
        GDTAdSdk.HANDLER.removeCallbacks(complete);
        mediaListener = null;
        eventListener = null;
    }
}
