/*
 * Serves ads from the AdEntity lists in the AdConfig held by ConfigManager instead of a network
 * SDK. Each request picks one entity for the unit id by weight, then builds this package's own
 * views, dialog or activities around it and passes the caller's listener to them. Bad arguments
 * and missing entities are reported to the listener immediately, while the feed, native and splash
 * paths go through the Handler created in initSdk. initSdk does nothing else, so it must run
 * before those Handler-based methods.
 */
package ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.RewardLandpageActivity;
import com.mob.adsdk.activity.RewardVideoActivity;

import model.AdConfig;
import model.AdConfig.AdUnit;
import model.AdConfig.AppCredentials;
import sdk.entity.AdEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import ad.view.BannerAdView;
import ad.view.InterstitialAdDialog;
import ad.view.NativeExpressAdView;
import ad.view.SplashAdView;
import ads.AdLoader.BannerAd;
import ads.AdLoader.NativeExpressAd;
import app.config.ConfigManager;
import util.ActivityUtil;
import util.DisplayUtil;
import util.IdUtil;
import util.StringDecoder;
import util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MobAdapter implements Adapter {
    /**
     * One instance per adapter, shared by every pickAdEntity call.
     */
    public final Random random = new Random();
    public Handler handler;

    @Override
    public boolean initSdk(Context context, AppCredentials credentials, boolean multiProcess, boolean debug) {
        // Only the Handler is set up; this adapter ignores the credentials and flags.
        handler = new Handler();
        return true;
    }

    // Picks one entity for the unit at random, weighted by each entity's weight
    public final AdEntity pickAdEntity(String unitId) {
        // Returns null when there is no config, no map, no list for this unit id, or no entity is
        // selected; every caller reports null as error -10013.
        AdConfig adConfig = ConfigManager.getInstance().getConfig();
        if (adConfig == null) {
            return null;
        }
        Map<String, List<AdEntity>> adEntityMap = adConfig.getAdEntityMap();
        if (adEntityMap == null || adEntityMap.isEmpty()) {
            return null;
        }
        List<AdEntity> entities = adEntityMap.get(unitId);

        if (entities == null || entities.isEmpty()) {
            return null;
        }

        double sum = 0;
        for (AdEntity info : entities) {
            sum += info.getWeight();
        }

        // With weights 1 and 3 the sum is 4 and r falls in [0, 4); r below 1 returns the first
        // entity, one time in four, and r from 1 up to 4 returns the second. If all weights are 0,
        // r and x both stay 0, r < x never holds and the method returns null.
        double r = random.nextDouble() * sum;
        double x = 0;
        for (AdEntity info : entities) {
            x += info.getWeight();
            if (r < x) {
                return info;
            }
        }
        return null;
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
    public void loadFeedAd(Activity activity, AdUnit unit, final FeedLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-40004, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeAd(final Activity activity, AdUnit unit, int count, final NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, -40004, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void loadNativeExpressAd(final Activity activity, AdUnit unit, final float maxWidth, final int count, final NativeExpressListener listener) {
        // Invalid arguments are reported synchronously, before any entity is picked.
        if (activity == null || maxWidth <= 0 || count <= 0) {
            listener.onError(null, -80000, StringDecoder.decode(""));
            return;
        }
        final List<NativeExpressAd> nativeExpressDataObjects = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            // Each of the count ads draws its own entity, so one entity can appear more than once
            // in a batch; a single failed draw ends the whole batch with an error, and none of the
            // views built so far reaches the caller.
            AdEntity entity = pickAdEntity(unit.getUnitId());
            if (entity == null) {
                listener.onError(null, -10013, StringDecoder.decode(""));
                return;
            }
            float widthHeightRatio = computeImageRatio(entity);
            final String id = IdUtil.generateId();

            final NativeExpressAdView view = new NativeExpressAdView(activity);
            view.setAdEntity(entity);
            // All views in the batch share the caller's listener and are told apart by the
            // generated id set as their unit id.
            view.setNativeExpressAdListener(listener);
            view.setUnitId(id);
            view.setImageRatio(widthHeightRatio);
            view.setWidth(maxWidth);
            nativeExpressDataObjects.add(new NativeExpressAd() {

                @Override
                public void destroy() {
                    view.removeFromParent();
                }

                @Override
                public String getId() {
                    return id;
                }

                @Override
                public void render(ViewGroup container) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    container.removeAllViews();
                    int dipWidth = DisplayUtil.dpToPx(activity, maxWidth);
                    // Width is fixed at maxWidth converted to pixels while height wraps the view's
                    // content.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.addView(view, params);
                    view.show();
                }
            });
            // onAdLoad fires once, after the last ad is added, with the full list of count ads.
            if (i == count - 1) {
                listener.onAdLoad(nativeExpressDataObjects);
            }
        }
    }

    public final float computeImageRatio(AdEntity entity) {
        // A missing entity or a dimension of 0 falls back to a ratio of 1; otherwise, e.g., 640 by
        // 320 gives 2.0.
        if (entity == null || entity.getWidth() == 0 || entity.getHeight() == 0) {
            return 1.0f;
        }
        return entity.getWidth() * 1.0f / entity.getHeight();
    }

    @Override
    public void loadBannerAd(final Activity activity, AdUnit unit, final ViewGroup container, final float maxWidth, final float maxHeight, final BannerEventListener listener) {
        if (activity == null || container == null || maxWidth <= 0 || maxHeight <= 0) {
            listener.onError(-80000, StringDecoder.decode(""));
            return;
        }
        final AdEntity entity = pickAdEntity(unit.getUnitId());
        if (entity == null) {
            listener.onError(-10013, StringDecoder.decode(""));
            return;
        }
        // The handle is delivered before the banner view is created and attached; its destroy
        // clears the container only while the activity is alive.
        listener.onBannerLoaded(new BannerAd() {
            @Override
            public void destroy() {
                if (ActivityUtil.isAlive(activity)) {
                    container.removeAllViews();
                }
            }

            @Override
            public void setRefreshInterval(int seconds) {
            }
        });
        BannerAdView view = new BannerAdView(activity);
        view.setBannerAdListener(listener);
        view.setAdEntity(entity);
        view.setImageSize(maxWidth, maxHeight);
        view.show();
        int dipWidth = DisplayUtil.dpToPx(activity, maxWidth);
        int dipHeight = DisplayUtil.dpToPx(activity, maxHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dipWidth, dipHeight);
        container.removeAllViews();
        container.addView(view, params);
    }

    @Override
    public void showInterstitialAd(final Activity activity, AdUnit unit, float targetWidth, final FullscreenAdListener listener) {
        if (activity == null || targetWidth <= 0) {
            listener.onError(-80000, StringDecoder.decode(""));
            return;
        }
        final AdEntity entity = pickAdEntity(unit.getUnitId());
        if (entity == null) {
            listener.onError(-10013, StringDecoder.decode(""));
            return;
        }
        float widthHeightRatio = computeImageRatio(entity);
        // Height follows the entity's ratio: a 300 dp target width and a 2.0 ratio give 150 dp,
        // and both sizes are then converted to pixels for the image request and the dialog.
        float maxHeight = targetWidth / widthHeightRatio;
        final int width = DisplayUtil.dpToPx(activity, targetWidth);
        final int height = DisplayUtil.dpToPx(activity, maxHeight);
        ImageSize imageSize = new ImageSize(width, height);
        // NonViewAware loads the image at that size without binding it to a view, so it is fetched
        // before the dialog that displays it opens.
        ImageLoader.getInstance().displayImage(entity.getImageUrl(), new NonViewAware(imageSize, ViewScaleType.CROP), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                showDialog();
            }

            // The dialog is shown whether or not the image could be loaded
            private void showDialog() {
                listener.onLoadSuccess();
                new InterstitialAdDialog(activity)
                        .setWidth(width)
                        .setHeight(height)
                        .setAdEntity(entity)
                        .setAdListener(listener)
                        .show();
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, AdUnit unit, boolean muted, final boolean[] cancel, final String tag, final RewardedEventListener listener) {
        if (activity == null) {
            listener.onError(-80000, StringDecoder.decode(""));
            return;
        }
        AdEntity entity = pickAdEntity(unit.getUnitId());
        // An entity qualifies only if it has a video URL or a landing page URL; one with neither
        // is reported as -10013, the same as a missing entity.
        if (entity != null && (!TextUtils.isEmpty(entity.getVideoUrl()) || !TextUtils.isEmpty(entity.getLandingPageUrl()))) {
            if (listener != null) {
                listener.onLoadSuccess();
            }
            if (listener != null) {
                listener.onVideoCached();
            }
            // Entities with a video open the player, the others go straight to the landing page
            if (!TextUtils.isEmpty(entity.getVideoUrl())) {
                RewardVideoActivity.start(activity, entity, listener);
                return;
            }
            RewardLandpageActivity.start(activity, entity, listener);
            return;
        }
        listener.onError(-10013, StringDecoder.decode(""));
    }

    @Override
    public void showSplashAd(final Activity activity, AdUnit unit, final ViewGroup container, final View skipView, int timeoutMs, final InterstitialEventListener listener) {
        if (activity == null || container == null) {
            listener.onError(-80000, StringDecoder.decode(""));
            return;
        }
        final AdEntity entity = pickAdEntity(unit.getUnitId());
        if (entity == null) {
            listener.onError(-10013, StringDecoder.decode(""));
            return;
        }
        // The attachment and height checks run in a later message on the Handler's thread rather
        // than during this call, so they read the container as it is at that time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ViewUtil.isAttached(container)) {
                    listener.onError(-80002, StringDecoder.decode(""));
                    return;
                }
                // The container must be at least half the screen height in pixels, e.g. 960 on a
                // display 1920 pixels tall; shorter containers are rejected.
                if (container.getHeight() < activity.getResources().getDisplayMetrics().heightPixels / 2) {
                    listener.onError(-80001, StringDecoder.decode(""));
                    return;
                }
                // onLoadSuccess is sent before the splash view is built, shown and added to the
                // container.
                listener.onLoadSuccess();
                SplashAdView splashView = new SplashAdView(activity);
                splashView.setSplashAdListener(listener);
                splashView.setAdEntity(entity);
                splashView.setSkipView(skipView);
                splashView.show();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.removeAllViews();
                container.addView(splashView, params);
            }
        });
    }
}
