/*
 * Builds the bm plug-in's screens with a "k_extra" and checks what each puts in R.id.container and
 * what it sends to PluginEventSink. Before each test, setUp starts the ad fixture, registers the
 * Bm plug-in as the host would, and points the static event receiver at this test's own list,
 * replacing any earlier receiver.
 */
package com.lt.plugin.bm;

import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import ads.AdSdkFixture;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginUtils;
import com.mob.adsdk.WebFragment;
import core.fragment.AdFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkFixture.start(app);
        // The host registers the ad plug-in's init, and takes its events.
        PluginUtils.register(app, new Bm(), false);
        PluginEventSink.receiver = (name, event, data) -> events.add(name + " " + event + " " + data);
    }

    static Intent extra(Class<?> screen, String value) {
        // Every screen reads its argument from the "k_extra" extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("k_extra", value);
    }

    @Test
    public void cpaShowsTheUrlInTheWebFragment() {
        CpaActivity cpa = Robolectric.buildActivity(CpaActivity.class, extra(CpaActivity.class, "https://landing.example/cpa")).setup().get();
        WebFragment fragment = (WebFragment) cpa.getSupportFragmentManager().findFragmentById(R.id.container);
        // The CPA screen loads the given URL into the WebFragment's web view.
        assertEquals("https://landing.example/cpa", shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void videoScreensShowTheAdFragmentAndSendTheirErrors() throws Exception {
        // Both screens get an id with no placement, so each AdFragment's load fails and reports an
        // error.
        FeedVideoActivity feed = Robolectric.buildActivity(FeedVideoActivity.class, extra(FeedVideoActivity.class, "no-such-placement")).setup().get();
        HVideoActivity horizontal = Robolectric.buildActivity(HVideoActivity.class, extra(HVideoActivity.class, "no-such-placement")).setup().get();
        run(100);
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdFragment);
        assertTrue(horizontal.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdFragment);
        // Exactly two events, with the feed screen's error first; the feed's onError text also
        // carries an "id:" field, which HVideo's does not.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("FeedVideo onError id:null code:-10011"));
        assertTrue(events.get(1), events.get(1).startsWith("HVideo onError code:-10011"));
    }
}
