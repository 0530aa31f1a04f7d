/*
 * Tests splash ads shown in a container view: the SDK's own splash, two networks' splashes, the
 * answers for a missing container, no time and a timeout, and a retry on another source. Before
 * each test the container becomes the activity's content view, the SDK is started and one
 * recording callback is made.
 */
package ads;

import static ads.AdSdkFixture.names;
import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import ad.view.SplashAdView;
import app.config.ConfigManager;
import com.qq.e.comm.managers.GDTAdSdk;
import java.util.ArrayList;
import java.util.List;
import model.AdConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderSplashTest {
    Activity activity;
    FrameLayout container;
    final List<String> calls = new ArrayList<>();
    AdLoader.InterstitialCallback listener;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSdkFixture.start(activity);
        listener = recorder(AdLoader.InterstitialCallback.class, calls);
    }

    @Test
    public void theOwnSplashShowsInTheContainerUntilSkipped() throws Exception {
        // The own splash is added as the container's first child, a SplashAdView whose first child
        // takes the click and whose skipView dismisses it.
        AdLoader.getInstance().loadSplashAdView(activity, "splash_own", container, 3000, listener);
        run(100);
        SplashAdView splash = (SplashAdView) container.getChildAt(0);
        splash.getChildAt(0).performClick();
        splash.skipView.performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdDismiss"), names(calls));
    }

    @Test
    public void networkSplashesShowAndDismissWhenTheirTimeIsUp() throws Exception {
        AdLoader.getInstance().loadSplashAdView(activity, "splash_gdt", container, 3000, listener);
        run(400);
        // The network splash's view is clicked after 400 ms; the click is expected to report
        // onAdClick and then onAdDismiss.
        container.getChildAt(0).performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdDismiss"), names(calls));

        calls.clear();
        AdLoader.getInstance().loadSplashAdView(activity, "splash_mtg", container, 3000, listener);
        // 6000 ms outlasts the 3000 ms asked for, so the splash dismisses itself without a click.
        run(6000);
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdDismiss"), names(calls));
    }

    @Test
    public void noContainerTooLittleTimeAndATimeoutAreAnswered() throws Exception {
        // No container: answered once, and the request ends there.
        AdLoader.getInstance().loadSplashAdView(activity, "splash_gdt", null, 3000, listener);
        run(500);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains(", -10002"));
        // With no callback either, the request ends there too.
        AdLoader.getInstance().loadSplashAdView(activity, "splash_gdt", null, 3000, null);
        run(500);

        calls.clear();
        // A timeout of 0 leaves no time to load and is answered with -10001, once.
        AdLoader.getInstance().loadSplashAdWithTimeout(activity, "splash_own", container, null, 0, listener);
        run(100);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains(", -10001"));

        calls.clear();
        long latency = GDTAdSdk.latencyMs;
        GDTAdSdk.latencyMs = 5000;
        try {
            AdLoader.getInstance().loadSplashAdView(activity, "splash_gdt", container, 1000, listener);
            // The network answers after 5000 ms but the request allows 1000, so it ends with
            // -10005 and the late answer adds no second call.
            run(6000);
        } finally {
            // Restored in finally because the latency is static and shared with later tests.
            GDTAdSdk.latencyMs = latency;
        }
        assertTrue(calls.get(0), calls.get(0).contains(", -10005"));
        assertEquals(1, calls.size());
    }

    @Test
    public void anErrorRetriesOnAnotherSourceAndBlocksTheFailedOne() throws Exception {
        AdLoader.getInstance().loadSplashAdView(activity, "splash_retry", container, 3000, listener);
        run(500);
        assertEquals(List.of("onAdLoad", "onAdShow"), names(calls));
        assertTrue(container.getChildAt(0) instanceof SplashAdView);
        // GDT's 6000 error is recorded under the code in its message too: that rule blocks longer.
        AdConfig.AdUnit failed = ConfigManager.getInstance().getItem("splash_retry").getItems().get(0);
        long blockedFor = ConfigManager.getInstance().getBlockUntil("splash_retry", failed) - System.currentTimeMillis();
        // 20 minutes is 1,200,000 ms; the block must last longer than that.
        assertTrue(blockedFor > 20 * 60000);
    }
}
