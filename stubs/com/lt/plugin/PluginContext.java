/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

import android.app.Activity;
import android.content.ContextWrapper;

/** The screen of the host from which a page called a handler. */
public class PluginContext extends ContextWrapper {
    public PluginContext(Activity host) {
        super(host);
    }
}
