/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/** A plug-in that sends events to the host's pages, and keeps its own preferences. */
public abstract class PluginEventSink {
    public interface Receiver {
        void onEvent(String name, String event, String data);
    }

    /** Where the host takes the plug-ins' events. */
    public static Receiver receiver;

    public void sendEvent(String name, String event, String data) {
        if (receiver != null) {
            receiver.onEvent(name, event, data);
        }
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }
}
