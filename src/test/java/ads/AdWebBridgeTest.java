/*
 * Drives the web screen's JavaScript bridge the way a page does and checks both the direct answers
 * and the ones sent back through script. call passes a method name and a JSON string, naming the
 * page function "answer". answer reads the last script the web view evaluated and parses the JSON
 * result inside it. The screen must be built first, its bridge looked up from the web view, and
 * the SDK started on that screen. Then identity, device and encryption calls are checked, followed
 * by ad events and an unknown placement.
 */
package ads;

import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import com.mob.adsdk.activity.WebActivity;
import core.web.WebAdInfo;
import jsbridge.JsBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdWebBridgeTest {
    /**
     * Set by the test before call or answer is used; both helpers read these two fields.
     */
    WebActivity screen;
    JsBridge page;

    /** Calls the bridge as the page's JavaScript does: strings only, answers to its function "answer". */
    String call(String method, String json) {
        return page.call(method, json, "answer");
    }

    /** The page's last answer: the result its function received, and whether it was a success. */
    JSONObject answer(boolean success) throws Exception {
        // Running the looper first lets any posted evaluation reach the web view before its last
        // script is read.
        run(0);
        String script = shadowOf(screen.webView).getLastEvaluatedJavascript();
        // For success true, end is ", true)": from "answer({...}, true)" the substring keeps just
        // "{...}" for parsing.
        String end = ", " + success + ")";
        assertTrue(script, script.startsWith("answer(") && script.endsWith(end));
        return new JSONObject(script.substring("answer(".length(), script.length() - end.length()));
    }

    /** The page's argument, under the names the bridge reads. */
    static String slot(String id) throws Exception {
        // The same fixed array and number go with every placement id; only the id varies between
        // calls.
        return new JSONObject().put(")05*U:", id).put("1=,750+", new JSONArray("[0,0,0,0]")).put("'5:*6", 600).toString();
    }

    @Test
    public void thePagesCallsAnswerAndReachTheAdLoader() throws Exception {
        // The intent is built with a throwaway plain Activity as its context, carrying the
        // landing-page info.
        screen = Robolectric.buildActivity(WebActivity.class,
                WebActivity.intent(Robolectric.buildActivity(android.app.Activity.class).get(), new WebAdInfo("https://landing.example/web")))
                .setup().get();
        page = (JsBridge) shadowOf(screen.webView).getJavascriptInterface(WebActivity.BRIDGE_NAME);
        // The SDK is started after the screen exists, with the screen as its context.
        AdSdkFixture.start(screen);

        assertEquals("true", call("isWorking", null));
        assertEquals(AdSdkFixture.APP_ID, call("getAppId", null));
        call("setUserId", "\"user-2\"");
        assertEquals("user-2", call("getUserId", null));
        // The device id is set in the secure settings before the bridge is asked for it.
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("device-1", call("getDeviceId", null));
        assertEquals(String.valueOf(AdLoader.getVersionCode()), call("getVersionCode", null));
        String secret = call("encrypt", JSONObject.quote("text from the page"));
        assertFalse(secret.contains("text"));
        // Arguments are JSON strings, so the ciphertext is quoted before it goes back in; the
        // round trip must return the original text.
        assertEquals("text from the page", call("decrypt", JSONObject.quote(secret)));

        // Each ad's events reach the page's function: loaded or shown, then closed as the last.
        call("loadBannerAd", slot("banner_own"));
        run(100);
        // Each ad's answer is checked by one field of the parsed result against the value expected
        // for that ad's event.
        assertEquals("/0]:K6/'", answer(true).getString("9(90*"));
        call("loadNativeAd", slot("express_own"));
        run(100);
        assertEquals("/0]:R/=:", answer(true).getString("9(90*"));
        call("showInterstitialAd", slot("interstitial_gdt"));
        run(500);
        // Dismissing the ad's dialog produces the last event, which is answered with success
        // false.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("/0]:[2/+9", answer(false).getString("9(90*"));
        // Without this, the reward request could be refused by the SDK's 5-second or in-flight
        // guard.
        AdSdkFixture.forgetLastRewardRequest();
        call("showRewardVideoAd", slot("reward_mob68"));
        run(3500);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("/0]:[2/+9", answer(false).getString("9(90*"));

        call("showBannerAd", slot("no-such-placement"));
        run(100);
        // An unknown placement is answered as a failure carrying -10011 in its result.
        assertEquals(-10011, answer(false).getInt(";/:9"));
    }
}
