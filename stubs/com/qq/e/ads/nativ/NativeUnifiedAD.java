/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(final int count) {
        GDTAdSdk.load(() -> {
            AdError error = GDTAdSdk.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // A load mixes the two kinds: a video ad, then an image ad, and so on.
                int pattern = i % 2 == 0 ? NativeUnifiedADData.PATTERN_VIDEO : NativeUnifiedADData.PATTERN_IMAGE;
                ads.add(new NativeUnifiedADData("GDT native " + (i + 1), pattern));
            }
            listener.onADLoaded(ads);
        });
    }
}
