/*
 * Lets JavaScript in a WebView drive the AdLoader ad SDK. Each @JavascriptInterface method first
 * checks isWorking. If the SDK is not ready, it replies at once with the shared failResult;
 * otherwise it posts a worker method to the Activity's UI thread. Banner and native placements are
 * keyed by the page's ad id in four static maps: one holding the live ad object and one holding
 * its container layout, for each kind. Every instance shares these maps, and the static destroy
 * methods empty them. SDK callbacks become small JSON objects sent through ResultCallback: load,
 * show, click, reward and video events go to onSuccess, close and error go to onFailure.
 */
package app.config;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdLoader;
import callback.ResultCallback;
import support.crypto.CryptoUtil;
import util.DeviceUtil;
import util.DisplayUtil;
import util.StringDecoder;

public class AdWebBridge {
    /**
     * Live banner ads keyed by the page-supplied ad id. An entry is added only when the SDK
     * reports a load, and showBanner treats a missing entry as the cue to request a new ad.
     */
    public static final Map<String, AdLoader.BannerAd> bannerAds;
    /**
     * Container layout for each banner ad id. It is created once and reused, so showing a
     * placement again moves the same view instead of building a new one.
     */
    public static final Map<String, RelativeLayout> bannerLayouts;
    /**
     * Reply sent by every callback-taking bridge method while isWorking is false. It uses the same
     * three decoded keys as the onError results, with -1 in the code slot, and the one instance is
     * shared by all callers.
     */
    public static final JSONObject failResult;
    /**
     * Live native express ads keyed by the page's ad id, filled in createNativeAd once the SDK
     * returns a rendered ad.
     */
    public static final Map<String, AdLoader.NativeExpressAd> nativeAds;
    /**
     * Container layout for each native ad id, created with a white background and reused across
     * show and load calls.
     */
    public static final Map<String, RelativeLayout> nativeLayouts;
    /**
     * Holds whatever the page last passed to setReferer. A non-string argument fails the cast
     * there and leaves this value unchanged.
     */
    public static String referer;
    /**
     * Its context is cast to Activity by every method that touches views or the SDK, so the
     * WebView must be created with an Activity context.
     */
    public final WebView webView;

    static {
        // Capacity 1 is only an initial sizing hint; the maps grow as more ad ids are added.
        bannerAds = new HashMap<>(1);
        nativeAds = new HashMap<>(1);
        bannerLayouts = new HashMap<>(1);
        nativeLayouts = new HashMap<>(1);
        // Result handed back to the page when the ad SDK is not working
        JSONObject result = new JSONObject();
        failResult = result;
        // put declares JSONException. If it is thrown, the trace is printed and failResult keeps
        // only the keys added before the failure.
        try {
            result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
            result.put(StringDecoder.decode(";/:9"), -1);
            result.put(StringDecoder.decode("19++=79"), StringDecoder.decode("\u9abe\ua21f\uac54KZS"));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public AdWebBridge(WebView webView) {
        this.webView = webView;
    }

    public static Map<String, AdLoader.BannerAd> getBannerAds() {
        return bannerAds;
    }

    public static Map<String, AdLoader.NativeExpressAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * The argument is ignored. Any Throwable from the singleton becomes false, so the page gets a
     * plain boolean. Every ad-related bridge method is gated on this check.
     */
    @JavascriptInterface
    public boolean isWorking(Object obj) {
        try {
            return AdLoader.getInstance().isInitialized();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * A null argument, or one whose string form is "null", clears the user id. Other strings are
     * passed on, and non-null values that are not strings, such as numbers, are ignored without
     * effect.
     */
    @JavascriptInterface
    public void setUserId(Object obj) {
        if (obj == null) {
            AdLoader.getInstance().setUserId(null);
            return;
        }
        String text = obj.toString();
        if ("null".equals(text)) {
            AdLoader.getInstance().setUserId(null);
        } else if (obj instanceof String) {
            AdLoader.getInstance().setUserId(text);
        }
    }

    /**
     * The argument is unused. The id is read from the loader's current config at each call.
     */
    @JavascriptInterface
    public String getUserId(Object obj) {
        return AdLoader.getInstance().requireConfig().getUserId();
    }

    @JavascriptInterface
    public String getAppId(Object obj) {
        return AdLoader.getInstance().requireConfig().getAppId();
    }

    /**
     * The argument is unused. The id comes from DeviceUtil using the WebView's context.
     */
    @JavascriptInterface
    public String getDeviceId(Object obj) {
        return DeviceUtil.getDeviceId(this.webView.getContext());
    }

    /**
     * Applies two Base64 layers around the encryption. The input's bytes are Base64-encoded
     * without line breaks, that text is encrypted, and the encrypted bytes are Base64-encoded
     * again. For example, "hi" first becomes "aGk=" before encryption. A non-string argument
     * throws ClassCastException.
     */
    @JavascriptInterface
    public String encrypt(Object obj) {
        return Base64.encodeToString(CryptoUtil.encrypt(Base64.encodeToString(((String) obj).getBytes(), Base64.NO_WRAP)), Base64.NO_WRAP);
    }

    /**
     * Strips one Base64 layer (no-wrap mode) and hands the raw bytes to CryptoUtil.decrypt,
     * returning its string unchanged.
     */
    @JavascriptInterface
    public String decrypt(Object obj) {
        return CryptoUtil.decrypt(Base64.decode((String) obj, Base64.NO_WRAP));
    }

    @JavascriptInterface
    public int getVersionCode(Object obj) {
        return AdLoader.getVersionCode();
    }

    @JavascriptInterface
    public String getVersionName(Object obj) {
        return AdLoader.getVersionName();
    }

    @JavascriptInterface
    public void setReferer(Object obj) {
        referer = (String) obj;
    }

    /**
     * JavaScript interface calls arrive on a background thread, so the SDK call is posted to the
     * UI thread. When the SDK is not working, the failure reply is sent synchronously on the
     * calling thread instead.
     */
    @JavascriptInterface
    public void showInterstitialAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitial(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Same gate and UI-thread hop as the interstitial call. Each call starts a new reward video
     * request through showRewardVideo.
     */
    @JavascriptInterface
    public void showRewardVideoAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideo(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Routes to loadBanner, which always replaces any stored banner for the id. It does not put
     * the container on screen.
     */
    @JavascriptInterface
    public void loadBannerAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBanner(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Routes to showBanner, which attaches the container and requests an ad only if none is stored
     * for the id.
     */
    @JavascriptInterface
    public void showBannerAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBanner(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Takes no callback, so a request made while the SDK is not working is dropped without any
     * reply.
     */
    @JavascriptInterface
    public void destroyBannerAd(final Object obj) {
        if (!isWorking(obj)) {
            return;
        }
        Activity activity = (Activity) this.webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyBanner(obj);
            }
        });
    }

    /**
     * Routes to loadNative, which sizes the ad from the page's width value and always requests a
     * fresh ad.
     */
    @JavascriptInterface
    public void loadNativeAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNative(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Routes to showNative, which positions the container on screen and reuses any stored native
     * ad.
     */
    @JavascriptInterface
    public void showNativeAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNative(obj, resultCallback);
                }
            });
        }
    }

    /**
     * Like destroyBannerAd, it is silently skipped when the SDK is not working.
     */
    @JavascriptInterface
    public void destroyNativeAd(final Object obj) {
        if (!isWorking(obj)) {
            return;
        }
        Activity activity = (Activity) this.webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyNative(obj);
            }
        });
    }

    /**
     * Requests a refreshable banner that fills bannerParent. It turns each SDK event into a JSON
     * reply on the same callback, so one page callback can receive several replies over the ad's
     * life.
     */
    public final void createBannerAd(Activity activity, final String adId, JSONArray margin, final RelativeLayout bannerParent, final ResultCallback<JSONObject> callback) {
        // Banner width is the screen width minus the left and right margins
        float width = DisplayUtil.pxToDp(activity, (float) DisplayUtil.getScreenWidth(activity) - margin.optInt(0) - margin.optInt(2));
        // Height is width / 6.4. For example, if pxToDp yields 320 the banner is 320 by 50, and
        // 360 gives 360 by 56.25.
        AdLoader.getInstance().loadRefreshableBannerAd(activity, adId, bannerParent, width, width / 6.4f, new AdLoader.BannerCallback() {
            @Override
            public void onAdClick(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(result);
            }

            // A close is reported through onFailure, so the page sees it on the same path as
            // errors.
            @Override
            public void onAdClose(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(result);
            }

            @Override
            public void onAdLoad(String id, AdLoader.BannerAd bannerAd) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(result);
                // The refresh interval of 30 is applied only after the first load reply has
                // already been sent to the page.
                bannerAd.setRefreshInterval(30);
                // Stored under the page's adId rather than the SDK-reported id, so later show and
                // destroy lookups by the page key find it.
                getBannerAds().put(adId, bannerAd);
            }

            @Override
            public void onAdShow(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(result);
            }

            // Error replies add the SDK's numeric code and message to the id and event keys.
            @Override
            public void onError(String id, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(result);
            }
        });
    }

    /**
     * Places the banner container in the Activity's content frame and only asks the SDK for an ad
     * when none is stored. Calling it twice for the same id re-attaches the existing view.
     */
    public final void showBanner(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject params = (JSONObject) obj;
        final String adId = params.optString(StringDecoder.decode(")05*U:"));
        // A missing position key gives an empty string. Every string ends with the empty string,
        // so a missing key also selects the top.
        boolean atTop = StringDecoder.decode("*/.").endsWith(params.optString(StringDecoder.decode("2=%/)*")));
        JSONArray margin = params.optJSONArray(StringDecoder.decode("1=,750+"));
        Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = bannerLayouts;
        RelativeLayout relativeLayout = map.get(adId);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            map.put(adId, relativeLayout);
        } else if (relativeLayout.getChildCount() == 0) {
            bannerAds.remove(adId);
        }
        // A View may have only one parent. Detaching first stops addView from throwing
        // IllegalStateException when the layout is shown again.
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null) {
            parent.removeView(relativeLayout);
        }
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Centered horizontally, pinned to the top or the bottom of the screen
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (atTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        // Margins are read as left, top, right, bottom from array indices 0 to 3. optInt gives 0
        // for any missing index.
        layoutParams.setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
        content.addView(relativeLayout, layoutParams);
        // When an ad is already stored, nothing is requested and the callback is never invoked.
        // The reused layout simply shows the existing ad again.
        if (bannerAds.get(adId) == null) {
            createBannerAd(activity, adId, margin, relativeLayout, resultCallback);
        }
    }

    /**
     * Always destroys any stored banner for the id and requests a new one into its container. The
     * container is not attached to the window here; showBanner does that, and the margin array is
     * used only to size the width.
     */
    public final void loadBanner(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject params = (JSONObject) obj;
        final String adId = params.optString(StringDecoder.decode(")05*U:"));
        JSONArray margin = params.optJSONArray(StringDecoder.decode("1=,750+"));
        Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = bannerLayouts;
        RelativeLayout relativeLayout = map.get(adId);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            map.put(adId, relativeLayout);
        }
        AdLoader.BannerAd bannerAd = bannerAds.remove(adId);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        createBannerAd(activity, adId, margin, relativeLayout, resultCallback);
    }

    /**
     * Destroys the ad and detaches its container. The container stays in bannerLayouts, so a later
     * show or load reuses it.
     */
    public final void destroyBanner(Object obj) {
        String adId = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Map<String, AdLoader.BannerAd> map = bannerAds;
        AdLoader.BannerAd bannerAd = map.get(adId);
        if (bannerAd != null) {
            bannerAd.destroy();
            map.remove(adId);
        }
        RelativeLayout relativeLayout = bannerLayouts.get(adId);
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    /**
     * Tears down every banner. The maps are cleared only after both loops, because removing
     * entries while iterating a HashMap keySet would throw ConcurrentModificationException. It
     * detaches views directly, so it must be called on the UI thread.
     */
    public static void destroyBannerAds() {
        for (String adId : bannerAds.keySet()) {
            AdLoader.BannerAd bannerAd = bannerAds.get(adId);
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }
        for (String adId : bannerLayouts.keySet()) {
            RelativeLayout relativeLayout = bannerLayouts.get(adId);
            if (relativeLayout != null) {
                if (relativeLayout.getParent() != null) {
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        }
        bannerAds.clear();
        bannerLayouts.clear();
    }

    /**
     * The native counterpart of destroyBannerAds, with the same clear-after-iteration order and
     * the same UI-thread requirement.
     */
    public static void destroyNativeAds() {
        for (String adId : nativeAds.keySet()) {
            AdLoader.NativeExpressAd nativeAd = nativeAds.get(adId);
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        for (String adId : nativeLayouts.keySet()) {
            RelativeLayout relativeLayout = nativeLayouts.get(adId);
            if (relativeLayout != null) {
                if (relativeLayout.getParent() != null) {
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        }
        nativeAds.clear();
        nativeLayouts.clear();
    }

    /**
     * Asks the SDK for native express ads at the given dp width. The first ad returned is rendered
     * into nativeParent, and later events are reported on the same callback.
     */
    public final void createNativeAd(Activity activity, final String adId, final RelativeLayout nativeParent, float width, final ResultCallback<JSONObject> callback) {
        AdLoader.getInstance().loadNativeExpressAd(activity, adId, width, 1, new AdLoader.NativeLoadListener() {
            @Override
            public void onAdLoad(List<AdLoader.NativeExpressAd> list) {
                // A null or empty list produces no reply at all. Only the first ad in the list is
                // used.
                if (list != null) {
                    if (list.size() == 0) {
                        return;
                    }
                    AdLoader.NativeExpressAd nativeAd = list.get(0);
                    // The ad is rendered into the container before it is stored, so a stored entry
                    // always has its view in nativeParent.
                    nativeAd.render(nativeParent);
                    AdWebBridge.getNativeAds().put(adId, nativeAd);
                    JSONObject result = new JSONObject();
                    try {
                        // Unlike the other events, the load reply carries the ad object's own id,
                        // not the page key under which it is stored.
                        result.put(StringDecoder.decode("5:"), nativeAd.getId());
                        result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onAdClick(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onAdClose(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(result);
            }

            @Override
            public void onAdShow(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(String id, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(result);
            }
        });
    }

    /**
     * Works like showBanner but for native ads. New containers get a white background, and the ad
     * width is computed inline from the screen width minus the left and right margins.
     */
    public final void showNative(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject params = (JSONObject) obj;
        final String adId = params.optString(StringDecoder.decode(")05*U:"));
        boolean atTop = StringDecoder.decode("*/.").endsWith(params.optString(StringDecoder.decode("2=%/)*")));
        JSONArray margin = params.optJSONArray(StringDecoder.decode("1=,750+"));
        final Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = nativeLayouts;
        RelativeLayout relativeLayout = map.get(adId);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            relativeLayout.setBackgroundColor(Color.WHITE);
            map.put(adId, relativeLayout);
        } else if (relativeLayout.getChildCount() == 0) {
            nativeAds.remove(adId);
        }
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null) {
            parent.removeView(relativeLayout);
        }
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (atTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(margin.optInt(0), margin.optInt(1), margin.optInt(2), margin.optInt(3));
        content.addView(relativeLayout, layoutParams);
        // A stored ad is reused without any callback. For example, a 1080 px screen with left and
        // right margins of 40 passes pxToDp the value 1000.
        if (nativeAds.get(adId) == null) {
            createNativeAd(activity, adId, relativeLayout, DisplayUtil.pxToDp(activity, (float) DisplayUtil.getScreenWidth(activity) - margin.optInt(0) - margin.optInt(2)), resultCallback);
        }
    }

    /**
     * Always replaces the stored native ad for the id. The width comes from the page as a pixel
     * value, not from the screen.
     */
    public final void loadNative(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject params = (JSONObject) obj;
        final String adId = params.optString(StringDecoder.decode(")05*U:"));
        // optDouble returns NaN when the key is missing, and that NaN is passed through pxToDp to
        // the SDK.
        float width = (float) params.optDouble(StringDecoder.decode("'5:*6"));
        final Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = nativeLayouts;
        RelativeLayout relativeLayout = map.get(adId);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            relativeLayout.setBackgroundColor(Color.WHITE);
            map.put(adId, relativeLayout);
        }
        AdLoader.NativeExpressAd nativeAd = nativeAds.remove(adId);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        createNativeAd(activity, adId, relativeLayout, DisplayUtil.pxToDp(activity, width), resultCallback);
    }

    /**
     * Destroys the stored native ad and detaches its container. The container stays in
     * nativeLayouts for later reuse.
     */
    public final void destroyNative(Object obj) {
        String adId = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Map<String, AdLoader.NativeExpressAd> map = nativeAds;
        AdLoader.NativeExpressAd nativeAd = map.get(adId);
        if (nativeAd != null) {
            nativeAd.destroy();
            map.remove(adId);
        }
        RelativeLayout relativeLayout = nativeLayouts.get(adId);
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    /**
     * Each call starts a new reward video request, with nothing kept in the static maps. Reward,
     * cached and completion events all reach onSuccess, so the page must tell them apart by the
     * event key.
     */
    public final void showRewardVideo(Object obj, final ResultCallback<JSONObject> resultCallback) {
        String adId = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) this.webView.getContext();
        AdLoader.getInstance().loadRewardVideoAd(activity, adId, false, new AdLoader.RewardVideoListener() {
            @Override
            public void onAdLoad(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdShow(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdClick(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdClose(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(result);
            }

            @Override
            public void onError(String id, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(result);
            }

            @Override
            public void onReward(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0L9'=,:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onVideoCached(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[=;69:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onVideoComplete(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[/1.29*9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }
        });
    }

    /**
     * Requests the interstitial through the loader's splash-ad call. Its width is the screen width
     * in dp less 100, so a 360 dp screen gives 260. Nothing is stored, and close or error replies
     * go to onFailure.
     */
    public final void showInterstitial(Object obj, final ResultCallback<JSONObject> resultCallback) {
        String adId = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) this.webView.getContext();
        AdLoader.getInstance().loadSplashAd(activity, adId, DisplayUtil.pxToDp(activity, DisplayUtil.getScreenWidth(activity)) - 100.0f, new AdLoader.InterstitialListener() {
            @Override
            public void onAdLoad(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdShow(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdClick(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(result);
            }

            @Override
            public void onAdClose(String id) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(result);
            }

            @Override
            public void onError(String id, int code, String message) {
                JSONObject result = new JSONObject();
                try {
                    result.put(StringDecoder.decode("5:"), id);
                    result.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    result.put(StringDecoder.decode(";/:9"), code);
                    result.put(StringDecoder.decode("19++=79"), message);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(result);
            }
        });
    }
}
