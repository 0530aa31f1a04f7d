/*
 * Runnable example that starts the app the way the system does and prints what happens. The
 * Application is created by Robolectric, an ad config is cached for the app id the loader already
 * holds, and the splash placement is set. Then the launcher activity is built, and the splash is
 * built from the intent the launcher started. The test waits until the splash's image view has a
 * drawable, writes a screenshot, runs on, and prints whether the splash is finishing.
 */
package cn.belvivo.app_shop;

import static ads.AdSdkFixture.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.http.LocalServer;
import ads.AdLoader;
import ads.AdSdkFixture;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.bm.SplashActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the Application, then the launcher activity, which opens the
 * splash. The ad SDK's config is in its cache, as in the ad SDK's example. Writes app.png, a
 * screenshot of the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExample {
    /**
     * Lets the example run outside a test runner: it prints each failure's trace and exits with 0
     * on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Caches the config under the id the loader is already configured with, so the splash
        // finds its config without a network fetch.
        AdSdkFixture.cacheConfig(RuntimeEnvironment.getApplication(), AdLoader.getInstance().requireConfig().getAppId());
        // Chooses the splash placement that the splash screen loads.
        PluginUtils.splashAdId = "splash_own";
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("launcher " + main.getClass().getName() + " opened " + next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        run(500);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Walks content, its first child, that view's first child, and then that view's first
        // child to reach the image; any change to the splash's view nesting breaks this cast.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The image is set some time after layout, so this pumps the main looper until it is
        // there, or fails after about ten seconds.
        LocalServer.await(() -> image.getDrawable() != null);
        AdSdkFixture.screenshot(splash, "app.png");
        run(6000);
        System.out.println("splash closed when its time was up: " + splash.isFinishing());
    }
}
