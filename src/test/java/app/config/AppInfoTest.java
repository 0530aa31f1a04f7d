/*
 * Checks that initialising AppInfo puts the app id and a fixed version string into the HTTP
 * client's default parameters, and that the test flag switches the config, image and static URLs
 * from the production base to their own bases.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import ads.AdConfiguration;
import app.http.HttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void initializeSetsTheDefaultParamsAndTheTestFlagPicksTheUrls() {
        Context app = RuntimeEnvironment.getApplication();
        AppInfo info = AppInfo.getInstance();
        // Without the test flag, all three URLs must be the production base.
        info.initialize(app, new AdConfiguration.Builder().setAppId("app1").build());
        assertTrue(HttpClient.getInstance().defaultParams.containsValue("app1"));
        assertTrue(HttpClient.getInstance().defaultParams.containsValue("2.6.8(114)"));
        assertEquals(info.prodBaseUrl, info.getConfigUrl());
        assertEquals(info.prodBaseUrl, info.getImageUrl());
        assertEquals(info.prodBaseUrl, info.getStaticUrl());

        // Initialising again on the same singleton with setTest(true) must replace all three URLs.
        info.initialize(app, new AdConfiguration.Builder().setAppId("app1").setTest(true).build());
        assertEquals(info.testBaseUrl, info.getConfigUrl());
        assertEquals(info.imageBaseUrl, info.getImageUrl());
        assertEquals(info.staticBaseUrl, info.getStaticUrl());
        assertNotEquals(info.prodBaseUrl, info.getStaticUrl());
    }
}
