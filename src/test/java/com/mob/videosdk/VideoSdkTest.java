/*
 * Checks that VideoSdk runs one params load at a time for init and initAndRun. Every caller
 * waiting on a failed fetch gets its failure callback, including one that retries from inside that
 * callback, and initState falls back to 0. Once params are cached, the next call loads them, and a
 * later call runs at once. Changing the user id alters the config object that was passed to init.
 */
package com.mob.videosdk;

import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSdkTest {

    @Test
    public void paramsLoadOnceForEveryWaitingCallerFromTheCacheAndAgainAfterAFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoSdk sdk = VideoSdk.getInstance();
        // Resets the shared singleton so this load starts fresh, whatever an earlier test left.
        sdk.initState = 0;
        List<String> calls = new ArrayList<>();
        VideoConfig config = new VideoConfig.Builder().appId("uncached-app").build();
        sdk.init(app, config, new VideoSdk.InitListener() {
            public void onSuccess() {
                calls.add("init ok");
            }

            public void onFailure() {
                calls.add("init failed");
                // A caller that tries again from the failure waits for the next result.
                sdk.initAndRun(app, () -> calls.add("run"), () -> calls.add("retry failed"));
            }
        });
        sdk.initAndRun(app, () -> calls.add("run"), () -> calls.add("waiting caller failed"));
        run(100);
        // The server's path is hidden, so the fetch fails; nothing was cached for this app.
        assertEquals(List.of("init failed", "waiting caller failed", "retry failed"), calls);
        assertEquals(0, sdk.initState);

        // Interval 4 differs from the fixture's 3, so the assertion below shows these cached
        // params were the ones loaded.
        VideoFixture.cacheParams(app, "uncached-app", 4);
        calls.clear();
        sdk.initAndRun(app, () -> calls.add("run"), () -> calls.add("failed"));
        run(100);
        // The looper is not run after this call, so "run again" shows that a loaded SDK runs the
        // action straight away.
        sdk.initAndRun(app, () -> calls.add("run again"), () -> calls.add("failed"));
        assertEquals(List.of("run", "run again"), calls);
        assertEquals(4, sdk.getConfig().getParams().getAdInterval());

        sdk.setUserId("user-2");
        assertEquals("user-2", config.getUserId());
    }
}
