/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The host's registry: the plug-in inits it started, the user's agreement, the splash settings,
 * and the handler calls of its pages.
 */
public class PluginUtils {
    public static final String PREFERENCES = "plugin_host";
    public static final String KEY_AGREED = "agreed";

    private static IPluginApplicationInit pluginInit;
    private static IPluginApplicationInit videoPluginInit;
    /** The splash ad that PluginSplashActivity shows when it is started without one. */
    public static String splashAdId;
    public static int splashTimeout = 3000;

    /** Registers the plug-in init of the ad plug-in, or with video true, the video plug-in's. */
    public static void register(Application application, IPluginApplicationInit init, boolean video) {
        if (video) {
            videoPluginInit = init;
        } else {
            pluginInit = init;
        }
        init.initApp(application);
    }

    public static IPluginApplicationInit getPluginInit() {
        return pluginInit;
    }

    public static IPluginApplicationInit getVideoPluginInit() {
        return videoPluginInit;
    }

    public static void sendResult(int code, String message, PluginCallback callback) {
        if (callback != null) {
            callback.onResult(code, message);
        }
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /** Calls a plug-in's handler by its name, as the host does for a page's message. */
    public static void call(Object plugin, String handler, JSONObject message, PluginContext context, PluginCallback callback) throws Exception {
        Method method = plugin.getClass().getMethod(handler, JSONObject.class, PluginContext.class, PluginCallback.class);
        method.invoke(plugin, message, context, callback);
    }
}
