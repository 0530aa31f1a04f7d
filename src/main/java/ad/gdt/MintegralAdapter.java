/*
 * Maps the Adapter contract onto the imported ad SDK. initSdk configures the SDK and creates the
 * Handler. The native-express, banner, rewarded video and splash methods each build an SDK handler
 * or view from the AdUnit's placement and unit ids, attach a listener that turns SDK callbacks
 * into Adapter listener calls, and start loading. Feed, native and interstitial requests only post
 * an error to their listener through the Handler, and the three Fragment methods return null. The
 * two nested listener classes also create the ad objects handed to callers, which keep a reference
 * back to the listener so destroy and render can reach the SDK view or handler.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGMultiStateEnum;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.mintegral.msdk.out.NativeAdvancedAdListener;
import com.mintegral.msdk.out.RewardVideoListener;

import model.AdConfig.AdUnit;
import model.AdConfig.AppCredentials;
import ads.AdLoader.BannerAd;
import ads.AdLoader.NativeExpressAd;
import util.ActivityUtil;
import util.DisplayUtil;
import util.IdUtil;
import util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralAdapter implements Adapter {
    /**
     * Assigned only in initSdk; the error-posting methods dereference it, so calling them before
     * initSdk throws a NullPointerException.
     */
    public Handler handler;

    @Override
    public boolean initSdk(Context context, AppCredentials credentials, boolean multiProcess, boolean debug) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // The SDK configuration map is built from the app id and key, then handed to init together
        // with the context.
        Map<String, String> map = sdk.getMTGConfigurationMap(credentials.getAppId(), credentials.getAppKey());
        sdk.init(map, context);

        // new Handler() binds to the Looper of the thread running initSdk, so posted callbacks
        // later run on that thread; Android throws if that thread has no Looper.
        handler = new Handler();
        return true;
    }

    @Override
    public Fragment loadVideoFragment(Activity activity, AdUnit unit, VideoAdListener listener) {
        return null;
    }

    @Override
    public Fragment loadOverlayFragment(AdUnit unit, ShowErrorListener listener) {
        return null;
    }

    @Override
    public Fragment loadDialogFragment(AdUnit unit, LoadErrorListener listener) {
        return null;
    }

    @Override
    public void loadFeedAd(Activity activity, AdUnit unit, FeedLoadListener listener) {
        // Posting instead of calling directly makes the error arrive after loadFeedAd has
        // returned, on the Handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-70000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeAd(Activity activity, AdUnit unit, int count, NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, -70000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeExpressAd(Activity activity, AdUnit unit, float maxWidth, int count, final NativeExpressListener listener) {
        MTGNativeAdvancedHandler advancedHandle = new MTGNativeAdvancedHandler(activity, unit.getPlacementId(), unit.getUnitId());
        int width = DisplayUtil.dpToPx(activity, maxWidth);
        // Height is fixed at 25/32 of the pixel width using integer arithmetic; e.g. a width
        // converting to 320 px gives a 320 by 250 view.
        int height = width * 25 / 32;
        advancedHandle.setNativeViewSize(width, height);
        advancedHandle.setCloseButtonState(MTGMultiStateEnum.positive);
        advancedHandle.setPlayMuteState(1);

        // A locally generated id, not an SDK id, identifies this ad in every NativeExpressListener
        // callback and in getId.
        String unitId = IdUtil.generateId();

        MintegralNativeListener nativeListener = new MintegralNativeListener(this, unitId, advancedHandle, listener);
        advancedHandle.setAdListener(nativeListener);
        advancedHandle.load();
    }

    @Override
    public void loadBannerAd(Activity activity, AdUnit unit, final ViewGroup container, float maxWidth, float maxHeight, final BannerEventListener listener) {
        MTGBannerView bannerView = new MTGBannerView(activity);
        // Both sizes are converted from dp to pixels before being used for the BannerSize and the
        // layout params.
        int dipWidth = DisplayUtil.dpToPx(activity, maxWidth);
        int dipHeight = DisplayUtil.dpToPx(activity, maxHeight);
        bannerView.init(new BannerSize(5, dipWidth, dipHeight), unit.getPlacementId(), unit.getUnitId());
        bannerView.setAllowShowCloseBtn(true);
        MintegralBannerListener bannerListener = new MintegralBannerListener(this, listener, bannerView, activity, container);
        bannerView.setBannerAdListener(bannerListener);
        // The container's old content is removed and the banner view is added at the converted
        // size before load starts, so the view is already in place when the SDK fills it.
        container.removeAllViews();
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(dipWidth, dipHeight);
        container.addView(bannerView, params2);

        bannerView.load();
    }

    @Override
    public void showInterstitialAd(Activity activity, AdUnit unit, float targetWidth, FullscreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-70000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdUnit unit, boolean muted, boolean[] cancel, String tag, final RewardedEventListener listener) {
        // Each call creates a new video handler; the anonymous listener below captures it so it
        // can show the video once it is cached.
        MTGRewardVideoHandler videoHandler = new MTGRewardVideoHandler(activity, unit.getPlacementId(), unit.getUnitId());

        videoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {
                // cancel[0] is read when the callback fires, not when the request starts, so
                // setting it any time before loading completes suppresses onLoadSuccess.
                if (cancel[0]) {
                    return;
                }
                listener.onLoadSuccess();
            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                if (cancel[0]) {
                    return;
                }
                // The video is shown as soon as it is cached, and only when the handler reports it
                // ready; a handler that is not ready ends the flow here with no further listener
                // call.
                listener.onVideoCached();

                if (!videoHandler.isReady()) {
                    return;
                }
                videoHandler.show("");
            }

            @Override
            public void onVideoLoadFail(String message) {
                listener.onError(-70003, message);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose(boolean rewardValid, String rewardInfo, float rewardAmount) {
                // The SDK's reward info and amount are not forwarded: onReward receives null, and
                // only when rewardValid is true, before onAdClose.
                if (rewardValid) {
                    listener.onReward(null);
                }
                listener.onAdClose();
            }

            @Override
            public void onShowFail(String message) {
                listener.onError(-70004, message);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                listener.onAdClick();
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                listener.onVideoComplete();
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {
            }
        });
        videoHandler.load();
    }

    @Override
    public void showSplashAd(Activity activity, AdUnit unit, final ViewGroup container, View view, int timeoutMs, final InterstitialEventListener listener) {
        MTGSplashHandler splashAdHandle = new MTGSplashHandler(unit.getPlacementId(), unit.getUnitId());
        // Integer division turns milliseconds into whole seconds, e.g. 3500 becomes 3 and any
        // value under 1000 becomes 0.
        splashAdHandle.setLoadTimeOut(timeoutMs / 1000);
        MTGSplashLoadListener loadListener = new MTGSplashLoadListener() {
            @Override
            public void onLoadFailed(String message, int code) {
                listener.onError(-70001, message);
            }

            @Override
            public void onLoadSuccessed(int code) {
                listener.onLoadSuccess();
            }
        };
        splashAdHandle.setSplashLoadListener(loadListener);
        MTGSplashShowListener showListener = new MTGSplashShowListener() {

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onDismiss(int resultDismiss) {
                listener.onAdDismiss();
            }

            @Override
            public void onShowFailed(String message) {
                listener.onError(-70002, message);
            }

            @Override
            public void onShowSuccessed() {
                listener.onAdShow();
            }

            @Override
            public void onAdTick(long time) {
            }

        };
        splashAdHandle.setSplashShowListener(showListener);
        // loadAndShow loads and displays into container in one call; the load outcome arrives
        // through loadListener and display events through showListener.
        splashAdHandle.loadAndShow(container);
    }

    /**
     * Turns banner SDK callbacks into BannerEventListener calls and keeps the view, activity and
     * container so the BannerAd handle it creates on success can tear the banner down later.
     */
    private static class MintegralBannerListener implements BannerAdListener {
        private final BannerEventListener bannerEventListener;
        private final MTGBannerView bannerView;
        private final Activity activity;
        private final ViewGroup container;

        public MintegralBannerListener(MintegralAdapter adapter, BannerEventListener listener, MTGBannerView view, Activity activity, ViewGroup container) {
            this.bannerEventListener = listener;
            this.bannerView = view;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void onLoadFailed(String s) {
            bannerEventListener.onError(-70005, s);
        }

        @Override
        public void onLoadSuccessed() {
            // A new handle is created on each load success, and all of them share this listener's
            // view and container.
            bannerEventListener.onBannerLoaded(new MintegralBannerAdHandle(this));
        }

        @Override
        public void onLogImpression() {
            bannerEventListener.onAdShow();
        }

        @Override
        public void onClick() {
            bannerEventListener.onAdClick();
        }

        @Override
        public void onLeaveApp() {
        }

        @Override
        public void showFullScreen() {
        }

        @Override
        public void closeFullScreen() {
        }

        @Override
        public void onCloseBanner() {
            bannerEventListener.onAdClose();
        }

        private static class MintegralBannerAdHandle implements BannerAd {
            private final MintegralBannerListener listener;

            public MintegralBannerAdHandle(MintegralBannerListener listener) {
                this.listener = listener;
            }

            @Override
            public void destroy() {
                // The container is cleared only while the activity is alive, but the SDK banner
                // view is released in every case.
                if (ActivityUtil.isAlive(listener.activity)) {
                    listener.container.removeAllViews();
                }
                listener.bannerView.release();
            }

            @Override
            public void setRefreshInterval(int seconds) {
                // The interval is passed in seconds unchanged to the SDK view.
                listener.bannerView.setRefreshTime(seconds);
            }
        }
    }

    /**
     * Turns native-express SDK callbacks into NativeExpressListener calls tagged with the
     * generated id, and holds the SDK handler that the ad handle renders and releases.
     */
    private static class MintegralNativeListener implements NativeAdvancedAdListener {
        private final String id;
        private final MTGNativeAdvancedHandler nativeHandler;
        private final NativeExpressListener nativeListener;

        public MintegralNativeListener(MintegralAdapter adapter, String id, MTGNativeAdvancedHandler nativeHandler, NativeExpressListener nativeListener) {
            this.id = id;
            this.nativeHandler = nativeHandler;
            this.nativeListener = nativeListener;
        }

        @Override
        public void onLoadFailed(String s) {
            // Load failures carry a null id because no ad object has reached the caller yet.
            nativeListener.onError(null, -70006, s);
        }

        @Override
        public void onLoadSuccessed() {
            MintegralNativeAdHandle adHandle = new MintegralNativeAdHandle(this);
            // Exactly one ad is delivered per successful load, whatever count was passed to
            // loadNativeExpressAd.
            List<NativeExpressAd> ads = new ArrayList<>(1);
            ads.add(adHandle);
            nativeListener.onAdLoad(ads);
        }

        @Override
        public void onLogImpression() {
            nativeListener.onAdShow(id);
        }

        @Override
        public void onClick() {
            nativeListener.onAdClick(id);
        }

        @Override
        public void onLeaveApp() {
        }

        @Override
        public void showFullScreen() {
        }

        @Override
        public void closeFullScreen() {
        }

        @Override
        public void onClose() {
            nativeListener.onAdClose(id);
        }

        private static class MintegralNativeAdHandle implements NativeExpressAd {
            private final MintegralNativeListener listener;

            public MintegralNativeAdHandle(MintegralNativeListener listener) {
                this.listener = listener;
            }

            @Override
            public void destroy() {
                listener.nativeHandler.release();
            }

            @Override
            public String getId() {
                return listener.id;
            }

            @Override
            public void render(ViewGroup container) {
                View adView = listener.nativeHandler.getAdViewGroup();
                // A View can have only one parent and addView throws if it already has one, so the
                // SDK view is detached from any earlier container first; this lets render be
                // called again with a different container.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.removeAllViews();
                container.addView(adView);
            }
        }
    }
}
