/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

/** Takes a handler's answer back to the page that called it: 0 for success. */
public interface PluginCallback {
    void onResult(int code, String message);
}
