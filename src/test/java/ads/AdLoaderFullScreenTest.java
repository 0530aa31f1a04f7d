/*
 * Tests the loader's full-screen formats, interstitials and reward videos, on a fresh activity
 * with the SDK started before each test. Calls land in one list; names(calls) is compared with
 * bare method names, while raw entries also carry arguments such as an error code after a comma.
 * Reward tests go through reward, which clears the remembered reward request and the list, loads
 * and waits 500 ms.
 */
package ads;

import static ads.AdSdkFixture.names;
import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import app.http.LocalServer;
import ad.view.InterstitialAdDialog;
import com.mob.adsdk.activity.RewardLandpageActivity;
import com.mob.adsdk.activity.RewardVideoActivity;
import com.qq.e.comm.managers.GDTAdSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderFullScreenTest {
    Activity activity;
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkFixture.start(activity);
    }

    @Test
    public void interstitialsShowTheirDialogAndReportClickAndClose() throws Exception {
        AdLoader.InterstitialListener listener = recorder(AdLoader.InterstitialListener.class, calls);
        AdLoader.getInstance().loadSplashAd(activity, "interstitial_own", 300, listener);
        // The own interstitial's dialog appears asynchronously, so the test waits until a dialog
        // exists before casting it.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
        InterstitialAdDialog dialog = (InterstitialAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the content reports onAdClick; clicking its second child is expected to close
        // the dialog and report onAdClose.
        dialog.contentLayout.performClick();
        dialog.contentLayout.getChildAt(1).performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), names(calls));

        calls.clear();
        AdLoader.getInstance().loadSplashAd(activity, "interstitial_gdt", 300, listener);
        run(500);
        Dialog gdt = ShadowDialog.getLatestDialog();
        gdt.findViewById(android.R.id.content).performClick();
        ((ViewGroup) gdt.findViewById(android.R.id.content)).getChildAt(0).performClick();
        gdt.dismiss();
        // run(0) lets callbacks posted by the dismiss run before the check.
        run(0);
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), names(calls));
    }

    AdLoader.RewardVideoListener reward(String id) throws Exception {
        // Each helper call starts with no remembered reward request, so its load is not answered
        // as a repeat of the step before.
        AdSdkFixture.forgetLastRewardRequest();
        calls.clear();
        AdLoader.RewardVideoListener listener = recorder(AdLoader.RewardVideoListener.class, calls);
        AdLoader.getInstance().loadRewardVideoAd(activity, id, false, listener);
        run(500);
        return listener;
    }

    @Test
    public void theGuardsAndTheTimeoutOfRewardVideos() throws Exception {
        AdLoader.RewardVideoListener listener = reward("reward_gdt");
        AdLoader.getInstance().loadRewardVideoAd(activity, "reward_gdt", false, listener);
        // Loading the same placement again at once is answered with -10003 as the last recorded
        // call.
        assertTrue(calls.toString(), calls.get(calls.size() - 1).contains(", -10003"));
        // Moving the last request time 6000 ms back passes that check, and the next answer is
        // -10004 instead.
        AdSdkFixture.set(AdLoader.getInstance(), "lastRequestTime", System.currentTimeMillis() - 6000);
        AdLoader.getInstance().loadRewardVideoAd(activity, "reward_gdt", false, listener);
        assertTrue(calls.toString(), calls.get(calls.size() - 1).contains(", -10004"));
        run(3500);
        ShadowDialog.getLatestDialog().dismiss();
        run(0);

        long latency = GDTAdSdk.latencyMs;
        // The latency is a static field, so it is restored in finally; otherwise the slow network
        // would reach later tests.
        GDTAdSdk.latencyMs = 20000;
        try {
            reward("reward_gdt");
            run(10500);
        } finally {
            GDTAdSdk.latencyMs = latency;
        }
        assertEquals(calls.toString(), 1, calls.size());
        // With 20000 ms latency and 10500 ms waited, the only call is the -10006 error, with no
        // onAdLoad before it.
        assertTrue(calls.get(0).contains(", -10006"));

        // GDT's error blocks its unit; the retry loads on mob68.
        reward("reward_retry");
        assertEquals(List.of("onAdLoad", "onAdShow"), names(calls));
    }

    @Test
    public void networkRewardsReachTheCaller() throws Exception {
        for (String id : List.of("reward_gdt", "reward_mtg", "reward_mob68")) {
            reward(id);
            run(3500);
            ShadowDialog.getLatestDialog().dismiss();
            run(0);
            // containsAll leaves the order of the first four open; the next line pins onAdClose as
            // the last call.
            assertTrue(id + calls, names(calls).containsAll(List.of("onAdLoad", "onAdShow", "onVideoComplete", "onReward", "onAdClose")));
            assertEquals("onAdClose", names(calls).get(calls.size() - 1));
        }
    }

    @Test
    public void ownRewardsPlayTheVideoOrShowThePageThenReward() throws Exception {
        reward("reward_own_video");
        ActivityController<RewardVideoActivity> video = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The video activity is built from the intent the load started; firing its completion
        // listener by hand stands for the video ending, and destroying it brings onAdClose.
        shadowOf(video.get().videoView).getOnCompletionListener().onCompletion(null);
        video.destroy();
        assertEquals(List.of("onAdLoad", "onVideoCached", "onAdShow", "onVideoComplete", "onReward", "onAdClose"), names(calls));

        reward("reward_own_page");
        ActivityController<RewardLandpageActivity> page = Robolectric.buildActivity(RewardLandpageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("https://landing.example/page", shadowOf(page.get().webView).getLastLoadedUrl());
        // The page rewards only after REWARD_DELAY_MS, so the test waits that long before
        // destroying it; no onVideoComplete is expected here.
        run(RewardLandpageActivity.REWARD_DELAY_MS);
        page.destroy();
        assertEquals(List.of("onAdLoad", "onVideoCached", "onAdShow", "onReward", "onAdClose"), names(calls));
    }
}
