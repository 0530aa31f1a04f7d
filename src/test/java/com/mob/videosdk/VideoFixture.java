package com.mob.videosdk;

import static ads.AdSdkFixture.run;

import android.content.Context;
import app.http.LocalServer;
import app.util.Prefs;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import lib.core.VideoCore;
import videoserver.VideoServer;

/** Starts the video SDK against the server stand-in, on the params an earlier fetch cached. */
public final class VideoFixture {
    /**
     * The app id whose params start caches.
     */
    public static final String APP_ID = "video-app";

    private VideoFixture() {
    }

    public static VideoServer server(Context context) throws Exception {
        try (InputStream in = VideoFixture.class.getResourceAsStream("/videosdk/videos.json")) {
            VideoServer server = new VideoServer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Saved under the core's server url key, so the SDK fetches from this server.
            Prefs.put(context, VideoCore.SERVER_URL_KEY, server.url());
            return server;
        }
    }

    /** The params that an earlier fetch for the app id left in the SDK's cache. */
    public static void cacheParams(Context context, String appId, int adInterval) {
        // The suffix must match the key the SDK looks up, or the cached params are not found.
        Prefs.put(context, VideoSdk.CACHE_KEY_PREFIX + appId + "-2.1.4(24)", "{\"adInterval\":" + adInterval + "}");
    }

    /** The SDK as a new process has it, then initialised with the app id, its params loaded. */
    public static VideoSdk start(Context context) throws Exception {
        VideoSdk sdk = VideoSdk.getInstance();
        // Back to state 0 with no waiting listeners, as in a new process; the singleton keeps both
        // between tests.
        sdk.initState = 0;
        sdk.initListeners.clear();
        // Cached before init, so the params load from the cache with interval 3.
        cacheParams(context, APP_ID, 3);
        sdk.init(context, new VideoConfig.Builder().appId(APP_ID).userId("user-1").build(), null);
        // State 2 is the loaded state.
        LocalServer.await(() -> sdk.initState == 2);
        run(0);
        return sdk;
    }
}
