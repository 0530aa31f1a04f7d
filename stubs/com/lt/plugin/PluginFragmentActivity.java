/*
 * Stand-in for the app-builder host's plug-in API (com.lt.plugin), which can't be had here:
 * written from what the plug-ins call. The host program itself is not rebuilt.
 */
package com.lt.plugin;

/** A plug-in's screen for a full-screen fragment. */
public class PluginFragmentActivity extends PluginActivity {
}
