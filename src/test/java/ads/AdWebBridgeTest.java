package ads;

import static ads.AdSdkFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import app.config.AdWebBridge;
import callback.ResultCallback;
import com.mob.adsdk.activity.WebActivity;
import core.web.WebAdInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdWebBridgeTest {
    final List<String> results = new ArrayList<>();
    final ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
        public void onSuccess(JSONObject result) {
            results.add("onSuccess");
        }

        public void onFailure(JSONObject result) {
            results.add("onFailure " + result.optInt(";/:9"));
        }
    };

    /** The page's arguments, under the names the bridge reads. */
    static JSONObject slot(String id) throws Exception {
        return new JSONObject().put(")05*U:", id).put("1=,750+", new JSONArray("[0,0,0,0]")).put("'5:*6", 600);
    }

    @Test
    public void thePagesBridgeAnswersAndReachesTheAdLoader() throws Exception {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class,
                WebActivity.intent(Robolectric.buildActivity(android.app.Activity.class).get(), new WebAdInfo("https://landing.example/web")))
                .setup().get();
        AdWebBridge bridge = (AdWebBridge) shadowOf(screen.webView).getJavascriptInterface(WebActivity.BRIDGE_NAME);
        AdSdkFixture.start(screen);

        assertTrue(bridge.isWorking(null));
        assertEquals(AdSdkFixture.APP_ID, bridge.getAppId(null));
        assertEquals("user-1", bridge.getUserId(null));
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("device-1", bridge.getDeviceId(null));
        assertEquals(AdLoader.getVersionCode(), bridge.getVersionCode(null));
        String secret = bridge.encrypt("text from the page");
        assertFalse(secret.contains("text"));
        assertEquals("text from the page", bridge.decrypt(secret));

        bridge.loadBannerAd(slot("banner_own"), callback);
        run(100);
        assertEquals(List.of("onSuccess", "onSuccess"), results);

        results.clear();
        bridge.loadNativeAd(slot("express_own"), callback);
        run(100);
        assertEquals(List.of("onSuccess", "onSuccess"), results);

        results.clear();
        bridge.showInterstitialAd(slot("interstitial_gdt"), callback);
        run(500);
        ShadowDialog.getLatestDialog().dismiss();
        run(0);
        assertEquals(List.of("onSuccess", "onSuccess", "onFailure 0"), results);

        results.clear();
        AdSdkFixture.forgetLastRewardRequest();
        bridge.showRewardVideoAd(slot("reward_mob68"), callback);
        run(3500);
        ShadowDialog.getLatestDialog().dismiss();
        run(0);
        assertEquals(List.of("onSuccess", "onSuccess", "onSuccess", "onSuccess", "onFailure 0"), results);

        results.clear();
        bridge.showBannerAd(slot("no-such-placement"), callback);
        run(100);
        assertEquals(List.of("onFailure -10011"), results);
    }
}
