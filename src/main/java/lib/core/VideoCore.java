package lib.core;

import android.content.Context;

import com.mob.videosdk.VideoConfig;

import app.util.Prefs;

/**
 * The video SDK's core: where its server is. The server's address is a setting
 * (SERVER_URL_KEY in the SDK's preferences); without it there is no server, and requests fail
 * the way their callers handle a failure.
 */
public class VideoCore {
    public static final String SERVER_URL_KEY = "videosdk_server_url";
    private static final VideoCore instance = new VideoCore();

    /**
     * Empty until init reads the setting, and empty when it is absent. A request URL is then the
     * bare path, for example "/videos".
     */
    private String serverUrl = "";

    public static VideoCore getInstance() {
        return instance;
    }

    public void init(Context context, VideoConfig config) {
        serverUrl = Prefs.get(context, SERVER_URL_KEY, "");
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
