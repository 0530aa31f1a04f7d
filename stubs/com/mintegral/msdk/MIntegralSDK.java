/*
 * Stand-in for the Mintegral ad network SDK (com.mintegral.msdk), which can't be had here:
 * written from the calls that ad.gdt.MintegralAdapter makes. It fills each request with a plain
 * ad and fires its callbacks in order: load, show, then click or close when the ad is clicked or
 * closed.
 */
package com.mintegral.msdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";
    public static Map<String, String> configuration;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        configuration = map;
    }

    /** Why a request for this unit can't be filled, or null when it can. */
    public static String check(String unitId) {
        if (configuration == null) {
            return "SDK not initialized";
        }
        return TextUtils.isEmpty(unitId) ? "no unit id" : null;
    }

    /** The plain ad that fills every request: an orange block with the network's name. */
    public static TextView plainAd(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText("Mintegral " + kind);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xfffb8c00);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }
}
