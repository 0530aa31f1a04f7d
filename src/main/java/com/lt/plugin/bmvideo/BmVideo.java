/*
 * Plugin that sets up a short-video SDK and opens its video activity. At start-up, initApp uses
 * the app id stored by an earlier config call, or falls back to the string resource. The
 * initialized flag is set only by a successful init and gates show, which otherwise shows a toast
 * and answers 1.
 */
package com.lt.plugin.bmvideo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.JsonUtils;
import com.lt.plugin.bm_sdk.BmBase;
import com.lt.plugin.bm_sdk.model.AdConfig;
import com.lt.plugin.bm_sdk.model.UserInfo;
import com.lt.plugin.bm_video.R;
import com.mob.videosdk.VideoConfig;
import com.mob.videosdk.VideoSdk;

import org.json.JSONObject;

public class BmVideo extends BmBase {

    /**
     * Preference key under which config stores the app id for the next start-up.
     */
    private final String appIdKey = "bmvideo_appid";
    private boolean initialized = false;

    private boolean initSdk(Context context, AdConfig config) {
        // A missing context, config or app id returns false and leaves the initialized flag
        // unchanged.
        if (context == null || config == null || TextUtils.isEmpty(config.app_id))
            return false;

        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setDebug(true);
        videoConfig.setAppId(config.app_id);
        if (!TextUtils.isEmpty(config.user_id))
            videoConfig.setUserId(config.user_id);

        VideoSdk.getInstance().init(context, videoConfig, null);
        initialized = true;
        return true;
    }

    private boolean checkInitialized(Context context, PluginCallback callback) {
        if (initialized)
            return true;
        // The same message is shown as a toast and sent as the result text.
        String msg = "没有初始化配置短视频";
        JsonUtils.showToast(context, msg);
        PluginUtils.sendResult(1, msg, callback);
        return false;
    }

    @Override
    public void initApp(Application application) {
        AdConfig config = new AdConfig();
        config.app_id = getPreferences(application).getString(appIdKey, null);
        if (TextUtils.isEmpty(config.app_id))
            config.app_id = application.getString(R.string.p_bmvideo_appid);
        initSdk(application, config);
    }

    public void config(JSONObject msg, PluginContext context, PluginCallback callback) {
        AdConfig config = JsonUtils.fromJson(msg.toString(), AdConfig.class);
        // The id is persisted only when initialisation succeeds; a rejected config answers 1.
        boolean ok = initSdk(context.getApplicationContext(), config);
        if (ok)
            getPreferences(context).edit().putString(appIdKey, config.app_id).apply();
        PluginUtils.sendResult(ok ? 0 : 1, "", callback);
    }

    public void setUserId(JSONObject msg, PluginContext context, PluginCallback callback) {
        UserInfo userInfo = JsonUtils.fromJson(msg.toString(), UserInfo.class);
        // JSON that doesn't parse returns without sending any result.
        if (userInfo == null) return;
        // An empty or missing user id is passed to the SDK as null.
        String uid = TextUtils.isEmpty(userInfo.user_id) ? null : userInfo.user_id;
        VideoSdk.getInstance().setUserId(uid);
        PluginUtils.sendResult(0, "", callback);
    }

    public void show(JSONObject msg, PluginContext context, PluginCallback callback) {
        if (!checkInitialized(context, callback))
            return;

        Intent intent = new Intent(context, VideoActivity.class);
        context.startActivity(intent);
        // Answers 0 once the activity is started, not when a video plays.
        PluginUtils.sendResult(0, "", callback);
    }

}
