/*
 * Runs as a Robolectric test with native graphics, or from main, which runs it through JUnitCore,
 * prints each failure's trace and exits with status 0 on success and 1 otherwise. It places a
 * banner and a splash container in one activity, initializes the loader on the cached config, then
 * loads each format in turn, with run given the milliseconds each step waits. Every listener comes
 * from printing, so each recorded call is printed with its placement.
 */
package ads;

import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad SDK's example: in an Activity, on the config of the data file, it loads each ad format,
 * prints every callback it receives and writes adsdk.png, a screenshot of the shown ads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AdExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The list prints each entry as it is added, prefixed with the placement, and then keeps it;
     * recorder is handed this list.
     */
    static <T> T printing(Class<T> type, String placement) {
        List<String> calls = new ArrayList<String>() {
            @Override
            public boolean add(String call) {
                System.out.println(placement + ": " + call);
                return super.add(call);
            }
        };
        return recorder(type, calls);
    }

    @Test
    public void loadEachFormat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout splash = new FrameLayout(activity);
        screen.addView(banner, new LinearLayout.LayoutParams(-1, -2));
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; the splash gets height 0 with
        // weight 1, so it fills the screen below the banner.
        screen.addView(splash, new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(screen);
        AdSdkFixture.cacheConfig(activity);
        AdLoader loader = AdLoader.getInstance();
        loader.initialize(activity, AdSdkFixture.settings(), printing(AdLoader.InitCallback.class, "initialize"));
        run(100);

        loader.loadRefreshableBannerAd(activity, "banner_own", banner, 320, 60, printing(AdLoader.BannerCallback.class, "banner_own"));
        loader.loadSplashAdView(activity, "splash_own", splash, 3000, printing(AdLoader.InterstitialCallback.class, "splash_own"));
        run(500);
        // The screenshot is taken after 500 ms of loading, so it captures both placements as they
        // stand then.
        AdSdkFixture.screenshot(activity, "adsdk.png");
        // This wait is longer than the splash's 3000 ms before the full-screen formats start.
        run(6000);

        loader.loadSplashAd(activity, "interstitial_gdt", 300, printing(AdLoader.InterstitialListener.class, "interstitial_gdt"));
        run(500);
        // Each full-screen ad's dialog is dismissed before the next format loads.
        ShadowDialog.getLatestDialog().dismiss();
        loader.loadRewardVideoAd(activity, "reward_mob68", false, printing(AdLoader.RewardVideoListener.class, "reward_mob68"));
        run(3500);
        ShadowDialog.getLatestDialog().dismiss();
        loader.loadNativeExpressAd(activity, "express_mixed", 300, 3, printing(AdLoader.NativeLoadListener.class, "express_mixed"));
        loader.loadNativeAd(activity, "native_gdt", 2, printing(AdLoader.NativeAdCallback.class, "native_gdt"));
        loader.loadContentAd(activity, "content_gdt", printing(AdLoader.ContentCallback.class, "content_gdt"));
        loader.openWebActivity(activity, "web_own", printing(AdLoader.WebCallback.class, "web_own"));
        run(500);
        // The web placement is expected to have started an activity by now; its class name is
        // printed.
        System.out.println("web_own: opened " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
