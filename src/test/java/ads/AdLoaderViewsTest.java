/*
 * Exercises the ad loader's view-based formats under Robolectric: refreshable banners, native
 * express and native ads, the draw, express and video fragments, the floating rotating image ad,
 * and web ads. Each test gets a fresh activity whose content is one frame container, and the SDK
 * is restarted on its cached config before every test. The main looper is then advanced with run
 * or await so that work from other threads can post its callbacks. Most listeners are proxy
 * recorders that append "method args" strings to the shared calls list. Assertions compare those
 * strings whole, or only their method names through names, and calls is cleared between the phases
 * of a test.
 */
package ads;

import static ads.AdSdkFixture.names;
import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import ad.view.BannerAdView;
import ad.view.NativeExpressAdView;
import ad.view.RotatingImageAdView;
import app.http.LocalServer;
import com.mob.adsdk.activity.WebActivity;
import core.web.WebAdInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import util.DisplayUtil;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderViewsTest {
    /**
     * JUnit builds a new test instance per test method, so this activity, container and calls list
     * never carry over between tests.
     */
    FragmentActivity activity;
    FrameLayout container;
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the views added later
        // are attached to a live window.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        // A generated id is needed because the fragment test adds its fragments to this container
        // by id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // start resets the singleton loader's state and config before initialising, so loaders or
        // pending callbacks left by an earlier test are gone.
        AdSdkFixture.start(activity);
    }

    @Test
    public void bannersOfEachChannelLoadShowAndClose() throws Exception {
        AdLoader.BannerCallback listener = recorder(AdLoader.BannerCallback.class, calls);
        AdLoader.getInstance().loadRefreshableBannerAd(activity, "banner_own", container, 320, 80, listener);
        run(100);
        // The loader adds its banner view as the container's first child.
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        banner.performClick();
        ((ViewGroup) banner.getChildAt(2)).getChildAt(0).performClick();
        // names keeps only the method names, so only the order of callbacks is checked here, not
        // their arguments.
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), names(calls));
        // The other two channels are only checked for load and show, at a 50-high size and with a
        // longer 500 ms run.
        for (String id : List.of("banner_gdt", "banner_mtg")) {
            calls.clear();
            AdLoader.getInstance().loadRefreshableBannerAd(activity, id, container, 320, 50, listener);
            run(500);
            // The id is the assertion message, so a failure names the channel that broke.
            assertEquals(id, List.of("onAdLoad", "onAdShow"), names(calls));
        }
    }

    @Test
    public void nativeExpressAdsMergeTheirSourcesAndRender() throws Exception {
        List<AdLoader.NativeExpressAd> ads = new ArrayList<>();
        AdLoader.NativeLoadListener recording = recorder(AdLoader.NativeLoadListener.class, calls);
        // The wrapper is needed because the recorder proxy only stores text: it keeps the loaded
        // ad objects for rendering while still recording each call.
        AdLoader.NativeLoadListener listener = new AdLoader.NativeLoadListener() {
            public void onAdLoad(List<AdLoader.NativeExpressAd> loaded) {
                ads.addAll(loaded);
                recording.onAdLoad(loaded);
            }
            public void onAdClick(String id) {
                recording.onAdClick(id);
            }
            public void onAdClose(String id) {
                recording.onAdClose(id);
            }
            public void onAdShow(String id) {
                recording.onAdShow(id);
            }
            public void onError(String id, int code, String msg) {
                recording.onError(id, code, msg);
            }
        };
        AdLoader.getInstance().loadNativeExpressAd(activity, "express_mixed", 300, 5, listener);
        run(500);
        // The recorder writes a list argument as "list" plus its size, so this asks for a single
        // onAdLoad carrying all five requested ads.
        assertEquals(List.of("onAdLoad list5"), calls);

        calls.clear();
        ads.clear();
        AdLoader.getInstance().loadNativeExpressAd(activity, "express_own", 300, 1, listener);
        run(100);
        ads.get(0).render(container);
        NativeExpressAdView view = (NativeExpressAdView) container.getChildAt(0);
        // The image keeps the ad's 64:36 shape within the card's width.
        int width = DisplayUtil.dpToPx(activity, 300) - view.getPaddingLeft() - view.getPaddingRight();
        assertEquals(width * 36 / 64, view.getChildAt(1).getLayoutParams().height, 1);
        view.performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick"), names(calls));

        calls.clear();
        ads.clear();
        AdLoader.getInstance().loadNativeExpressAd(activity, "express_mtg", 300, 1, listener);
        run(100);
        ads.get(0).render(container);
        // This placement reports its show only after the looper runs past render, so onAdShow is
        // asserted after this run.
        run(100);
        assertEquals(List.of("onAdLoad", "onAdShow"), names(calls));
    }

    @Test
    public void nativeAdsRenderAndReportTheirShowAndVideo() throws Exception {
        List<AdLoader.NativeAd> ads = new ArrayList<>();
        AdLoader.getInstance().loadNativeAd(activity, "native_gdt", 2, new AdLoader.NativeAdCallback() {
            public void onAdLoad(List<AdLoader.NativeAd> loaded) {
                ads.addAll(loaded);
                calls.add("onAdLoad");
            }
            public void onAdClick(String id) {
                calls.add("onAdClick");
            }
            public void onAdShow(String id) {
                calls.add("onAdShow");
            }
            public void onVideoComplete(String id) {
                calls.add("onVideoComplete");
            }
            public void onVideoPause(String id) {
                calls.add("onVideoPause");
            }
            public void onVideoResume(String id) {
                calls.add("onVideoResume");
            }
            public void onVideoStart(String id) {
                calls.add("onVideoStart");
            }
            public void onError(String id, int code, String msg) {
                calls.add("onError " + code);
            }
        });
        run(500);
        // Two ads were requested and both must arrive before either is rendered.
        assertEquals(2, ads.size());
        ads.get(0).render(container);
        ads.get(0).startVideo();
        run(100);
        ads.get(0).pauseVideo();
        ads.get(0).resumeVideo();
        // 15.1 seconds of looper time must be enough for the video to finish; the expected list
        // ends with a second onVideoStart after onVideoComplete.
        run(15100);
        assertEquals(List.of("onAdLoad", "onAdShow", "onVideoStart", "onVideoPause", "onVideoResume", "onVideoComplete", "onVideoStart"), calls);

        // The second ad is an image ad: it has no video, and reports its show all the same.
        calls.clear();
        ads.get(1).render(container);
        run(100);
        assertEquals(List.of("onAdShow"), calls);

        calls.clear();
        // This callback is a recorder, unlike the hand-written one above.
        AdLoader.getInstance().loadContentAd(activity, "content_gdt", recorder(AdLoader.ContentCallback.class, calls));
        run(100);
        // The recorder joins arguments with ", ", so this substring matches -20000 as an argument
        // after the first one in the first recorded call.
        assertTrue(calls.toString(), calls.get(0).contains(", -20000"));
    }

    @Test
    public void adFragmentsShowTheAdaptersFragmentOrTheError() throws Exception {
        // All three fragments are created before any is attached, with recorders that share the
        // calls list.
        Fragment draw = AdLoader.getInstance().getDrawFragment(activity, "draw_gdt", recorder(AdLoader.DrawCallback.class, calls));
        Fragment express = AdLoader.getInstance().getExpressFragment(activity, "express_fragment_gdt", recorder(AdLoader.ExpressCallback.class, calls));
        Fragment video = AdLoader.getInstance().getVideoFragment(activity, "video_gdt", recorder(AdLoader.VideoCallback.class, calls));
        for (Fragment fragment : List.of(draw, express, video)) {
            // commitNow adds each fragment synchronously, so their views exist before the looper
            // is run.
            activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
        run(100);
        // Each placement is of its fragment's format, but no adapter has a fragment of these
        // formats: each shows its error text, with no error answered.
        for (Fragment fragment : List.of(draw, express, video)) {
            assertTrue(((ViewGroup) fragment.getView()).getChildAt(0) instanceof TextView);
        }
        // An empty list shows that none of the three recorders was called.
        assertEquals(List.of(), calls);
    }

    @Test
    public void theFloatingImageAdRotatesAndReportsShowClickAndClose() throws Exception {
        List<String> listener = calls;
        RotatingImageAdView view = (RotatingImageAdView) AdLoader.getInstance().getBannerView(activity, "float_own", 10,
                recorder(AdLoader.BannerListener.class, listener));
        container.addView(view);
        // Waits until the view has a first child, which is when the first image ad is shown.
        LocalServer.await(() -> view.getChildCount() > 0);
        assertEquals(List.of("onShow"), calls);
        // The fixture's await advances the clock 100 ms at a time, for up to 200 rounds, until a
        // second onShow arrives from the rotation.
        AdSdkFixture.await(() -> calls.size() > 1);
        assertEquals(List.of("onShow", "onShow"), calls);
        // Each round advances five seconds and then waits for the view's animation to be ready;
        // the loop ends on the first ad that has a close button.
        while (!view.currentAd.hasCloseButton()) {
            run(5000);
            LocalServer.await(() -> view.animationReady);
        }
        // Child 0 is the ad itself and child 1 its close button: their clicks must be the last two
        // calls, and closing detaches the view.
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        assertEquals(List.of("onClick", "onClose"), calls.subList(calls.size() - 2, calls.size()));
        assertEquals(null, view.getParent());

        // Frames that can't be read as images fail the load: no show.
        calls.clear();
        container.addView(AdLoader.getInstance().getBannerView(activity, "float_broken", 10, recorder(AdLoader.BannerListener.class, listener)));
        run(500);
        assertEquals(List.of("onError"), names(calls));

        // Ads of no weight: none is picked, and nothing shows.
        calls.clear();
        container.addView(AdLoader.getInstance().getBannerView(activity, "float_unweighted", 10, recorder(AdLoader.BannerListener.class, listener)));
        run(500);
        assertEquals(List.of(), calls);
    }

    @Test
    public void webAdsAndUrlsOpenInTheWebScreen() throws Exception {
        AdLoader.WebCallback listener = recorder(AdLoader.WebCallback.class, calls);
        AdLoader.getInstance().openWebActivity(activity, "web_own", listener);
        // Both opens run before the looper, and the assertions below expect one error call, with
        // -10013, and one started screen.
        AdLoader.getInstance().openWebActivity(activity, "no-such-web-ad", listener);
        run(0);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).contains(", -10013"));
        // getNextStartedActivity takes started intents in order, so this one is from the first
        // open, whose info carries the ad's landing URL.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://landing.example/web", ((WebAdInfo) web.getSerializableExtra(WebActivity.EXTRA_INFO)).getUrl());
        AdLoader.getInstance().openUrl(activity, "https://landing.example/url", listener);
        // The next intent, from openUrl, is built into a real WebActivity to check the URL its web
        // view loads.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://landing.example/url", shadowOf(screen.webView).getLastLoadedUrl());
    }
}
