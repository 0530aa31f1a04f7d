/*
 * Covers the app's start paths. On a cold start, the Application is MyApplication and has already
 * initialised the map SDK and the ad loader; the launcher starts SplashActivity, which shows a
 * splash ad until its skip view is clicked and finishes by itself when no splash id is set. On
 * return from the background, backgroundedFor rewrites the stopTime field in MyApplication's
 * lifecycle callbacks so that elapsed time can be faked without waiting. A restart after one
 * minute opens nothing, one after three minutes opens the splash, and the splash coming to the
 * front itself opens no second splash.
 */
package cn.belvivo.app_shop;

import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import ad.view.SplashAdView;
import ads.AdLoader;
import ads.AdSdkFixture;
import com.baidu.mapapi.SDKInitializer;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.bm.SplashActivity;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds a splash through its full start-up sequence from the intent the launcher started.
     */
    static SplashActivity startSplash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void aColdStartInitialisesTheSdksAndShowsTheSplashAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(SDKInitializer.isInitialized());
        assertTrue(AdLoader.getInstance().isInitialized());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // The config that an earlier fetch cached for the app's id; the host's splash setting.
        AdSdkFixture.reset();
        // The config is keyed by the id that the loader already holds, so the splash's lookup
        // finds it.
        AdSdkFixture.cacheConfig(app, AdLoader.getInstance().requireConfig().getAppId());
        PluginUtils.splashAdId = "splash_own";
        SplashActivity shown = startSplash(splash);
        run(100);
        ViewGroup content = shown.findViewById(android.R.id.content);
        // The SplashAdView is the first child of content's first child.
        SplashAdView ad = (SplashAdView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertFalse(shown.isFinishing());
        // Skipping the ad is what finishes the splash; before the click it stays open.
        ad.skipView.performClick();
        assertTrue(shown.isFinishing());

        // With no splash id the ad cannot load, and the splash closes instead of waiting.
        PluginUtils.splashAdId = null;
        SplashActivity failed = startSplash(splash);
        run(100);
        assertTrue(failed.isFinishing());
    }

    /** Backdates the moment the app last went to the background, as if that much time had passed. */
    static void backgroundedFor(Application app, long millis) throws Exception {
        // Application keeps its registered lifecycle callbacks in this private list; reflection is
        // the only way to reach the object that MyApplication registered.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        for (Object callbacks : (List<?>) field.get(app)) {
            // Matches only classes nested in MyApplication, whose names start with
            // "MyApplication$", so callbacks registered by anything else are left alone.
            if (callbacks.getClass().getName().startsWith(MyApplication.class.getName() + "$")) {
                Field stopTime = callbacks.getClass().getDeclaredField("stopTime");
                stopTime.setAccessible(true);
                // Now minus millis makes the app look as if it went to the background that long
                // ago, e.g. 180000 ms for three minutes.
                stopTime.setLong(callbacks, System.currentTimeMillis() - millis);
            }
        }
    }

    @Test
    public void backFromTheBackgroundTheSplashOpensOnlyAfterThreeMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).getNextStartedActivity();

        // Stopping the activity sends the app to the background, which sets stopTime before it is
        // backdated.
        main.pause().stop();
        // 60 000 ms is one minute, under three minutes, so the restart must start nothing.
        backgroundedFor(app, 60 * 1000);
        main.restart();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.stop();
        // 180 000 ms is exactly three minutes, which is enough for the restart to open the splash.
        backgroundedFor(app, 3 * 60 * 1000);
        main.restart();
        assertEquals(SplashActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // The splash coming to the front by itself opens no second splash.
        main.stop();
        backgroundedFor(app, 3 * 60 * 1000);
        // Creating and starting the splash brings the app back to the front, yet it must not start
        // another splash.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
