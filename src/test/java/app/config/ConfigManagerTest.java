/*
 * Tests how the config manager picks an item for a placement: it keeps the highest priority tier,
 * draws by weight, skips blocked items, applies slot and count limits, and falls back to the
 * soonest unblocked item. It also tests block rules, cache fallback on fetch and host
 * reachability. unit and managerWith build a standalone ConfigManager with one banner placement
 * "p" holding the given units. The trigger and count keys in these tests join placement, id and
 * suffix, such as "pb5s".
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import ads.AdConfiguration;
import app.http.LocalServer;
import app.json.JsonMapper;
import app.model.AppConfig;
import app.util.Prefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import model.AdConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    static final JsonMapper JSON = new JsonMapper();
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts from an initialised AppInfo and StatsReporter for app "app1".
     */
    @Before
    public void setUp() {
        // What AdLoader.initialize does before it fetches the config.
        AdConfiguration settings = new AdConfiguration.Builder().setAppId("app1").build();
        AppInfo.getInstance().initialize(app, settings);
        StatsReporter.getInstance().setConfig(settings);
    }

    static AdConfig.AdUnit unit(String id, int weight, int priority, int duration, int slotLimit, int countLimit) {
        return JSON.fromJson("{\"id\":\"" + id + "\",\"suffix\":\"s\",\"weight\":" + weight + ",\"priority\":" + priority
                + ",\"duration\":" + duration + ",\"slotLimit\":" + slotLimit + ",\"countLimit\":" + countLimit + "}", AdConfig.AdUnit.class);
    }

    static ConfigManager managerWith(AdConfig.AdUnit... units) {
        ConfigManager cm = new ConfigManager();
        cm.config = JSON.fromJson("{\"groups\":{\"p\":{\"type\":\"banner\"}},\"itemInfos\":{}}", AdConfig.class);
        // The parsed group's items are replaced with a mutable list of exactly the given units.
        cm.config.getGroups().get("p").items = new ArrayList<>(List.of(units));
        for (AdConfig.AdUnit u : units) {
            // Each unit is also registered under its id in itemInfos, with empty credentials.
            cm.config.getItemInfos().put(u.getId(), new AdConfig.AppCredentials());
        }
        return cm;
    }

    @Test
    public void failedFetchesFallBackToTheirCachesAndNotifyOnce() throws Exception {
        ConfigManager cm = ConfigManager.getInstance();
        AdConfig cached = JSON.fromJson("{\"groups\":{\"p1\":{\"name\":\"p\",\"weight\":0},\"p2\":{\"name\":\"p\",\"weight\":5}}}", AdConfig.class);
        // Two groups are cached under the same name "p", weights 0 and 5, to show which one the
        // merge keeps.
        cm.saveCachedConfig(app, "app1", "", cached);
        cm.saveCachedAppConfig(app, JSON.fromJson("{\"blockRules\":{}}", AppConfig.class));
        List<AdConfig> heard = new ArrayList<>();
        // The callback must be called once, with the config built from this cache, and the app
        // config must be loaded as well.
        cm.fetchConfig(app, "app1", "", heard::add);
        LocalServer.await(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertNotNull(cm.appConfig);
        // Of the two groups named p, the one with weight is kept under the name.
        AdConfig.AdEntry kept = heard.get(0).getGroups().get("p");
        assertEquals("p2", kept.key);

        heard.clear();
        // With no cache for this app id, the callback is still called exactly once, with null.
        cm.fetchConfig(app, "never-cached", "", heard::add);
        LocalServer.await(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }

    @Test
    public void pickItemTakesTheHighestTierByWeightSkippingBlockedItems() {
        // b1 sits in the lower priority tier, b4 has weight 0, and b5 is blocked for another
        // minute below. Only b2 (weight 1) and b3 (weight 3) can be picked: over 400 draws that is
        // about 100 against 300, and the check asks for more than twice as many heavy picks.
        AdConfig.AdUnit low = unit("b1", 9, 1, 0, 0, 0), light = unit("b2", 1, 2, 0, 0, 0),
                heavy = unit("b3", 3, 2, 0, 0, 0), none = unit("b4", 0, 2, 0, 0, 0), blocked = unit("b5", 50, 2, 0, 0, 0);
        ConfigManager cm = managerWith(low, light, heavy, none, blocked);
        cm.lastTriggerTimes.put("pb5s", System.currentTimeMillis() + 60000);
        int lightCount = 0, heavyCount = 0;
        for (int i = 0; i < 400; i++) {
            AdConfig.AdUnit picked = cm.pickItem(app, "p");
            assertTrue(picked == light || picked == heavy);
            if (picked == light) lightCount++; else heavyCount++;
        }
        assertTrue(lightCount > 0 && heavyCount > 2 * lightCount);
    }

    @Test
    public void slotAndCountLimitsThenTheSoonestUnblockedItem() {
        // Duration 10, slot limit 1, count limit 2: one pick within the slot limit, one more by
        // the count fallback, then none.
        AdConfig.AdUnit limited = unit("b1", 1, 0, 10, 1, 2);
        ConfigManager cm = managerWith(limited);
        assertSame(limited, cm.pickItem(app, "p"));
        // At its slot limit it is only taken by the count-limit fallback, then not at all.
        assertSame(limited, cm.pickItem(app, "p"));
        assertNull(cm.pickItem(app, "p"));

        long now = System.currentTimeMillis();
        AdConfig.AdUnit later = unit("b2", 1, 0, 0, 0, 0), sooner = unit("b3", 1, 0, 0, 0, 0);
        cm = managerWith(later, sooner);
        cm.lastTriggerTimes.put("pb2s", now + 600000);
        cm.lastTriggerTimes.put("pb3s", now + 300000);
        // Both items are blocked until a future time, and the one unblocked 300 s sooner is
        // returned.
        assertSame(sooner, cm.pickItem(app, "p"));
    }

    @Test
    public void recordUsageCountsPerTimeSlot() {
        AdConfig.AdUnit u = unit("b1", 1, 0, 1, 5, 5);
        ConfigManager cm = managerWith(u);
        String countKey = ConfigManager.COUNT_KEY_PREFIX + "pb1s";
        // Times 60000 and 119999 share a slot, so the count reaches 2; 120000 starts a new slot
        // and the count restarts at 1. This is consistent with one-minute slots for a duration of
        // 1.
        cm.recordUsage(app, "p", u, 60000);
        cm.recordUsage(app, "p", u, 119999);
        assertEquals(2, Prefs.get(app, countKey, 0));
        cm.recordUsage(app, "p", u, 120000);
        assertEquals(1, Prefs.get(app, countKey, 0));
    }

    @Test
    public void theFirstRuleHoldingTheCodeBlocksForItsMinutes() {
        AdConfig.AdUnit u = unit("b1", 1, 0, 0, 0, 0);
        ConfigManager cm = managerWith(u);
        // Code 7 matches both the 3-minute and the 9-minute rule under key "b"; the earlier one
        // must win, and code 99 matches none.
        cm.appConfig = JSON.fromJson("{\"blockRules\":{\"b\":[{\"codes\":[5],\"minutes\":1},{\"codes\":[7,8],\"minutes\":3},{\"codes\":[7],\"minutes\":9}]}}", AppConfig.class);
        long before = System.currentTimeMillis();
        cm.recordBlock("p", "p", u, "req", 99, "no rule");
        assertFalse(cm.isBlocked("p", u, before));
        cm.recordBlock("p", "p", u, "req", 7, "blocked");
        long until = cm.getBlockUntil("p", u);
        // 180000 ms is 3 minutes, measured from some moment between before and now.
        assertTrue(until >= before + 180000 && until <= System.currentTimeMillis() + 180000);
        assertTrue(cm.isBlocked("p", u, before));
    }

    @Test
    public void aHostResolvingToLoopbackRemovesTheSourcesUnderItsKey() throws Exception {
        ConfigManager cm = managerWith(unit("b1", 1, 0, 0, 0, 0), unit("b2", 1, 0, 0, 0, 0), unit("g1", 1, 0, 0, 0, 0));
        // localhost resolves to loopback, so the b1 and b2 sources under key "b" go, and only g1
        // stays in the source map and in p's available items.
        cm.appConfig = JSON.fromJson("{\"hosts\":{\"b\":[\"localhost\"]}}", AppConfig.class);
        cm.checkHostReachability();
        // The reachability check runs off the test thread, so the test waits for the map to
        // shrink.
        LocalServer.await(() -> cm.getSourceMap().size() == 1);
        assertEquals(Set.of("g1"), new HashSet<>(cm.getSourceMap().keySet()));
        assertEquals(1, cm.getAvailableItems("p").size());
    }
}
