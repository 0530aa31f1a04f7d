/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.comm.managers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static String appId;
    /** How long a request takes to answer, as a network would; a test may raise it. */
    public static long latencyMs = 300;

    /**
     * This stub only records the app id, unlike the GDT SDK, which starts itself here; check()
     * fails every request until init has run.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static GDTAdManager getGDTAdManger() {
        return new GDTAdManager();
    }

    /** Answers a request after the network's latency. */
    public static void load(Runnable answer) {
        HANDLER.postDelayed(answer, latencyMs);
    }

    /** Why a request for this placement can't be filled, or null when it can. */
    public static AdError check(String posId) {
        if (appId == null) {
            return new AdError(200, "SDK not initialized");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(6000, "no placement id：4011");
        }
        return null;
    }

    /** The plain ad that fills every request: a blue block with the network's name. */
    public static TextView plainAd(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText("GDT " + kind);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff1e88e5);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }

    /** A full-screen ad: the plain ad in a dialog; a tap is a click, closing the dialog a close. */
    public static Dialog fullScreen(Context context, String kind, View.OnClickListener onClick, Runnable onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = plainAd(context, kind);
        ad.setOnClickListener(onClick);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClose.run());
        return dialog;
    }

    public static class GDTAdManager {
        /** Shows the dialog for apps downloaded through ads; the stand-in downloads none. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }
}
