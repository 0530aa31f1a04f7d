/*
 * Tests initialization and the error codes shared by all formats. Each test builds an activity and
 * resets the fixture first; the first caches a config and checks which sources survive, the second
 * starts with no config at all and then, with the SDK started, checks each request guard in turn.
 */
package ads;

import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import app.config.ConfigManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderInitTest {

    @Test
    public void initializeRunsOnTheCachedConfigAndKeepsOneSourcePerChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkFixture.reset();
        AdSdkFixture.cacheConfig(activity);
        List<String> calls = new ArrayList<>();
        // Initialize is not awaited; run(100) below lets the config load and the waiting web
        // request finish.
        AdLoader.getInstance().initialize(activity, AdSdkFixture.settings(), recorder(AdLoader.InitCallback.class, calls));
        // A request made while the config loads waits for the same load.
        List<String> web = new ArrayList<>();
        AdLoader.getInstance().openWebActivity(activity, "no-such-web-ad", recorder(AdLoader.WebCallback.class, web));
        run(100);
        assertEquals(List.of("onSuccess"), calls);
        // The web request asked for an id the config lacks and is answered with -10013 and a null
        // first argument.
        assertTrue(web.get(0), web.get(0).startsWith("onError null, -10013"));
        // The source of weight 0 lost the weighted choice for its channel and was dropped, and so
        // was c1, whose channel has no adapter.
        assertEquals(Set.of("b1", "f1", "g1", "h1"), new TreeSet<>(ConfigManager.getInstance().getSourceMap().keySet()));
    }

    @Test
    public void sharedErrorPaths() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkFixture.reset();
        List<String> calls = new ArrayList<>();
        // No cache and no server: the config load fails.
        AdLoader.getInstance().initialize(activity, AdSdkFixture.settings(), null);
        AdLoader.getInstance().loadSplashAd(activity, "interstitial_own", 300, recorder(AdLoader.InterstitialListener.class, calls));
        run(100);
        // A load made on the failed config answers -10000.
        assertTrue(calls.get(0), calls.get(0).contains(", -10000"));

        AdSdkFixture.start(activity);
        calls.clear();
        AdLoader.InterstitialListener listener = recorder(AdLoader.InterstitialListener.class, calls);
        AdLoader.getInstance().loadSplashAd(activity, "no-such-placement", 300, listener);
        AdLoader.getInstance().loadSplashAd(activity, "banner_own", 300, listener);
        AdLoader.getInstance().loadSplashAd(activity, "interstitial_dropped", 300, listener);
        // A load from a thread other than the main one is answered with -10007; the thread is
        // joined so its answer lands fourth.
        Thread worker = new Thread(() -> AdLoader.getInstance().loadSplashAd(activity, "interstitial_own", 300, listener));
        worker.start();
        worker.join();
        run(100);
        assertEquals(4, calls.size());
        // In order: an unknown placement gives -10011, a banner placement asked for as a splash
        // -10012, and interstitial_dropped -10013.
        assertTrue(calls.get(0).contains(", -10011"));
        assertTrue(calls.get(1).contains(", -10012"));
        assertTrue(calls.get(2).contains(", -10013"));
        assertTrue(calls.get(3).contains(", -10007"));

        AdLoader.getInstance().setUserId("user-2");
        // setUserId on a started loader shows at once in the config that requireConfig returns.
        assertEquals("user-2", AdLoader.getInstance().requireConfig().getUserId());
    }
}
