package com.lt.plugin.bm_sdk.model;

/**
 * The user a page names in its JSON message.
 */
public class UserInfo {
    /**
     * Named after the page's JSON key, since gson maps fields by name.
     */
    public String user_id;
}
