/*
 * Posts each named event to the server's track path, with the app and user ids from the config,
 * one request per call. It only logs a warning when the server refuses or the request fails.
 * setConfig must come before the first init or track, since track reads the config without a
 * check.
 */
package lib.core;

import android.content.Context;

import com.mob.videosdk.VideoConfig;

import app.http.Call;
import app.http.HttpClient;
import app.http.RequestParams;
import app.http.Response;
import app.http.ResponseCallback;
import app.model.ApiResponse;
import logging.Logger;

/**
 * Sends the video SDK's events to its server, one request each, with the app and the user.
 */
public class Tracker {
    public static final String TAG = "Tracker";
    public static final String PATH = "/track";
    public static final String EVENT_INIT = "init";
    private static final Tracker instance = new Tracker();

    private VideoConfig config;

    public static Tracker getInstance() {
        return instance;
    }

    public void setConfig(VideoConfig config) {
        this.config = config;
    }

    public void init(Context context) {
        track(EVENT_INIT);
    }

    public void track(String event) {
        RequestParams params = new RequestParams();
        params.put("appId", config.getAppId());
        params.put("userId", config.getUserId());
        params.put("event", event);
        // The server address is read from VideoCore on every call, so its value at that moment
        // decides where the event goes.
        HttpClient.getInstance().post(VideoCore.getInstance().getServerUrl() + PATH, params, new ResponseCallback<ApiResponse>(true) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse> response) {
                // An HTTP error, a missing body or a nonzero code counts as not tracked, and
                // nothing is retried.
                if (!response.isSuccessful() || response.body() == null || response.body().getCode() != 0) {
                    Logger.warn(TAG, event + " not tracked: " + response.code());
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                Logger.warn(TAG, event + " not tracked: " + throwable.getMessage());
            }
        });
    }
}
