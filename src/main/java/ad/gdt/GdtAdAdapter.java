/*
 * Connects one ad SDK to the app's Adapter interface, covering splash, rewarded video, banner,
 * express native, interstitial and self-rendered native ads. Each of these methods builds an SDK
 * ad object for the slot's position id and attaches a listener that forwards SDK callbacks to the
 * app's listener. It then starts a load. Loaded express and native ads are returned as AdLoader
 * wrappers, each with a generated id, so later exposure, click, close and error events are
 * reported against that id. The handler created in initSdk is shared by the splash preload and the
 * feed error path, so initSdk must run before them. Self-rendered native ads are filled into an
 * inflated layout by renderNativeView, and updateButtonText keeps the action button in step with
 * the data's app status.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.AdLoader;
import ad.view.RoundImageView;
import model.AdConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import util.ActivityUtil;
import util.DisplayUtil;
import util.IdUtil;
import util.StringDecoder;

/**
 * Its only field is the handler; every ad request keeps its own state in local one-element arrays
 * that its anonymous listeners capture.
 */
public class GdtAdAdapter implements Adapter {

    /**
     * Created in initSdk and tied to the looper of the thread that called it; it stays null until
     * then, so showSplashAd and loadFeedAd depend on initSdk having run.
     */
    public Handler handler;

    /**
     * Sets the multi-process flag before calling GDTAdSdk.init with the application context rather
     * than the passed context. It returns true in every case, so the result does not show whether
     * the SDK init worked.
     */
    @Override
    public boolean initSdk(Context context, AdConfig.AppCredentials appInfo, boolean multiProcess, boolean debug) {
        handler = new Handler();
        MultiProcessFlag.setMultiProcess(multiProcess);
        GDTAdSdk.init(context.getApplicationContext(), appInfo.getAppId());
        return true;
    }

    /**
     * Picks one of two modes from the container's visibility at call time. A visible container
     * gets fetchAndShowIn, which loads and displays in one step. A hidden container gets
     * fetchAdOnly plus a placeholder child view, and the ad is shown once both the load and
     * visibility have happened, in either order. The loaded array is shared by the SDK listener
     * and the placeholder, and its third flag makes sure showAd runs at most once.
     */
    @Override
    public void showSplashAd(Activity activity, AdConfig.AdUnit slot, ViewGroup container,
                             View targetView, int timeout, InterstitialEventListener listener) {
        // a hidden container only fetches the ad; it is shown once the ad is loaded and the container is visible
        final boolean waitForVisible = container.getVisibility() != View.VISIBLE;
        // [0] ad loaded, [1] container visible, [2] ad shown
        final boolean[] loaded = new boolean[] {false, false, false};
        // One-element holders let the anonymous listener reach the SplashAD and the placeholder,
        // because both are assigned after the listener object is created.
        final SplashAD[] splashAD = new SplashAD[] {null};
        final View[] placeholderView = new View[] {null};
        splashAD[0] = new SplashAD(activity, targetView, slot.getPosId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                listener.onAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                // In the waiting mode a failed fetch takes the placeholder out of the container;
                // the parent check skips removeView when it was already removed by an earlier
                // show.
                if (waitForVisible) {
                    if (placeholderView[0].getParent() == container) {
                        container.removeView(placeholderView[0]);
                    }
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
            }

            // Load success is always forwarded, but only the waiting mode acts further, since
            // fetchAndShowIn already displays the ad. Example: the load arrives while the
            // container is hidden, so loaded becomes {true, false, false} and nothing is shown
            // yet. When the container later turns visible, the placeholder sees loaded[0] set,
            // marks loaded[2] and shows the ad.
            @Override
            public void onADLoaded(long expireTimestamp) {
                listener.onLoadSuccess();
                if (waitForVisible) {
                    loaded[0] = true;
                    // Needs the container to be visible already and nothing shown yet; setting
                    // loaded[2] first stops the placeholder path from showing the same ad again.
                    if (loaded[1] && !loaded[2]) {
                        loaded[2] = true;
                        // The placeholder is taken out before showAd so it does not stay in the
                        // container alongside the ad.
                        if (placeholderView[0].getParent() == container) {
                            container.removeView(placeholderView[0]);
                        }
                        splashAD[0].showAd(container);
                    }
                }
            }
        }, timeout);
        if (!waitForVisible) {
            splashAD[0].fetchAndShowIn(container);
        } else {
            // onVisibilityChanged also runs when an ancestor's visibility changes, which is how
            // this child notices the hidden container becoming visible.
            placeholderView[0] = new View(activity) {
                @Override
                public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                    super.onVisibilityChanged(changedView, visibility);
                    // Mirror of onADLoaded: visibility marks loaded[1] and shows only if the ad
                    // has already loaded and has not been shown.
                    if (visibility == View.VISIBLE) {
                        loaded[1] = true;
                        if (loaded[0] && !loaded[2]) {
                            loaded[2] = true;
                            if (placeholderView[0].getParent() == container) {
                                container.removeView(placeholderView[0]);
                            }
                            splashAD[0].showAd(container);
                        }
                    }
                }
            };
            // The fetch starts first, then the placeholder is added; it has to be inside the
            // container so the container's visibility changes reach it.
            splashAD[0].fetchAdOnly();
            container.addView(placeholderView[0]);
        }
        // Fifteen seconds after every splash request, a listener-less SplashAD on the application
        // context calls preLoad; this runs on the handler from initSdk.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SplashAD(activity.getApplicationContext(), slot.getPosId(), null).preLoad();
            }
        }, 15000);
    }

    /**
     * showWhenCached picks the moment of display: false shows as soon as onADLoad fires, true
     * waits for onVideoCached. destroyed is a one-element flag owned by the caller; once it is
     * set, the load and cache callbacks neither forward nor show.
     */
    @Override
    public void showRewardVideoAd(final Activity activity, AdConfig.AdUnit slot,
                                  final boolean showWhenCached, final boolean[] destroyed,
                                  String serverSideParams, final RewardedEventListener listener) {
        final RewardVideoAD[] videoAD = new RewardVideoAD[] {null};
        videoAD[0] = new RewardVideoAD(activity, slot.getPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (destroyed[0]) {
                    return;
                }
                listener.onLoadSuccess();
                // The isAlive check keeps showAD from running when the activity has gone away
                // during the load.
                if (!showWhenCached && ActivityUtil.isAlive(activity)) {
                    videoAD[0].showAD();
                }
            }

            @Override
            public void onVideoCached() {
                if (destroyed[0]) {
                    return;
                }
                listener.onVideoCached();
                if (showWhenCached && ActivityUtil.isAlive(activity)) {
                    videoAD[0].showAD();
                }
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                listener.onAdShow();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The map value is cast to String before forwarding; a missing entry forwards
                // null.
                listener.onReward((String) map.get(""));
            }

            @Override
            public void onADClick() {
                listener.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onADClose() {
                listener.onAdClose();
            }

            @Override
            public void onError(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // The custom data goes into the server-side verification options, which are set before
        // loadAD so that this request carries them.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(serverSideParams)
                .build();
        videoAD[0].setServerSideVerificationOptions(options);
        videoAD[0].loadAD();
    }

    /**
     * The listener needs the banner view, but the view needs the listener to be built, so the view
     * goes into a one-element array that BannerAdListener reads when callbacks arrive. The
     * container is cleared and the banner added before loadAD, so the container holds only this
     * banner.
     */
    @Override
    public void loadBannerAd(final Activity activity, final AdConfig.AdUnit slot, final ViewGroup container,
                             float receiveEcpm, float receiveHeight, BannerEventListener listener) {
        final UnifiedBannerView[] adView = new UnifiedBannerView[] {null};
        adView[0] = new UnifiedBannerView(
                activity,
                slot.getPosId(),
                new BannerAdListener(listener, adView, activity, container));
        container.removeAllViews();
        container.addView(adView[0]);
        adView[0].loadAD();
    }

    /**
     * Requests count full-width, auto-height express ads. Each returned view is wrapped with a
     * generated id, and the ids map lets the per-view callbacks report that same id back to the
     * listener.
     */
    @Override
    public void loadNativeExpressAd(final Activity activity, final AdConfig.AdUnit slot, float receiveEcpm,
                                    int count, final NativeExpressListener listener) {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                slot.getPosId(),
                new NativeExpressAD.NativeExpressADListener() {
                    // Keyed by the view objects handed out in onADLoaded; a view missing from the
                    // map makes the callback report a null id.
                    private Map<NativeExpressADView, String> ids = new HashMap<>();

                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onError(null, adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty batch becomes an error with a null id, and no wrappers
                        // are delivered.
                        if (list == null || list.isEmpty()) {
                            listener.onError(null, -20000, StringDecoder.decode(""));
                            return;
                        }
                        final List<AdLoader.NativeExpressAd> data = new ArrayList<>(list.size());
                        for (NativeExpressADView nativeExpressADView : list) {
                            final String id = IdUtil.generateId();
                            ids.put(nativeExpressADView, id);
                            data.add(new AdLoader.NativeExpressAd() {
                                @Override
                                public String getId() {
                                    return id;
                                }

                                @Override
                                public void render(ViewGroup viewGroup) {
                                    // A view can have only one parent, so render first detaches it
                                    // from any earlier group; this lets the same ad be rendered
                                    // again into another group. render() on the SDK view runs only
                                    // after it is attached.
                                    if (nativeExpressADView.getParent() != null) {
                                        ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
                                        parent.removeView(nativeExpressADView);
                                    }
                                    viewGroup.removeAllViews();
                                    viewGroup.addView(nativeExpressADView);
                                    nativeExpressADView.render();
                                }

                                @Override
                                public void destroy() {
                                    nativeExpressADView.destroy();
                                }
                            });
                        }
                        listener.onAdLoad(data);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        String id = ids.get(nativeExpressADView);
                        listener.onError(id, -20001, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        String id = ids.get(nativeExpressADView);
                        listener.onAdShow(id);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        String id = ids.get(nativeExpressADView);
                        listener.onAdClick(id);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        // The closed view is detached from its parent before the close is reported
                        // under its id.
                        if (nativeExpressADView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
                            parent.removeView(nativeExpressADView);
                        }
                        String id = ids.get(nativeExpressADView);
                        listener.onAdClose(id);
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });
        // Video options and the play policy are applied before loadAD(count), so they apply to
        // this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(count);
    }

    /**
     * Loads one interstitial and shows it itself once rendering succeeds. The app listener only
     * receives load, exposure, click, close and error events, never a show request.
     */
    @Override
    public void showInterstitialAd(final Activity activity, final AdConfig.AdUnit slot, float receiveEcpm,
                                   final FullscreenAdListener listener) {
        final UnifiedInterstitialAD[] interstitialAD = new UnifiedInterstitialAD[] {null};
        interstitialAD[0] = new UnifiedInterstitialAD(activity, slot.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADReceive() {
                listener.onLoadSuccess();
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            // The SDK object is destroyed before onAdClose is forwarded, so the interstitial is
            // already released when the listener runs.
            @Override
            public void onADClosed() {
                interstitialAD[0].destroy();
                listener.onAdClose();
            }

            @Override
            public void onRenderSuccess() {
                // If the activity died between the request and the render, the ad is destroyed
                // instead of shown, and nothing is reported to the listener from this branch.
                if (ActivityUtil.isAlive(activity)) {
                    interstitialAD[0].show();
                } else {
                    interstitialAD[0].destroy();
                }
            }

            @Override
            public void onRenderFail() {
                listener.onError(-20001, StringDecoder.decode(""));
            }
        });
        interstitialAD[0].setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        interstitialAD[0].setVideoPlayPolicy(1);
        interstitialAD[0].loadAD();
    }

    /**
     * Self-rendering path: the batch arrives in NativeUnifiedListener, which wraps each data item
     * so the caller can render it later into a view group of its choice.
     */
    @Override
    public void loadNativeAd(final Activity activity, AdConfig.AdUnit slot, int count,
                                    final NativeAdListener listener) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(
                activity,
                slot.getPosId(),
                new NativeUnifiedListener(listener, activity));
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        nativeUnifiedAD.loadData(count);
    }

    /**
     * This and the next two fragment loaders return null without calling their listeners, so
     * callers must handle a null fragment.
     */
    @Override
    public Fragment loadVideoFragment(Activity activity, AdConfig.AdUnit slot, VideoAdListener listener) {
        return null;
    }

    @Override
    public Fragment loadOverlayFragment(AdConfig.AdUnit slot, ShowErrorListener listener) {
        return null;
    }

    @Override
    public Fragment loadDialogFragment(AdConfig.AdUnit slot, LoadErrorListener listener) {
        return null;
    }

    /**
     * No feed ads come from this adapter. The error is posted to the handler created in initSdk
     * instead of being called directly, so it runs on that handler's looper rather than inside
     * this call.
     */
    @Override
    public void loadFeedAd(final Activity activity, AdConfig.AdUnit slot, final FeedLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-20000, StringDecoder.decode(""));
            }
        });
    }

    /**
     * Fills an already inflated native layout from the ad data, then binds the ad container and
     * click views through the SDK. The caller inflates the layout and attaches it to the screen.
     */
    public final void renderNativeView(Context context, View nativeView, NativeUnifiedADData adData) {
        MediaView videoView = nativeView.findViewById(R.id.bi);
        ViewGroup outerBorder = nativeView.findViewById(R.id.w);
        FrameLayout appIcon = nativeView.findViewById(R.id.G0);

        // The round icon is created in code and added to the icon frame, with a one-dp border
        // converted to pixels.
        RoundImageView iconRound = new RoundImageView(context);
        iconRound.setBorderThickness(DisplayUtil.dpToPx(context, 1.0F));
        iconRound.setBorderOutsideColor(-2);
        iconRound.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        appIcon.addView(iconRound);
        ImageView materialView = nativeView.findViewById(R.id.H0);
        TextView appTitle = nativeView.findViewById(R.id.ik);
        TextView appText = nativeView.findViewById(R.id.hk);
        Button appButton = nativeView.findViewById(R.id.F);
        NativeAdContainer adContainer = nativeView.findViewById(R.id.ji);

        // Falls back to the main image URL when the icon URL is empty, so an ad with no icon still
        // shows its main image in the round frame.
        ImageLoader.getInstance().displayImage(
                TextUtils.isEmpty(adData.getIconUrl())
                        ? adData.getImgUrl()
                        : adData.getIconUrl(),
                iconRound);
        ImageLoader.getInstance().displayImage(adData.getImgUrl(), materialView);
        appTitle.setText(adData.getTitle());
        appText.setText(adData.getDesc());
        // Pattern type 2 also makes the MediaView visible, which the item's render later binds for
        // playback. Other types set it INVISIBLE, so it still keeps its space in the layout.
        if (2 == adData.getAdPatternType()) {
            materialView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);

            outerBorder.setBackgroundColor(0);
            outerBorder.setVisibility(View.VISIBLE);

        } else {
            materialView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);

            outerBorder.setBackgroundColor(0);
            outerBorder.setVisibility(View.VISIBLE);
        }
        // Only the icon, title, description and button react to clicks; the main image and the
        // media view are not in this list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(iconRound);
        clickViews.add(appTitle);
        clickViews.add(appText);
        clickViews.add(appButton);
        adData.bindAdToView(context, adContainer, null, clickViews);
        // The button label is set after binding, from the data's current app status.
        updateButtonText(appButton, adData);
    }

    /**
     * Non-app ads get one fixed label. App ads get a label chosen by their app status value;
     * status 4 formats the data's progress into the text, and any status not listed falls to the
     * default label.
     */
    public final void updateButtonText(Button button, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            button.setText(StringDecoder.decode(""));
        } else {
            switch (adData.getAppStatus()) {
                case 0:
                    button.setText(StringDecoder.decode(""));
                    break;
                case 1:
                    button.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    button.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    button.setText(String.format(Locale.getDefault(),
                            "", adData.getProgress()));
                    break;
                case 8:
                    button.setText(StringDecoder.decode(""));
                    break;
                case 16:
                    button.setText(StringDecoder.decode(""));
                    break;
                default:
                    button.setText(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Forwards banner callbacks to the app listener. The adView holder is read only when a
     * callback runs, by which time loadBannerAd has filled it.
     */
    private class BannerAdListener implements UnifiedBannerADListener {

        private final BannerEventListener listener;
        private final UnifiedBannerView[] adView;
        private final Activity activity;
        private final ViewGroup container;

        public BannerAdListener(BannerEventListener listener, UnifiedBannerView[] adView, Activity activity,
                                ViewGroup container) {
            this.listener = listener;
            this.adView = adView;
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void onNoAD(AdError adError) {
            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADReceive() {
            // The returned handle lets the caller tear down the banner or change its refresh
            // interval. destroy clears the container only while the activity is alive, but
            // destroys the SDK view in every case.
            listener.onBannerLoaded(new AdLoader.BannerAd() {

                @Override
                public void destroy() {
                    if (ActivityUtil.isAlive(activity)) {
                        container.removeAllViews();
                    }
                    adView[0].destroy();
                }

                @Override
                public void setRefreshInterval(int interval) {
                    adView[0].setRefresh(interval);
                }
            });
        }

        @Override
        public void onADExposure() {
            listener.onAdShow();
        }

        @Override
        public void onADClosed() {
            listener.onAdClose();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }

        @Override
        public void onADClicked() {
            listener.onAdClick();
        }
    }

    /**
     * Turns a loaded batch into NativeAd wrappers, one per data item, each with its own generated
     * id. Later SDK events for an item reach adListener under that id through the nested
     * listeners.
     */
    private class NativeUnifiedListener implements NativeADUnifiedListener {

        private final NativeAdListener adListener;
        private final Activity activity;

        public NativeUnifiedListener(NativeAdListener adListener, Activity activity) {
            this.adListener = adListener;
            this.activity = activity;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            // A null or empty batch is reported as an error with a null id, and no wrappers are
            // delivered.
            if (list == null || list.isEmpty()) {
                adListener.onError(null, -20000, StringDecoder.decode(""));
                return;
            }
            final List<AdLoader.NativeAd> data = new ArrayList<>(list.size());
            for (NativeUnifiedADData unifiedADData : list) {
                final String id = IdUtil.generateId();
                data.add(new NativeUnifiedItem(this, id, unifiedADData));
            }
            adListener.onAdLoad(data);
        }

        @Override
        public void onNoAD(AdError adError) {
            adListener.onError(null, adError.getErrorCode(), adError.getErrorMsg());
        }

        /**
         * Holds its owning listener to reach the activity and the app listener. The video controls
         * and destroy pass straight to the SDK data.
         */
        private class NativeUnifiedItem implements AdLoader.NativeAd {

            private final NativeUnifiedListener unifiedListener;
            private final String id;
            private final NativeUnifiedADData data;

            public NativeUnifiedItem(NativeUnifiedListener unifiedListener, String id,
                                     NativeUnifiedADData data) {
                this.unifiedListener = unifiedListener;
                this.id = id;
                this.data = data;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getImgUrl() {
                return data.getImgUrl();
            }

            @Override
            public int getVideoDuration() {
                return data.getVideoDuration();
            }

            /**
             * Inflates without attaching so the view can be filled first, then replaces whatever
             * the group held. A new event listener is set on each render with this render's
             * button, so status changes update the button now on screen.
             */
            @Override
            public void render(ViewGroup viewGroup) {
                final View nativeView = LayoutInflater.from(unifiedListener.activity)
                        .inflate(R.layout.E, viewGroup, false);
                GdtAdAdapter.this.renderNativeView(unifiedListener.activity,
                        nativeView,
                        data);
                viewGroup.removeAllViews();
                viewGroup.addView(nativeView);
                final Button button = nativeView.findViewById(R.id.F);
                data.setNativeAdEventListener(new NativeEventListener(this, button));
                // Only pattern type 2 binds the MediaView. The option plays with sound, keeps a
                // cover image, hides the progress bar, disables the detail page and allows user
                // control. The ImageView is passed along so it can be hidden when playback starts.
                if (2 == data.getAdPatternType()) {
                    MediaView videoView = nativeView.findViewById(R.id.bi);
                    final ImageView imageView = nativeView.findViewById(R.id.H0);
                    final VideoOption option = new VideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(false)
                            .setDetailPageMuted(false)
                            .setNeedCoverImage(true)
                            .setNeedProgressBar(false)
                            .setEnableDetailPage(false)
                            .setEnableUserControl(true)
                            .build();
                    data.bindMediaView(videoView, option, new NativeMediaListener(this, imageView));
                }
            }

            @Override
            public void startVideo() {
                data.startVideo();
            }

            @Override
            public void resumeVideo() {
                data.resumeVideo();
            }

            @Override
            public void pauseVideo() {
                data.pauseVideo();
            }

            @Override
            public void stopVideo() {
                data.stopVideo();
            }

            @Override
            public void destroy() {
                data.destroy();
            }

            /**
             * Reports exposure, click and error to the app listener under the item's id, and
             * relabels the button each time the SDK signals an app status change.
             */
            private class NativeEventListener implements NativeADEventListener {

                private final NativeUnifiedItem item;
                private final Button button;

                public NativeEventListener(NativeUnifiedItem item, Button button) {
                    this.item = item;
                    this.button = button;
                }

                @Override
                public void onADExposed() {
                    item.unifiedListener.adListener.onAdShow(item.id);
                }

                @Override
                public void onADClicked() {
                    item.unifiedListener.adListener.onAdClick(item.id);
                }

                @Override
                public void onADError(AdError adError) {
                    item.unifiedListener.adListener
                            .onError(item.id, adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADStatusChanged() {
                    GdtAdAdapter.this.updateButtonText(button, item.data);
                }
            }

            /**
             * Forwards playback events to the app listener under the item's id and hides the
             * static image once playback begins.
             */
            private class NativeMediaListener implements NativeADMediaListener {

                private final NativeUnifiedItem item;
                private final ImageView imageView;

                public NativeMediaListener(NativeUnifiedItem item, ImageView imageView) {
                    this.item = item;
                    this.imageView = imageView;
                }

                @Override
                public void onVideoStart() {
                    // The static image is hidden once playback starts so that only the media view
                    // shows.
                    imageView.setVisibility(View.INVISIBLE);
                    item.unifiedListener.adListener.onVideoStart(item.id);
                }

                @Override
                public void onVideoPause() {
                    item.unifiedListener.adListener.onVideoPause(item.id);
                }

                @Override
                public void onVideoResume() {
                    item.unifiedListener.adListener.onVideoResume(item.id);
                }

                @Override
                public void onVideoCompleted() {
                    // Completion is reported, then startVideo is called again, so playback repeats
                    // and the app may hear completion more than once for the same item.
                    item.unifiedListener.adListener.onVideoComplete(item.id);
                    item.data.startVideo();
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    item.unifiedListener.adListener
                            .onError(item.id, adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoReady() {

                }
            }
        }
    }
}
