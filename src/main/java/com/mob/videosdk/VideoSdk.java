/*
 * Runs the SDK as one shared instance: init stores the config, links the native core, sets up
 * image loading and the video player, then starts fetching server parameters. initWithListener
 * uses initState to keep one request in flight and queues listeners that arrive meanwhile.
 * requestParams takes the first parameter envelope under ad type 610300, stores it in preferences,
 * and falls back to the stored copy when nothing usable comes back. getConfig, initAndRun and
 * setUserId all check that config is set, so init must run first.
 */
package com.mob.videosdk;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import app.json.JsonMapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import lib.core.Tracker;
import lib.core.VideoCore;
import app.model.ApiResponse;
import lib.model.Params;
import app.model.Envelope;
import util.AppUtil;
import app.http.HttpClient;
import util.Preconditions;
import app.util.Prefs;
import util.StringDecoder;
import app.http.Call;
import app.http.ResponseCallback;
import app.http.RequestParams;
import app.http.Response;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import logging.Logger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import ads.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoSdk {
    public static final String TAG = StringDecoder.decode("(5:9/+:3");
    public static final String CACHE_KEY_PREFIX = StringDecoder.decode("H5:9/N=,=1+q");
    public static final String TEST_KEY = StringDecoder.decode("HUZYO?KZS?JYKJ");
    public VideoConfig config;
    /**
     * Turned false only when the native core fails to link, after which initAndRun refuses to run
     * anything.
     */
    public boolean available = true;
    public boolean initialized;
    // 0: 未请求参数, 1: 请求中, 2: 已获取参数
    public int initState = 0;
    /**
     * Listeners waiting on the request in flight; emptied each time a result arrives.
     */
    public List<InitListener> initListeners = new ArrayList<>();

    public static class InstanceHolder {
        public static VideoSdk INSTANCE = new VideoSdk();

        public static VideoSdk get() {
            return INSTANCE;
        }
    }

    public VideoSdk() {
    }

    public static VideoSdk getInstance() {
        return InstanceHolder.get();
    }

    public VideoConfig getConfig() {
        // Fails the state check if init has not yet stored a config.
        Preconditions.checkState(config != null, StringDecoder.decode("H5:9/K:3~5+~0/*~505*5=25$9:"));
        return config;
    }

    public static String getVersionName() {
        return "2.1.4";
    }

    public static int getVersionCode() {
        return 24;
    }

    /**
     * Returns true only when the ad loader reports it is initialized; otherwise, or if the check
     * itself throws anything, a warning is logged and false is returned.
     */
    public boolean hasAd() {
        try {
            if (AdLoader.getInstance().isInitialized()) {
                return true;
            }
            Logger.warn(TAG, StringDecoder.decode("]:K:3~5+~0/*~505*5=25$9:"));
        } catch (Throwable t) {
            Logger.warn(TAG, StringDecoder.decode("]:K:3~5+~8/)0:"));
        }
        return false;
    }

    public void init(Context context, VideoConfig config, InitListener listener) {
        Logger.setLevel(config.isDebug() ? Log.DEBUG : Log.ERROR);
        Preconditions.checkNotNull(config, StringDecoder.decode(";/0*9&*"));
        Preconditions.checkNotNull(config, StringDecoder.decode(";/0857"));
        initialized = true;
        Context app = context.getApplicationContext();
        // Runs before the config is stored and before the native core sees it, so the manifest
        // value of the test flag is the one every later step reads.
        applyTestFlag(app, config);
        this.config = config;

        try {
            // If the native library cannot be linked, init returns early with a failure.
            // initialized stays true, but available becomes false, and no parameters are requested.
            VideoCore.getInstance().init(app, this.config);
        } catch (UnsatisfiedLinkError e) {
            Logger.error(TAG, StringDecoder.decode("\u74a7\u8b76\u897f\u9964\u70ce\u7852"));
            available = false;
            if (null != listener) {
                listener.onFailure();
            }
            return;
        }
        // These steps run only when the native core linked; the image loader and player setup read
        // this.config, so it must already be assigned.
        Tracker.getInstance().setConfig(this.config);
        initImageLoader(app);
        initVideoPlayer();
        initWithListener(app, listener);
        Tracker.getInstance().init(app);
    }

    public final void applyTestFlag(Context context, VideoConfig videoConfig) {
        Bundle appInfo = AppUtil.getMetaData(context);
        if (appInfo != null) {
            // A boolean meta-data entry under TEST_KEY wins, and when the entry is absent the
            // config's current test value is kept as the default.
            boolean test = appInfo.getBoolean(TEST_KEY, videoConfig.isTest());
            videoConfig.setTest(test);
        }
    }

    public final void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        // Keeps up to 2 MiB of decoded images in memory, evicting the least recently used, and up
        // to 50 MiB on disk.
        builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO means the most recently queued image request is processed first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (config.isDebug()) {
            builder.writeDebugLogs();
        }
        ImageLoader.getInstance().init(builder.build());
    }

    public final void initVideoPlayer() {
        // Replaces the player's global configuration: logging follows debug, mobile-network
        // playback follows the config, and IJK players come from the factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(config.isDebug())
                .setPlayOnMobileNetwork(config.isPlayOnMobileNetwork())
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());
    }

    public final void initWithListener(Context context, InitListener listener) {
        // Three cases: state 2 answers at once with no request, 1 only queues the listener behind
        // the running request, and 0 queues it and sends a new one. For example, calls A then B
        // before any answer: A sets state 1 and sends, B is queued, and one answer reaches both.
        if (2 == initState) {
            if (null != listener) {
                listener.onSuccess();
            }
            return;
        }
        if (null != listener) {
            initListeners.add(listener);
        }
        if (1 == initState) {
            return;
        }
        initState = 1;
        // The version string sent and used in the cache key has the form name(code), matching
        // getVersionName and getVersionCode.
        requestParams(context, config.getAppId(), "2.1.4(24)", new ParamsCallback() {
            @Override
            public void onParams(Params params) {
                // The listeners are taken out before they hear the result, so each hears it
                // exactly once, and one that a listener adds waits for the next result.
                List<InitListener> listeners = new ArrayList<>(initListeners);
                initListeners.clear();
                if (null != params) {
                    VideoSdk.this.config.setParams(params);
                    initState = 2;
                    for (InitListener l : listeners) {
                        l.onSuccess();
                    }
                } else {
                    // Going back to 0 rather than staying at 1 lets the next initWithListener call
                    // send a fresh request.
                    initState = 0;
                    for (InitListener l : listeners) {
                        l.onFailure();
                    }
                }
            }
        });
    }

    public void initAndRun(Context context, Runnable successAction, Runnable failureAction) {
        // Needs init to have run; without a linked native core neither action runs and only an
        // error is logged.
        Preconditions.checkState(config != null, StringDecoder.decode("H5:9/K:3~5+~0/*~505*5=25$9:"));
        if (!available) {
            Logger.error(TAG, StringDecoder.decode("\u74a7\u8b76\u897f\u9964\u70ce\u7852"));
            return;
        }
        initWithListener(context.getApplicationContext(), new InitListener() {
            @Override
            public void onSuccess() {
                if (null != successAction) {
                    successAction.run();
                }
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, StringDecoder.decode("\u9dd5\uacc8\u6f51\u8130\ua76d\u7379"));
                if (null != failureAction) {
                    failureAction.run();
                }
            }
        });
    }

    public final void requestParams(final Context context, final String appId, final String sdkver, final ParamsCallback callback) {
        RequestParams params = new RequestParams();
        // Five form fields are sent: the app id, the sdkver argument, two fixed values and the ad
        // type 610300, the same number later used to pick the result list.
        params.put(StringDecoder.decode("=..U:"), appId);
        params.put(StringDecoder.decode("=..H9,+5/0"), sdkver);
        params.put(StringDecoder.decode(";/0857H9,+5/0"), StringDecoder.decode("n"));
        params.put(StringDecoder.decode("/+J%.9"), StringDecoder.decode("=0:,/5:"));
        params.put(StringDecoder.decode(".=,=1[/:9+"), String.valueOf(610300));
        // The URL is the core's server address, a fixed path, the app id and a fixed suffix.
        String url = VideoCore.getInstance().getServerUrl() + StringDecoder.decode("o;/0857o")
                + appId + StringDecoder.decode("o79*[/0857+o;=;69");
        // The response is read as a map from ad type to a list of parameter envelopes, and the
        // callback is given the context's main looper.
        HttpClient.getInstance().post(url, params, new ResponseCallback<ApiResponse<Map<Integer, List<Envelope<Params>>>>>(context.getMainLooper()) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse<Map<Integer, List<Envelope<Params>>>>> response) {
                Params adParams = null;
                // Each failed check below leaves adParams null and logs why: a non-successful HTTP
                // status, an empty body, a non-zero API code, missing data, or no list for 610300.
                if (!response.isSuccessful()) {
                    Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~;/:9a") + response.code());
                } else {
                    ApiResponse<Map<Integer, List<Envelope<Params>>>> apiResponse = response.body();
                    if (null == apiResponse) {
                        Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~</:%a0)22"));
                    } else if (apiResponse.getCode() != 0) {
                        Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~9,,[/:9a") + apiResponse.getCode() + StringDecoder.decode("~9,,Q+7a") + apiResponse.getMessage());
                    } else {
                        Map<Integer, List<Envelope<Params>>> result = apiResponse.getData();
                        if (null == result) {
                            Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~:=*=a0)22"));
                        } else {
                            final List<Envelope<Params>> adTypeParams = result.get(610300);
                            if (null == adTypeParams || adTypeParams.isEmpty()) {
                                Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~91.*%"));
                            } else {
                                // Only the first envelope is used and any others are ignored; a
                                // null value inside it is treated like no answer.
                                Envelope<Params> paramsInfo = adTypeParams.get(0);
                                adParams = paramsInfo.getValue();
                            }
                        }
                    }
                }
                // 请求失败时回退到本地缓存的参数
                if (null != adParams) {
                    // Only a non-null fetched value overwrites the cache, so a bad response never
                    // erases a stored good copy.
                    cacheParams(context, appId, sdkver, adParams);
                } else {
                    adParams = readCachedParams(context, appId, sdkver);
                }
                callback.onParams(adParams);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A canceled call never reaches the callback; other failures fall back to the
                // cache like a bad response.
                if (!call.isCanceled()) {
                    Logger.info(TAG, StringDecoder.decode("2/=:N=,=1+d~") + throwable.getMessage());
                    Params params = readCachedParams(context, appId, sdkver);
                    callback.onParams(params);
                }
            }
        });
    }

    public final Params readCachedParams(Context context, String appId, String sdkver) {
        // Keyed by app id and sdkver, for example app id abc gives CACHE_KEY_PREFIX +
        // "abc-2.1.4(24)", so entries for other apps or versions are never read here.
        String cacheKey = CACHE_KEY_PREFIX + appId + "-" + sdkver;
        String paramsString = Prefs.get(context, cacheKey, null);
        // A missing entry and an empty string both count as no cache and return null.
        if (TextUtils.isEmpty(paramsString)) {
            return null;
        }
        try {
            return new JsonMapper().fromJson(paramsString, Params.class);
        } catch (Exception e) {
            // A stored value that cannot be parsed is logged and treated as absent, but it is not
            // removed.
            Logger.error(TAG, StringDecoder.decode(".=,+9~4+/0~9,,/,d~") + e.getMessage());
        }
        return null;
    }

    public final void cacheParams(Context context, String appId, String sdkver, Params params) {
        String cacheKey = CACHE_KEY_PREFIX + appId + "-" + sdkver;
        String genParams = new JsonMapper().toJson(params);
        Prefs.put(context, cacheKey, genParams);
    }

    public interface ParamsCallback {
        /**
         * Receives null when neither the server nor the cache supplied parameters.
         */
        void onParams(Params adParams);
    }

    public boolean isWorking() {
        // True once init has been entered, whatever the value of available or initState.
        return initialized;
    }

    public void setUserId(String userId) {
        Preconditions.checkState(config != null, StringDecoder.decode("H5:9/K:3~5+~0/*~505*5=25$9:"));
        // Changes the stored config object in place, so later reads through getConfig see the new
        // user id.
        this.config.setUserId(userId);
    }

    /**
     * onFailure comes from a failed native link in init or a null parameter result; onSuccess may
     * be called synchronously when parameters are already held.
     */
    public interface InitListener {
        void onSuccess();

        void onFailure();
    }

    public interface VideoListener {
        void onVideoShow(String videoId, int videoType);

        void onVideoStart(String videoId, int videoType);

        void onVideoResume(String videoId, int videoType);

        void onVideoComplete(String videoId, int videoType);

        void onVideoPause(String videoId, int videoType);

        void onVideoError(String videoId, int videoType);
    }

    public interface OnLikeClickListener {
        boolean onLikeClick(String videoId, int position, boolean willLike);
    }

    public interface OnShareClickListener {
        boolean onShareClick(String videoId, int position, String title, String url, String cover);
    }

    public interface ProgressListener {
        void onProgressUpdate(String videoId, int position, int duration, int progress);
    }
}
