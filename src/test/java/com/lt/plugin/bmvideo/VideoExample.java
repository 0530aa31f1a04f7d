/*
 * Runs the BmVideo screen under Robolectric with native graphics, so a screenshot can be drawn. It
 * can run as a JUnit test or as a plain program through main. The video server is opened first and
 * its URL is stored for the SDK before the SDK starts. The plug-in is then registered and the
 * screen is opened. The test waits for the feed to fill, then swipes through four pages before
 * leaving the screen.
 */
package com.lt.plugin.bmvideo;

import static ads.AdSdkFixture.run;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdSdkFixture;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginUtils;
import com.mob.videosdk.DrawVideoFragment;
import com.mob.videosdk.VideoFixture;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import videoserver.VideoServer;

/**
 * The BmVideo plug-in's video screen against the video server stand-in: pages through the videos,
 * prints the events the plug-in's sink receives, and writes video.png, a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoExample {
    public static void main(String[] args) {
        // JUnitCore runs the test outside a test tool; each failure's trace is printed, and the
        // exit code is 0 only when every test passed.
        Result result = JUnitCore.runClasses(VideoExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void pageThroughTheVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is static and is set before the plug-in registers, so any event sent from
        // its start-up is printed too.
        PluginEventSink.receiver = (name, event, data) -> System.out.println("event " + name + " " + event + " " + data);
        AdSdkFixture.start(app);
        // VideoFixture.server puts the server's URL into preferences, so it has to come before
        // VideoFixture.start; the try block closes the server at the end.
        try (VideoServer server = VideoFixture.server(app)) {
            System.out.println("video server: " + server.url());
            // With video true the init is kept as the video plug-in's, and initApp runs at once.
            PluginUtils.register(app, new BmVideo(), true);
            VideoFixture.start(app);
            ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
            VideoActivity screen = controller.get();
            DrawVideoFragment feed = (DrawVideoFragment) screen.getSupportFragmentManager().getFragments().get(0);
            // More than one row means the first page has loaded.
            AdSdkFixture.await(() -> feed.items.size() > 1);
            AdSdkFixture.screenshot(screen, "video.png");
            for (int page = 1; page <= 4; page++) {
                // Each pass mimics a finished swipe: scroll to the row, run the looper, report the
                // scroll idle, then give playback 500 ms to send its events.
                feed.recyclerView.scrollToPosition(page);
                run(100);
                feed.layoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                run(500);
            }
            System.out.println("rows in the feed: " + feed.items.size());
            // Pausing, stopping and destroying the screen lets the plug-in send its leaving events
            // before the server closes.
            controller.pause().stop().destroy();
            System.out.println("left the video screen");
        }
    }
}
