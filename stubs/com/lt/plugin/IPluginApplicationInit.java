/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.app.Application;

/** A plug-in's start-up, which the host runs once its application starts. */
public interface IPluginApplicationInit {
    void initApp(Application application);
}
