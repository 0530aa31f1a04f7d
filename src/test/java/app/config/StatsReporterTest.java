/*
 * Checks that each of the reporter's three reports posts a JSON record carrying the app id, an
 * event name and a data object. The reporter is pointed at a local server through the production
 * base URL. Init data must include the package name, stat data the event's fields and extra value,
 * and log data the item id.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import ads.AdConfiguration;
import app.http.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void eachReportSendsItsEventRecordWithTheAppId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdConfiguration settings = new AdConfiguration.Builder().setAppId("app1").build();
        AppInfo.getInstance().initialize(app, settings);
        StatsReporter reporter = StatsReporter.getInstance();
        reporter.setConfig(settings);
        Map<String, JsonObject> byEvent = new HashMap<>();
        // try-with-resources closes the local server before the records are examined.
        try (LocalServer server = new LocalServer()) {
            // The stats server's address is hidden; a setting points the reporter at this machine.
            AppInfo.getInstance().prodBaseUrl = server.url() + "/";
            reporter.reportInit(app);
            reporter.reportEvent("src", "grp", "slot", "b1", "s", 4, -1, "msg", "extra", 5);
            reporter.reportError("b2");
            // All three reports are sent asynchronously, so the test waits until three bodies have
            // arrived.
            LocalServer.await(() -> server.bodies.size() == 3);
            for (String body : server.bodies) {
                JsonObject record = JsonParser.parseString(body).getAsJsonObject();
                assertEquals("app1", record.get("appId").getAsString());
                // Records are keyed by event name, so their arrival order does not matter.
                byEvent.put(record.get("event").getAsString(), record.getAsJsonObject("data"));
            }
        }
        assertTrue(byEvent.get(StatsReporter.EVENT_INIT).toString().contains(app.getPackageName()));
        JsonObject stat = byEvent.get(StatsReporter.EVENT_STAT);
        // 5 is the last argument passed to reportEvent, read back here as "extra".
        assertEquals(5, stat.get("extra").getAsInt());
        assertTrue(stat.toString(), stat.toString().contains("\"src\"") && stat.toString().contains("\"msg\""));
        assertTrue(byEvent.get(StatsReporter.EVENT_LOG).toString().contains("\"b2\""));
    }
}
