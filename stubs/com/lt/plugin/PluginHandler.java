/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.content.Context;

/** A plug-in whose handlers the host calls by name; it may ask for the user's agreement. */
public interface PluginHandler {
    void showAgreementDialog(Context context, ValueCallback<Boolean> callback);
}
