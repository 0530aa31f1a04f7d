package com.lt.plugin.bm_sdk.model;

/**
 * A plug-in's SDK settings, as a page sends them in its JSON message.
 */
public class AdConfig {
    /**
     * The snake-case names match the page's JSON keys, since gson maps fields by name.
     */
    public String app_id;
    public String user_id;
}
