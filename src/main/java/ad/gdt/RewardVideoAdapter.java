/*
 * Adapts a third-party rewarded-video SDK to the Adapter interface, serving only rewarded video.
 * initSdk must run first, since every other method relies on the handler or credentials it stores.
 * Banner, splash, interstitial, native and feed requests all answer with an error through the
 * handler, and the fragment loaders return null. showRewardVideoAd builds one SDK ad and maps its
 * callbacks onto the caller's listener, showing the video as soon as loading succeeds.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

import model.AdConfig.AdUnit;
import model.AdConfig.AppCredentials;
import util.StringDecoder;

public class RewardVideoAdapter implements Adapter {

    /**
     * Set by initSdk; supplies the app id and user id passed to the SDK in showRewardVideoAd.
     */
    public AppCredentials config;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that calls
     * initSdk.
     */
    public Handler handler;

    @Override
    public boolean initSdk(Context context, AppCredentials config, boolean multiProcess, boolean debug) {
        try {
            // Loading the SDK class by name checks that the SDK is present; NoClassDefFoundError
            // covers a class that is found but cannot be linked.
            Class.forName(RewardVideoAd.class.getName());
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            e.printStackTrace();
            // On failure config and handler stay unset, so no other method should be called.
            return false;
        }
        this.config = config;
        handler = new Handler();
        return true;
    }

    @Override
    public void showSplashAd(Activity activity, final AdUnit slot, ViewGroup container, View close, int width, final InterstitialEventListener listener) {
        // Posting defers the error, so the listener is called after this method has returned, not
        // during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, final AdUnit slot, ViewGroup container, float width, float height, final BannerEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeExpressAd(Activity activity, final AdUnit slot, float timeout, int i, final NativeExpressListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first argument is null because no ad object exists to report.
                listener.onError(null, -60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void showInterstitialAd(Activity activity, final AdUnit slot, float promtNumId, final FullscreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeAd(Activity activity, AdUnit slot, int count, NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, -60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadFeedAd(Activity activity, AdUnit slot, FeedLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-60000, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public Fragment loadVideoFragment(Activity activity, AdUnit slot, VideoAdListener listener) {
        // No fragment is built for this format, so callers always receive null.
        return null;
    }
    @Override
    public Fragment loadOverlayFragment(AdUnit slot, ShowErrorListener listener) {
        return null;
    }

    @Override
    public Fragment loadDialogFragment(AdUnit slot, LoadErrorListener listener) {
        return null;
    }

    @Override
    public void showRewardVideoAd(Activity activity, final AdUnit slot, boolean rewardItuneks, boolean[] monetize, String customData, final RewardedEventListener listener) {
        // A one-element array lets the anonymous listener reach the ad created in the same
        // statement, which a plain local could not do in its own initializer.
        final RewardVideoAd[] ad = new RewardVideoAd[1];
        ad[0] = new RewardVideoAd(activity,config.getAppId(), slot.getSlotId(),config.getUserId(),new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String error) {
                // Load failure, not-ready and playback error each use their own code, so the
                // listener can tell them apart.
                listener.onError(-60002,error);
            }

            @Override
            public void onAdPreSuccess() {

            }

            @Override
            public void onAdSuccess() {
                // onLoadSuccess fires before the readiness check, so a listener may get
                // onLoadSuccess followed by onError.
                listener.onLoadSuccess();
                // Show right away once loaded
                if(ad[0].isReady()) {
                    ad[0].showAd();
                }
                else{
                    listener.onError(-60001,StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdClick(long executionTime) {
                listener.onAdClick();
            }

            @Override
            public void onReward(HashMap map) {
                // The SDK's reward map is dropped and the listener always receives null.
                listener.onReward(null);
            }

            @Override
            public void onVideoPlayStart() {
                listener.onAdShow();
            }

            @Override
            public void onVideoPlayComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onVideoPlayError(String error) {
                listener.onError(-60003,error);
            }

            @Override
            public void onVideoPlayClose(long executionTime) {
                listener.onAdClose();
            }

            @Override
            public void onLandingPageOpen() {
                // Opening the landing page also reports onAdShow, so a listener can see it twice
                // for one ad.
                listener.onAdShow();
            }

            @Override
            public void onLandingPageClose() {
                // Closing the landing page also reports onAdClose, in addition to the video close.
                listener.onAdClose();
            }
        });
    }


}
