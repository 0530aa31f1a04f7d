package app.config;

import android.app.Activity;
import android.util.Base64;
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
    public static final Map<String, AdLoader.BannerAd> bannerAds;
    public static final Map<String, RelativeLayout> bannerLayouts;
    public static final JSONObject failResult;
    public static final Map<String, AdLoader.NativeExpressAd> nativeAds;
    public static final Map<String, RelativeLayout> nativeLayouts;
    public static String referer;
    public final WebView webView;

    static {
        bannerAds = new HashMap(1);
        nativeAds = new HashMap(1);
        bannerLayouts = new HashMap(1);
        nativeLayouts = new HashMap(1);
        // Result handed back to the page when the ad SDK is not working
        JSONObject jSONObject = new JSONObject();
        failResult = jSONObject;
        try {
            jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
            jSONObject.put(StringDecoder.decode(";/:9"), -1);
            jSONObject.put(StringDecoder.decode("19++=79"), StringDecoder.decode("\u9abe\ua21f\uac54KZS"));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public AdWebBridge(WebView webView) {
        this.webView = webView;
    }

    public static Map getBannerAds() {
        return bannerAds;
    }

    public static Map getNativeAds() {
        return nativeAds;
    }

    @JavascriptInterface
    public boolean isWorking(Object obj) {
        try {
            return AdLoader.getInstance().isInitialized();
        } catch (Throwable unused) {
            return false;
        }
    }

    @JavascriptInterface
    public void setUserId(Object obj) {
        if (obj == null) {
            AdLoader.getInstance().setUserId(null);
            return;
        }
        String obj2 = obj.toString();
        if ("null".equals(obj2)) {
            AdLoader.getInstance().setUserId(null);
        } else if (obj instanceof String) {
            AdLoader.getInstance().setUserId(obj2);
        }
    }

    @JavascriptInterface
    public String getUserId(Object obj) {
        return AdLoader.getInstance().requireConfig().getUserId();
    }

    @JavascriptInterface
    public String getAppId(Object obj) {
        return AdLoader.getInstance().requireConfig().getAppId();
    }

    @JavascriptInterface
    public String getDeviceId(Object obj) {
        return DeviceUtil.getDeviceId(this.webView.getContext());
    }

    @JavascriptInterface
    public String encrypt(Object obj) {
        return Base64.encodeToString(CryptoUtil.encrypt(Base64.encodeToString(((String) obj).getBytes(), 2)), 2);
    }

    @JavascriptInterface
    public String decrypt(Object obj) {
        return CryptoUtil.decrypt(Base64.decode((String) obj, 2));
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

    @JavascriptInterface
    public void showInterstitialAd(final Object obj, final ResultCallback<JSONObject> resultCallback) {
        if (!isWorking(obj)) {
            resultCallback.onFailure(failResult);
        } else {
            Activity activity = (Activity) this.webView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdWebBridge.this.showInterstitial(obj, resultCallback);
                }
            });
        }
    }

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

    public final void createBannerAd(Activity activity, final String adId, JSONArray margin, final RelativeLayout bannerParent, final ResultCallback<JSONObject> callback) {
        // Banner width is the screen width minus the left and right margins
        float b6 = DisplayUtil.pxToDp(activity, (float) DisplayUtil.getScreenWidth(activity) - margin.optInt(0) - margin.optInt(2));
        AdLoader.getInstance().loadRefreshableBannerAd(activity, adId, bannerParent, b6, b6 / 6.4f, new AdLoader.BannerCallback() {
            @Override
            public void onAdClick(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClose(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(jSONObject);
            }

            @Override
            public void onAdLoad(String str, AdLoader.BannerAd bannerAd) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(jSONObject);
                bannerAd.setRefreshInterval(30);
                getBannerAds().put(adId, bannerAd);
            }

            @Override
            public void onAdShow(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(String str, int i5, String str2) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    jSONObject.put(StringDecoder.decode(";/:9"), i5);
                    jSONObject.put(StringDecoder.decode("19++=79"), str2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(jSONObject);
            }
        });
    }

    public final void showBanner(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = (JSONObject) obj;
        final String optString = jSONObject.optString(StringDecoder.decode(")05*U:"));
        boolean endsWith = StringDecoder.decode("*/.").endsWith(jSONObject.optString(StringDecoder.decode("2=%/)*")));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("1=,750+"));
        Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = bannerLayouts;
        RelativeLayout relativeLayout = map.get(optString);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            map.put(optString, relativeLayout);
        } else if (relativeLayout.getChildCount() == 0) {
            bannerAds.remove(optString);
        }
        final RelativeLayout relativeLayout2 = relativeLayout;
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null) {
            parent.removeView(relativeLayout);
        }
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Centered horizontally, pinned to the top or the bottom of the screen
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, (endsWith ? 48 : 80) | 1);
        layoutParams.setMargins(optJSONArray.optInt(0), optJSONArray.optInt(1), optJSONArray.optInt(2), optJSONArray.optInt(3));
        viewGroup.addView(relativeLayout2, layoutParams);
        if (bannerAds.get(optString) == null) {
            createBannerAd(activity, optString, optJSONArray, relativeLayout2, resultCallback);
        }
    }

    public final void loadBanner(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = (JSONObject) obj;
        final String optString = jSONObject.optString(StringDecoder.decode(")05*U:"));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("1=,750+"));
        Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = bannerLayouts;
        RelativeLayout relativeLayout = map.get(optString);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            map.put(optString, relativeLayout);
        }
        AdLoader.BannerAd bannerAd = bannerAds.remove(optString);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        createBannerAd(activity, optString, optJSONArray, relativeLayout, resultCallback);
    }

    public final void destroyBanner(Object obj) {
        String optString = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Map<String, AdLoader.BannerAd> map = bannerAds;
        AdLoader.BannerAd bannerAd = map.get(optString);
        if (bannerAd != null) {
            bannerAd.destroy();
            map.remove(optString);
        }
        RelativeLayout relativeLayout = bannerLayouts.get(optString);
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    public static void destroyBannerAds() {
        for (String str : bannerAds.keySet()) {
            AdLoader.BannerAd bannerAd = bannerAds.get(str);
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }
        for (String str2 : bannerLayouts.keySet()) {
            RelativeLayout relativeLayout = bannerLayouts.get(str2);
            if (relativeLayout != null) {
                if (relativeLayout.getParent() != null) {
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        }
        bannerAds.clear();
        bannerLayouts.clear();
    }

    public static void destroyNativeAds() {
        for (String str : nativeAds.keySet()) {
            AdLoader.NativeExpressAd nativeAd = nativeAds.get(str);
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        for (String str2 : nativeLayouts.keySet()) {
            RelativeLayout relativeLayout = nativeLayouts.get(str2);
            if (relativeLayout != null) {
                if (relativeLayout.getParent() != null) {
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
            }
        }
        nativeAds.clear();
        nativeLayouts.clear();
    }

    public final void createNativeAd(Activity activity, final String adId, final RelativeLayout nativeParent, float f5, final ResultCallback<JSONObject> callback) {
        AdLoader.getInstance().loadNativeExpressAd(activity, adId, f5, 1, new AdLoader.NativeLoadListener() {
            @Override
            public void onAdLoad(List<AdLoader.NativeExpressAd> list) {
                if (list != null) {
                    if (list.size() == 0) {
                        return;
                    }
                    AdLoader.NativeExpressAd nativeAd = list.get(0);
                    nativeAd.render(nativeParent);
                    AdWebBridge.getNativeAds().put(adId, nativeAd);
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(StringDecoder.decode("5:"), nativeAd.getId());
                        jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    callback.onSuccess(jSONObject);
                }
            }

            @Override
            public void onAdClick(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClose(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(jSONObject);
            }

            @Override
            public void onAdShow(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(String str, int i5, String str2) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    jSONObject.put(StringDecoder.decode(";/:9"), i5);
                    jSONObject.put(StringDecoder.decode("19++=79"), str2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                callback.onFailure(jSONObject);
            }
        });
    }

    public final void showNative(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = (JSONObject) obj;
        final String optString = jSONObject.optString(StringDecoder.decode(")05*U:"));
        boolean endsWith = StringDecoder.decode("*/.").endsWith(jSONObject.optString(StringDecoder.decode("2=%/)*")));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("1=,750+"));
        final Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = nativeLayouts;
        RelativeLayout relativeLayout = map.get(optString);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            relativeLayout.setBackgroundColor(-1);
            map.put(optString, relativeLayout);
        } else if (relativeLayout.getChildCount() == 0) {
            nativeAds.remove(optString);
        }
        final RelativeLayout relativeLayout2 = relativeLayout;
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null) {
            parent.removeView(relativeLayout);
        }
        FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, (endsWith ? 48 : 80) | 1);
        layoutParams.setMargins(optJSONArray.optInt(0), optJSONArray.optInt(1), optJSONArray.optInt(2), optJSONArray.optInt(3));
        viewGroup.addView(relativeLayout2, layoutParams);
        if (nativeAds.get(optString) == null) {
            createNativeAd(activity, optString, relativeLayout2, DisplayUtil.pxToDp(activity, (float) DisplayUtil.getScreenWidth(activity) - optJSONArray.optInt(0) - optJSONArray.optInt(2)), resultCallback);
        }
    }

    public final void loadNative(Object obj, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = (JSONObject) obj;
        final String optString = jSONObject.optString(StringDecoder.decode(")05*U:"));
        float optDouble = (float) jSONObject.optDouble(StringDecoder.decode("'5:*6"));
        final Activity activity = (Activity) this.webView.getContext();
        Map<String, RelativeLayout> map = nativeLayouts;
        RelativeLayout relativeLayout = map.get(optString);
        if (relativeLayout == null) {
            relativeLayout = new RelativeLayout(activity);
            relativeLayout.setBackgroundColor(-1);
            map.put(optString, relativeLayout);
        }
        RelativeLayout relativeLayout2 = relativeLayout;
        AdLoader.NativeExpressAd nativeAd = nativeAds.remove(optString);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        createNativeAd(activity, optString, relativeLayout2, DisplayUtil.pxToDp(activity, optDouble), resultCallback);
    }

    public final void destroyNative(Object obj) {
        String optString = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Map<String, AdLoader.NativeExpressAd> map = nativeAds;
        AdLoader.NativeExpressAd nativeAd = map.get(optString);
        if (nativeAd != null) {
            nativeAd.destroy();
            map.remove(optString);
        }
        RelativeLayout relativeLayout = nativeLayouts.get(optString);
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

    public final void showRewardVideo(Object obj, final ResultCallback<JSONObject> resultCallback) {
        String optString = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) this.webView.getContext();
        AdLoader.getInstance().loadRewardVideoAd(activity, optString, false, new AdLoader.RewardVideoListener() {
            @Override
            public void onAdLoad(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdShow(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClick(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClose(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(jSONObject);
            }

            @Override
            public void onError(String str, int i5, String str2) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    jSONObject.put(StringDecoder.decode(";/:9"), i5);
                    jSONObject.put(StringDecoder.decode("19++=79"), str2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(jSONObject);
            }

            @Override
            public void onReward(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0L9'=,:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onVideoCached(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[=;69:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onVideoComplete(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0H5:9/[/1.29*9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }
        });
    }

    public final void showInterstitial(Object obj, final ResultCallback<JSONObject> resultCallback) {
        String optString = ((JSONObject) obj).optString(StringDecoder.decode(")05*U:"));
        Activity activity = (Activity) this.webView.getContext();
        AdLoader.getInstance().loadSplashAd(activity, optString, DisplayUtil.pxToDp(activity, DisplayUtil.getScreenWidth(activity)) - 100.0f, new AdLoader.InterstitialListener() {
            @Override
            public void onAdLoad(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:R/=:"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdShow(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:K6/'"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClick(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[25;3"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onSuccess(jSONObject);
            }

            @Override
            public void onAdClose(String str) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0]:[2/+9"));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(jSONObject);
            }

            @Override
            public void onError(String str, int i5, String str2) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode("5:"), str);
                    jSONObject.put(StringDecoder.decode("9(90*"), StringDecoder.decode("/0Y,,/,"));
                    jSONObject.put(StringDecoder.decode(";/:9"), i5);
                    jSONObject.put(StringDecoder.decode("19++=79"), str2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                resultCallback.onFailure(jSONObject);
            }
        });
    }
}
