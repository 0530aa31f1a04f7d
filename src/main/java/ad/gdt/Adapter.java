/*
 * Defines the contract that every ad network adapter in this package implements. The caller runs
 * initSdk with the app credentials, then requests one ad format at a time, passing an AdUnit and a
 * listener for that format. Outcomes come back through the nested listener interfaces rather than
 * return values, except for the three Fragment methods. MintegralAdapter and MobAdapter both
 * create their Handler in initSdk, so it must run before any load or show call.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import model.AdConfig.AdUnit;
import model.AdConfig.AppCredentials;
import ads.AdLoader.BannerAd;
import ads.AdLoader.ContentAd;
import ads.AdLoader.NativeAd;
import ads.AdLoader.NativeExpressAd;

import java.util.List;

public interface Adapter {
    /**
     * Returns whether setup succeeded; MintegralAdapter and MobAdapter both return true
     * unconditionally.
     */
    boolean initSdk(Context context, AppCredentials credentials, boolean multiProcess, boolean debug);

    Fragment loadVideoFragment(Activity activity, AdUnit unit, VideoAdListener listener);

    Fragment loadOverlayFragment(AdUnit unit, ShowErrorListener listener);

    Fragment loadDialogFragment(AdUnit unit, LoadErrorListener listener);

    void loadFeedAd(Activity activity, AdUnit unit, FeedLoadListener listener);

    void loadNativeAd(Activity activity, AdUnit unit, int count, NativeAdListener listener);

    void loadNativeExpressAd(Activity activity, AdUnit unit, float maxWidth, int count, NativeExpressListener listener);

    void loadBannerAd(Activity activity, AdUnit unit, ViewGroup container, float maxWidth, float maxHeight, BannerEventListener listener);

    void showInterstitialAd(Activity activity, AdUnit unit, float targetWidth, FullscreenAdListener listener);

    /**
     * cancel is a one-element array so the caller can set cancel[0] after this call returns;
     * MintegralAdapter reads it inside its load callbacks and stops before notifying or showing
     * once it is true.
     */
    void showRewardVideoAd(Activity activity, AdUnit unit, boolean muted, boolean[] cancel, String tag, RewardedEventListener listener);

    /**
     * timeoutMs is in milliseconds; MintegralAdapter converts it to whole seconds before passing
     * it on.
     */
    void showSplashAd(Activity activity, AdUnit unit, ViewGroup container, View view, int timeoutMs, InterstitialEventListener listener);

    interface ShowErrorListener {
        void onError(int code, String message);
    }

    interface LoadErrorListener {
        void onError(int code, String message);
    }

    interface FeedLoadListener {
        void onClick(int type);

        void onAdLoaded(ContentAd ad);

        void onError(int code, String message);
    }

    /**
     * Per-ad callbacks carry the ad's id so the caller can tell apart the ads of one batch;
     * onError may get a null id when the failure is not tied to a delivered ad.
     */
    interface NativeAdListener {
        void onAdLoad(List<NativeAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onVideoStart(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoComplete(String id);

        void onError(String id, int code, String message);
    }

    interface VideoAdListener {
        void onVideoShow(String placementId, int videoType);

        void onVideoStart(String placementId, int videoType);

        void onVideoPause(String placementId, int videoType);

        void onVideoResume(String placementId, int videoType);

        void onVideoComplete(String placementId, int videoType);

        void onVideoError(String placementId, int videoType, int code);

        void onLoadError(String message);

        void onLoadSuccess();
    }

    interface BannerEventListener {
        void onBannerLoaded(BannerAd ad);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onError(int code, String message);
    }

    /**
     * The id passed to these callbacks matches NativeExpressAd.getId of the ad it concerns, and
     * onError gets null when loading itself failed.
     */
    interface NativeExpressListener {
        void onAdLoad(List<NativeExpressAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    interface FullscreenAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onLoadSuccess();

        void onError(int code, String message);
    }

    /**
     * In MobAdapter, onLoadSuccess is followed at once by onVideoCached; in MintegralAdapter,
     * onReward comes before onAdClose whenever the reward is valid.
     */
    interface RewardedEventListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onReward(String payload);

        void onError(int code, String message);

        void onLoadSuccess();

        void onVideoCached();
    }

    interface InterstitialEventListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onLoadSuccess();

        void onError(int code, String message);
    }
}
