package com.mob.videosdk;

import static ads.AdSdkFixture.recorder;
import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdSdkFixture;
import internal.item.AdItem;
import internal.item.DrawItem;
import internal.item.HeaderItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import videoserver.VideoServer;

/**
 * The video feed on the served videos, with the ad interval of 3 that VideoFixture.start caches.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoFragmentTest {
    ActivityController<FragmentActivity> controller;
    DrawVideoFragment fragment;
    VideoServer server;
    /**
     * The listener calls as "method args", for example "onVideoShow v1, 1".
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // A bare FragmentActivity has no layout, so the fragment gets a container with a fresh id.
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        AdSdkFixture.start(activity);
        server = VideoFixture.server(activity);
        VideoFixture.start(activity);
        fragment = DrawVideoFragment.newInstance();
        // Set before the fragment is added, so the first page's show and start are recorded.
        fragment.setVideoListener(recorder(VideoSdk.VideoListener.class, events));
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        // The screen draws its first frame and runs its posted work before the network answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 14 rows: the first page's ten videos, its three ads and the HeaderItem last.
        AdSdkFixture.await(() -> fragment.items.size() == 14);
    }

    @After
    public void tearDown() {
        // Closed after each test so the next setUp can start its own server.
        server.close();
    }


    List<Integer> adRows() {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < fragment.items.size(); i++) {
            if (fragment.items.get(i) instanceof AdItem) {
                rows.add(i);
            }
        }
        return rows;
    }

    /**
     * A page is selected only when the scroll is reported idle, not by the scroll alone.
     */
    void selectPage(int position) throws InterruptedException {
        fragment.recyclerView.scrollToPosition(position);
        run(100);
        fragment.layoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        run(100);
    }

    /** The events, a repeat in a row counted once: the first page's show can come from both the
     * page load and the screen's resume, whichever finds the row laid out. */
    List<String> steps() {
        List<String> steps = new ArrayList<>();
        for (String event : events) {
            if (steps.isEmpty() || !steps.get(steps.size() - 1).equals(event)) {
                steps.add(event);
            }
        }
        return steps;
    }

    @Test
    public void theFirstPagePlaysAndReportsEachVideoStep() throws Exception {
        assertEquals(List.of("onVideoShow v1, 1", "onVideoStart v1, 1"), steps());
        // Pausing and resuming the screen gives onVideoPause then onVideoResume for the playing
        // video.
        controller.pause();
        controller.resume();
        run(100);
        // 10000 ms is the player's clip length, so v1 completes and starts again before page 1 is
        // selected.
        run(10000);
        selectPage(1);
        assertEquals(List.of("onVideoShow v1, 1", "onVideoStart v1, 1", "onVideoPause v1, 1", "onVideoResume v1, 1",
                "onVideoComplete v1, 1", "onVideoStart v1, 1", "onVideoShow v2, 1", "onVideoError v2, 1"), steps());
    }

    @Test
    public void adsGoEveryIntervalAfterTheFirstTwoAndReportAsAds() throws Exception {
        // Interval 3: the first page asks for (3 + 10 - 2) / 3 = 3 ads, three videos apart.
        assertEquals(List.of(2, 6, 10), adRows());
        assertTrue(fragment.items.get(fragment.items.size() - 1) instanceof HeaderItem);
        // Read before paging: row 2 is an ad, so page 2's events carry the ad's id.
        String adId = fragment.items.get(2).getVideoId();
        events.clear();
        selectPage(2);
        assertEquals(List.of("onVideoShow " + adId + ", 2", "onVideoStart " + adId + ", 2"), events);
    }

    @Test
    public void theNextPageLoadsNearTheEndAndOldAdRowsGoWhenBound() throws Exception {
        // Reaching the last row starts the next page's load.
        fragment.recyclerView.scrollToPosition(fragment.items.size() - 1);
        // Three videos since the last ad: (3 + 10) / 3 = 4 more ads.
        AdSdkFixture.await(() -> fragment.items.size() == 28);
        assertEquals(List.of(2, 6, 10, 14, 18, 22, 26), adRows());
        assertTrue(fragment.items.get(27) instanceof HeaderItem);
        // The ad more than ten rows before the new page was destroyed; its row goes when bound.
        DrawItem destroyed = fragment.items.get(2);
        assertEquals("", destroyed.getVideoId());
        // Scrolling away and back binds row 2 again, which removes it.
        fragment.recyclerView.scrollToPosition(0);
        run(100);
        fragment.recyclerView.scrollToPosition(2);
        run(100);
        assertFalse(fragment.items.contains(destroyed));

        // The last page holds five videos: of its three ads, those past the last video are not
        // placed, and the HeaderItem stays last.
        fragment.recyclerView.scrollToPosition(fragment.items.size() - 1);
        AdSdkFixture.await(() -> adRows().size() > 6);
        assertEquals(List.of(5, 9, 13, 17, 21, 25, 29), adRows());
        assertTrue(fragment.items.get(32) instanceof HeaderItem);
    }
}
