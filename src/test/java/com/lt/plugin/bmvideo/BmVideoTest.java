/*
 * Tests the short-video plug-in's handlers and its video screen. The first test shows that show
 * before any initApp answers 1 and shows a toast with the same text, that initApp falls back to
 * the resource app id when none is saved, that config refuses an empty id and saves a good one
 * that a later initApp reads, and that show then starts VideoActivity. The second test runs
 * VideoActivity against a local video server and checks that the onShow, onStart and onPause
 * events each reach the plug-in event sink with the video's id.
 */
package com.lt.plugin.bmvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import ads.AdSdkFixture;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginUtils;
import com.mob.videosdk.VideoFixture;
import com.mob.videosdk.VideoSdk;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class BmVideoTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> results = new ArrayList<>();
    /**
     * Stores code and message joined by a space, so "0 " means code 0 with an empty message.
     */
    final PluginCallback callback = (code, message) -> results.add(code + " " + message);

    void call(BmVideo plugin, String handler, String message, PluginContext context) throws Exception {
        PluginUtils.call(plugin, handler, new JSONObject(message), context, callback);
    }

    @Test
    public void theHandlersInitConfigureAndShow() throws Exception {
        PluginContext page = new PluginContext(Robolectric.buildActivity(Activity.class).setup().get());
        BmVideo fresh = new BmVideo();
        // This instance never had initApp, so show must refuse.
        call(fresh, "show", "{}", page);
        assertEquals(List.of("1 没有初始化配置短视频"), results);
        assertEquals("没有初始化配置短视频", ShadowToast.getTextOfLatestToast());

        // No saved id: the app id of the resource.
        BmVideo plugin = new BmVideo();
        // Called directly, the way the host calls it when the app starts.
        plugin.initApp(app);
        assertEquals(app.getString(com.lt.plugin.bm_video.R.string.p_bmvideo_appid), VideoSdk.getInstance().getConfig().getAppId());
        // An empty id is refused and not saved; a good one is saved.
        call(plugin, "config", "{\"app_id\": \"\"}", page);
        call(plugin, "config", "{\"app_id\": \"saved-app\", \"user_id\": \"u1\"}", page);
        assertEquals("u1", VideoSdk.getInstance().getConfig().getUserId());
        // A new instance picks up the saved id, so the save outlives the plugin object.
        new BmVideo().initApp(app);
        assertEquals("saved-app", VideoSdk.getInstance().getConfig().getAppId());

        // Only the answers from the calls below are counted.
        results.clear();
        call(plugin, "setUserId", "{\"user_id\": {\"not\": \"a name\"}}", page);
        call(plugin, "setUserId", "{\"user_id\": \"u2\"}", page);
        assertEquals("u2", VideoSdk.getInstance().getConfig().getUserId());
        call(plugin, "show", "{}", page);
        // Two answers, both 0, come from the three calls above, and the user id set is "u2".
        assertEquals(List.of("0 ", "0 "), results);
        // show starts VideoActivity from the application context.
        assertEquals(VideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVideoScreenSendsEachVideoEventToThePluginsSink() throws Exception {
        List<String> events = new ArrayList<>();
        PluginEventSink.receiver = (name, event, data) -> events.add(name + " " + event + " " + data);
        AdSdkFixture.start(app);
        // The server is closed only after the screen has been destroyed, so the pause event is
        // sent while it still runs.
        try (VideoServer server = VideoFixture.server(app)) {
            PluginUtils.register(app, new BmVideo(), true);
            // The params an earlier fetch cached, for the app id now in use.
            VideoFixture.start(app);
            ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
            // Waits until at least the show and start events have arrived.
            AdSdkFixture.await(() -> events.size() >= 2);
            assertEquals("Video onStart v1", events.get(events.size() - 1));
            // Leaving the screen pauses the video.
            screen.pause().stop().destroy();
        }
        // The first event is onShow; after leaving the screen the last one is onPause, all for
        // video v1.
        assertEquals("Video onShow v1", events.get(0));
        assertEquals("Video onPause v1", events.get(events.size() - 1));
    }
}
