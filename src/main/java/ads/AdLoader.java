/*
 * Serves as the single entry point through which an app sets up an ad SDK and asks for banner,
 * splash, interstitial, reward video, native, native express, content, draw, video and web ads.
 * initialize stores the configuration and prepares app info, the image loader and WebView. It then
 * starts loadRemoteConfig, whose result feeds selectAdSource, which draws one credential per ad
 * channel and fills adLoaders with channel adapters. Most public calls go through runWhenReady,
 * which needs a prior initialize, the main thread and a loaded remote config before it runs the
 * request. A request resolves an ad unit with resolveAdInfo, hands it to that unit's adapter, and
 * relays adapter events to the caller's listener after reporting them to StatsReporter.
 * initStatus, the pending callback list, adLoaders and the reward throttling fields are shared by
 * all calls on the one instance.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.WebActivity;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import ad.gdt.Adapter;
import constant.AdFormat;
import constant.AdTypes;
import core.error.AdException;
import core.fragment.AdFragment;
import core.init.SdkInit;
import core.web.WebAdInfo;
import logging.Logger;
import app.config.AdapterFactory;
import app.config.AppInfo;
import app.config.ConfigManager;
import app.config.StatsReporter;
import model.AdConfig;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import config.AdGroup;
import result.ResultInfo;
import result.ResultListener;
import util.ActivityUtil;
import util.AppUtil;
import util.IdUtil;
import util.Preconditions;
import util.SdkStarter;
import util.StringDecoder;
import ad.view.RotatingImageAdView;

/**
 * 广告加载门面类，负责广告 SDK 的初始化和各类广告的加载。
 *
 * <p>各类广告均需要先调用 {@link AdLoader#initialize(Context, AdConfiguration, InitCallback)} 完成配置后使用。
 */
public class AdLoader {
    /**
     * Init callbacks waiting on a remote config fetch that is in flight. loadRemoteConfig adds to
     * this list, and the fetch listener notifies every entry with the same outcome and then clears
     * it.
     */
    private final List<InitCallback> pendingInitCallbacks = new ArrayList<>();

    // 广告配置项
    private AdConfiguration config;
    /**
     * Channel adapters keyed by the full source key drawn in selectAdSource, not by the channel
     * prefix. Every fetch method looks up its adapter here with the picked unit's source name.
     */
    private final Map<String, Adapter> adLoaders = new HashMap<>();
    /**
     * Activities whose destruction should trigger the open-or-install dialog, checked in addition
     * to the class names from the remote config. An entry is removed once its dialog has been
     * shown.
     */
    private final Set<Activity> pendingActivities = new HashSet<>();
    /**
     * Key of the app meta-data boolean that restoreConfigState uses to override the
     * configuration's persistent flag.
     */
    private static final String BUNDLE_KEY = StringDecoder.decode("");

    /**
     * Set at the very start of initialize and never reset. isInitialized therefore reports true
     * even when initialize returned early because native loading failed.
     */
    private boolean initialized;
    /**
     * Cleared only when AppInfo initialization throws UnsatisfiedLinkError. Once it is false,
     * runWhenReady rejects every request with -10008.
     */
    private boolean sdkAvailable = true;
    /**
     * Remote config state shared by loadRemoteConfig, the fragment loaders and the SdkInit
     * listener. At 0 the next caller starts a fetch, at 1 callers queue behind the running fetch,
     * and at 2 callers proceed at once. A failed fetch drops back to 0 so that a later call can
     * retry.
     */
    private int initStatus = 0; // 0 未初始化 1 初始化中 2 初始化完成
    /**
     * Epoch milliseconds of the last reward video request that passed the throttle. The starting
     * value 0 lets the first request pass the 5 second check.
     */
    private long lastRequestTime = 0;
    /**
     * True from an accepted reward video request until that request closes, times out or finally
     * fails. While true, it blocks new requests for up to 60 s after lastRequestTime.
     */
    private boolean requestPending = false;
    /**
     * Created in initialize on the calling thread's Looper. The splash and reward timeouts are
     * posted to and removed from it, so it must exist before any timed load runs.
     */
    private Handler mainHandler;
    private static final String TAG = StringDecoder.decode("");

    /**
     * Private, so the instance held by InstanceHolder is the only one.
     */
    private AdLoader() {
    }

    /**
     * Lazy holder idiom. The JVM initializes this nested class, and so creates the instance, on
     * the first getInstance call, and class initialization runs only once even under concurrent
     * access.
     */
    private static class InstanceHolder {
        static final AdLoader instance = new AdLoader();

        static AdLoader getInstance() {
            return instance;
        }
    }

    /**
     * All callers share this one instance and therefore the same config, adapters, initStatus and
     * throttle state.
     */
    public static AdLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the configuration stored by initialize, or fails the precondition check when
     * initialize has not stored one yet.
     */
    public AdConfiguration requireConfig() {
        Preconditions.checkArgument(config != null, StringDecoder.decode(""));
        return config;
    }

    /**
     * 返回 SDK 版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // A literal built into the class; nothing else in this class reads it.
        return 114;
    }

    /**
     * 返回 SDK 版本名
     *
     * @return 版本名
     */
    public static String getVersionName() {
        return "";
    }

    /**
     * 回调接口，用于通知广告SDK的初始化结果（成功或失败）。
     */
    public interface InitCallback {
        /**
         * 当广告SDK初始化失败时调用。
         */
        void onFailure();

        /**
         * 当广告SDK初始化成功时调用。
         */
        void onSuccess();
    }


    /**
     * 广告错误回调接口。
     *
     * <p>当广告加载或展示过程中发生错误时，会调用此接口的 {@link #onError(String, int, String)} 方法。
     */
    public interface ErrorCallback {
        /**
         * 当广告发生错误时调用。
         *
         * @param id  广告ID（可能为null）。
         * @param code 错误码，渠道返回的错误会透传。自定义错误码如下：
         *                 - -10000：SDK初始化失败。
         *                 - -10001：剩余时间不足，开屏广告未加载。
         *                 - -10002：开屏广告容器为空。
         *                 - -10003：距离上次激励视频请求不足5秒。
         *                 - -10004：激励视频正在请求中（60秒内）。
         *                 - -10005：开屏广告超时。
         *                 - -10006：激励视频加载超时。
         *                 - -10007：非主线程调用。
         *                 - -10008：SDK不可用。
         *                 - -10011：未配置的广告位ID。
         *                 - -10012：广告位类型与调用的接口不匹配。
         *                 - -10013：广告位没有可用的渠道或配置。
         * @param msg  错误信息。
         */
        void onError(String id, int code, String msg);
    }

    /**
     * 广告初始化方法，用于设置广告SDK的配置并加载远程配置。
     *
     * @param c      上下文对象，用于初始化SDK。
     * @param config 广告配置对象。
     * @param cb     初始化回调接口，用于通知初始化成功或失败。
     */
    public void initialize(Context c, AdConfiguration config, InitCallback cb) {
        // 设置日志级别
        Logger.setLevel(config.isDebug() ? Log.DEBUG : Log.ERROR);
        Preconditions.checkNotNull(config, StringDecoder.decode(""));
        Preconditions.checkNotNull(config, StringDecoder.decode(""));

        // Set before any step that can abort initialization, so a native library failure below
        // still leaves the SDK marked as initialized.
        initialized = true;
        // The no-argument Handler binds to the current thread's Looper and throws if that thread
        // has none, so initialize has to run on a Looper thread. The splash and reward timeouts
        // run on this handler.
        mainHandler = new Handler();
        // The application context is used for all long-lived work, so the singleton does not keep
        // a reference to the caller's Activity.
        final Context ac = c.getApplicationContext();

        // Applies the meta-data override to the passed config before it becomes this.config, so
        // every later reader already sees the restored persistent flag.
        restoreConfigState(ac, config);
        this.config = config;

        // 检测 FileProvider 配置项
        if (config.isDebug()) {
            // Diagnostic only: it runs in debug mode and just logs, without changing any
            // configuration.
            checkFileProviders(ac);
        }

        // AppInfo initialization is the step that can throw UnsatisfiedLinkError. On that error
        // the SDK is marked unavailable and none of the later steps run, including the remote
        // config fetch, so initStatus stays 0.
        try {
            // 初始化应用信息
            AppInfo.getInstance().initialize(ac, this.config);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger.warn(TAG, StringDecoder.decode(""));
            sdkAvailable = false;
            return;
        }

        // 设置应用信息
        StatsReporter.getInstance().setConfig(this.config);
        // The image loader has to be initialized before any ad view loads images through
        // ImageLoader.getInstance(), because the library refuses to display images until init has
        // been called.
        initImageLoader(ac);

        // Only multi-process apps set a WebView data directory suffix. From Android P on,
        // processes are not allowed to share one WebView data directory.
        if (this.config.isMultiProcess()) {
            setWebViewDataDirSuffix(ac);
        }

        // 加载远程配置
        loadRemoteConfig(ac, cb);
        // Init is reported whether or not the config fetch started just above has finished.
        StatsReporter.getInstance().reportInit(ac);

        // SdkInit delivers results through the listener registered next. Each result triggers a
        // new config load while no fetch has succeeded or is running.
        SdkInit.init(ac);
        SdkInit.addListener(new ResultListener() {
            @Override
            public void onResult(Context context, ResultInfo resultInfo) {
                // 配置尚未加载成功时重新加载
                if (initStatus == 0) {
                    // Calling runWhenReady with null callbacks only drives loadRemoteConfig. Its
                    // SDK availability and main-thread checks still apply, so a result delivered
                    // off the main thread starts no fetch.
                    runWhenReady(context, null, null, null, null);
                }
            }

            @Override
            public void onCancel(Context context) {

            }
        });
    }

    /**
     * 设置 WebView 数据目录后缀（适用于多进程场景）。
     *
     * <p>仅在 Android P（API 28）及以上版本、且当前进程不是主进程时设置。
     *
     * @param c 上下文对象，用于获取当前进程信息。
     */
    private void setWebViewDataDirSuffix(Context c) {
        // WebView.setDataDirectorySuffix exists only from API 28, which is why the version is
        // checked first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AppUtil.getProcessName(c);
            String packageName = c.getPackageName();
            // The main process keeps the default directory. Every other process uses its own
            // process name as the suffix, so each process gets a separate directory.
            if (!packageName.equals(processName)) {
                try {
                    // setDataDirectorySuffix throws IllegalStateException once a WebView has been
                    // created in the process. Any throwable here is logged and initialization goes
                    // on.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable e) {
                    Logger.warn(TAG, StringDecoder.decode("") + e.getMessage());
                }
            }
        }
    }

    /**
     * 检测 FileProvider 配置是否正确，配置不正确时记录日志。
     *
     * @param c 上下文对象，用于获取外部存储路径和 FileProvider 配置。
     */
    private void checkFileProviders(Context c) {
        // 检测外部存储路径是否正确配置
        File cacheExternal = new File(c.getExternalCacheDir() + StringDecoder.decode(""));
        Uri uri;

        try {
            // getUriForFile throws when the authority matches no declared provider or when no
            // configured path covers the file. Either failure leaves uri null, so the warning
            // below fires.
            uri = FileProvider.getUriForFile(c, c.getPackageName() + StringDecoder.decode(""), cacheExternal);
            Logger.info(TAG, StringDecoder.decode("") + uri);
        } catch (Exception e) {
            uri = null;
        }

        // A Uri that resolves but lacks the expected ending is reported the same way as one that
        // could not be built at all.
        if (uri == null || !uri.toString().endsWith(StringDecoder.decode(""))) {
            Logger.warn(TAG, StringDecoder.decode(""));
        }

        // The same check for the external files directory, except that here either of two endings
        // counts as correct.
        File filesExternal = new File(c.getExternalFilesDir(null) + StringDecoder.decode(""));

        try {
            uri = FileProvider.getUriForFile(c, c.getPackageName() + StringDecoder.decode(""), filesExternal);
            Logger.info(TAG, StringDecoder.decode("") + uri);
        } catch (Exception e) {
            uri = null;
        }

        if (uri == null || !(uri.toString().endsWith(StringDecoder.decode("")) || uri.toString().endsWith(StringDecoder.decode("")))) {
            Logger.warn(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 检查广告SDK是否已调用过初始化。
     *
     * @return 如果已调用初始化，返回 `true`；否则返回 `false`。
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setUserId(String userId) {
        // Requires initialize to have stored the config first; the user id is written into that
        // config object in place.
        Preconditions.checkArgument(config != null, StringDecoder.decode(""));
        config.setUserId(userId);
    }

    /**
     * 从应用的元数据中读取持久化状态，并应用到广告配置中。
     *
     * @param c 上下文对象，用于获取应用元数据。
     * @param config 广告配置对象，用于存储恢复的状态。
     */
    private void restoreConfigState(Context c, AdConfiguration config) {
        // Without a meta-data bundle the config keeps its own persistent value. When the bundle
        // lacks the key, getBoolean returns the config's current value as the default, so nothing
        // changes.
        Bundle metaData = AppUtil.getMetaData(c);
        if (metaData != null) {
            config.setPersistent(metaData.getBoolean(BUNDLE_KEY, config.isPersistent()));
        }
    }

    /**
     * 初始化图片加载器，用于广告图片的加载和缓存。
     *
     * @param c 上下文对象，用于初始化图片加载器。
     */
    private void initImageLoader(Context c) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(c);
        // Priority 3 is below the normal thread priority of 5, so image loading competes less with
        // the UI thread.
        builder.threadPriority(3);
        // Keeps only one decoded size of each image in memory, dropping the others.
        builder.denyCacheImageMultipleSizesInMemory();
        // The memory cache limit is 2 * 1024 * 1024 = 2,097,152 bytes (2 MB); least recently used
        // images are evicted first.
        builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        // 52428800 bytes is 50 * 1024 * 1024, which gives a 50 MB disk cache.
        builder.diskCacheSize(52428800);
        // LIFO runs the newest queued image request first, so images for views on screen now are
        // not stuck behind older requests.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
        // Turns off the image library's own log output.
        L.writeLogs(false);
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * 选择广告源（渠道）并初始化渠道 SDK。
     *
     * <p>每种渠道按配置的权重随机选中一个配置进行初始化，初始化成功的渠道会保存到缓存中，
     * 未初始化成功的渠道配置会从配置表中移除。
     *
     * @param ac 上下文对象，用于初始化广告源。
     */
    private void selectAdSource(Context ac) {
        // Runs in three phases. First it builds one adapter per channel prefix found in the source
        // map. Next it draws one credential per channel by weight and initializes that channel's
        // SDK. Last it removes every source entry whose key was not stored in adLoaders.
        Map<String, Adapter> initialized = new HashMap<>();
        Map<String, AdConfig.AppCredentials> map = ConfigManager.getInstance().getSourceMap();

        // Each key is tested against the prefixes in this order and the first match wins. A key
        // matching several prefixes therefore goes to the earliest branch, and a key matching none
        // gets no adapter and is removed in the last phase.
        for (String type : map.keySet()) {
            if (type.startsWith(AdTypes.TYPE_A)) {
                // containsKey keeps one adapter instance per channel however many keys share that
                // channel's prefix.
                if (!initialized.containsKey(AdTypes.TYPE_A)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_A);
                    initialized.put(AdTypes.TYPE_A, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_B)) {
                if (!initialized.containsKey(AdTypes.TYPE_B)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_B);
                    initialized.put(AdTypes.TYPE_B, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_C)) {
                if (!initialized.containsKey(AdTypes.TYPE_C)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_C);
                    initialized.put(AdTypes.TYPE_C, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_D)) {
                if (!initialized.containsKey(AdTypes.TYPE_D)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_D);
                    initialized.put(AdTypes.TYPE_D, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_E)) {
                if (!initialized.containsKey(AdTypes.TYPE_E)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_E);
                    initialized.put(AdTypes.TYPE_E, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_F)) {
                if (!initialized.containsKey(AdTypes.TYPE_F)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_F);
                    initialized.put(AdTypes.TYPE_F, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_G)) {
                if (!initialized.containsKey(AdTypes.TYPE_G)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_G);
                    initialized.put(AdTypes.TYPE_G, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_H)) {
                if (!initialized.containsKey(AdTypes.TYPE_H)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_H);
                    initialized.put(AdTypes.TYPE_H, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_I)){
                if (!initialized.containsKey(AdTypes.TYPE_I)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_I);
                    initialized.put(AdTypes.TYPE_I, adapter);
                }
            } else if (type.startsWith(AdTypes.TYPE_J)){
                if (!initialized.containsKey(AdTypes.TYPE_J)) {
                    Adapter adapter = AdapterFactory.createAdapter(AdTypes.TYPE_J);
                    initialized.put(AdTypes.TYPE_J, adapter);
                }
            }
        }

        for (Map.Entry<String, Adapter> entry : initialized.entrySet()) {
            int total = 0;
            // The candidates are all keys with this channel's prefix that have no parent key.
            // Entries with a parent key never take part in the draw.
            List<Map.Entry<String, AdConfig.AppCredentials>> list = new ArrayList<>(map.size());
            for (Map.Entry<String, AdConfig.AppCredentials> entry2 : map.entrySet()) {
                if (entry2.getKey().startsWith(entry.getKey())
                        && entry2.getValue().getParentKey() == null) {
                    list.add(entry2);
                    total += entry2.getValue().getWeight();
                }
            }

            Map.Entry<String, AdConfig.AppCredentials> selected = null;
            // A channel whose candidates weigh 0 in total, or that has no candidates, gets no
            // selection, no SDK init and no adapter, so all of its entries are removed below.
            if (total > 0) {
                Random rand = new Random();
                // Weighted draw. With weights 3 and 1 the total is 4 and index falls between 0 and
                // 3. The running sums are 3 and then 4, so indexes 0, 1 and 2 pick the first entry
                // and 3 picks the second, a 3 to 1 split. The order of list follows
                // map.entrySet().
                int index = rand.nextInt(total);
                total = 0;
                for (Map.Entry<String, AdConfig.AppCredentials> entry2 : list) {
                    total += entry2.getValue().getWeight();
                    if (index < total) {
                        selected = entry2;
                        break;
                    }
                }
            }

            if (selected != null) {
                try {
                    final String k = selected.getKey();
                    AdConfig.AppCredentials value = selected.getValue();
                    Adapter a = entry.getValue();

                    Logger.info(TAG, StringDecoder.decode("") + k);
                    // initSdk receives the drawn credentials plus the multi-process and debug
                    // flags. Only a true result registers the adapter.
                    boolean flag = a.initSdk(ac, value, config.isMultiProcess(), config.isDebug());
                    if (flag) {
                        Logger.info(TAG, StringDecoder.decode("") + k);
                        // Stored under the drawn full key, which is the name the fetch methods
                        // look up through the unit's source name.
                        adLoaders.put(k, a);
                    } else {
                        Logger.info(TAG, StringDecoder.decode("") + k);
                    }
                } catch (Throwable t) {
                    // Any throwable from a channel's init is logged and swallowed. That channel is
                    // left without an adapter while the remaining channels still initialize.
                    Logger.infoError(TAG, StringDecoder.decode(""), t);
                }
            }
        }

        // Removes through the iterator every source whose key has no adapter. This includes
        // undrawn siblings and all entries with a parent key.
        Iterator<Map.Entry<String, AdConfig.AppCredentials>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdConfig.AppCredentials> entry = iterator.next();
            if (!adLoaders.containsKey(entry.getKey())) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取横幅广告视图。
     *
     * @param host 容纳广告的 Activity
     * @param id   广告位 ID
     * @param attach 传给视图的附着边距
     * @param listener 广告状态监听器
     * @return 横幅广告视图
     */
    public View getBannerView(final Activity host, final String id,
                              int attach, final BannerListener listener) {
        // The view is created and returned at once. It receives ad data only later, when
        // runWhenReady runs the task, and never if readiness fails.
        final RotatingImageAdView iv = new RotatingImageAdView(host);
        iv.setAttachMargin(attach);

        // requestId is null here, so readiness errors reach the listener with a null id.
        runWhenReady(host, null, listener, new Runnable() {

            @Override
            public void run() {
                // Skips the work when the host was destroyed while the config was loading.
                if (ActivityUtil.isAlive(host)) {
                    AdGroup placement = findPlacement(id);

                    // A missing placement is reported as -10013 with a null id. setAdData receives
                    // the listener, so later events go to it from the view itself.
                    if (placement != null) {
                        iv.setAdData(id, placement, listener);
                    } else if (listener != null) {
                        listener.onError(null, -10013, StringDecoder.decode(""));
                    }
                }
            }

        }, null);

        return iv;
    }

    /**
     * 获取 Placement 对象
     *
     * @param id 广告位 ID
     * @return 返回 Placement 对象，若无对应广告位则返回 null
     */
    private AdGroup findPlacement(final String id) {
        // Returns null when there is no remote config, no item map or no entry for the id. Unlike
        // resolveAdInfo, it does not check the ad type.
        AdGroup placement = null;
        AdConfig remoteConfig = ConfigManager.getInstance().getConfig();

        if (remoteConfig != null) {
            Map<String, AdGroup> map = remoteConfig.getItems();

            if (map != null && map.get(id) != null) {
                placement = map.get(id);
            }
        }

        return placement;
    }

    /**
     * 加载横幅广告（Banner 广告）。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param container    广告容器视图。
     * @param maxWidth     广告最大宽度。
     * @param maxHeight    广告最大高度。
     * @param l            广告回调接口。
     */
    public void loadRefreshableBannerAd(final Activity a, final String id,
                                        final ViewGroup container, final float maxWidth, final float maxHeight, final BannerCallback l) {
        // Generated before readiness, so every error and event of this request carries the same
        // id, readiness failures included.
        final String requestId = IdUtil.generateId();

        runWhenReady(a, requestId, l, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    fetchRefreshableBanner(a, requestId, id, container, maxWidth, maxHeight, l);
                }
            }
        }, null);
    }

    /**
     * 获取 Draw 格式广告 Fragment 对象。
     *
     * @param host            当前的Activity。
     * @param id              广告位 ID。
     * @param l               广告回调接口（可能为null）。
     * @return 广告 Fragment 对象。
     */
    public Fragment getDrawFragment(final Activity host, final String id, final DrawCallback l) {
        // Fails at once when initialize has not run, before any fragment exists. The load itself
        // waits until AdFragment runs the task given to whenReady.
        Preconditions.checkArgument(config != null, StringDecoder.decode(""));
        final String requestId = IdUtil.generateId();
        // Draw fragments are created with a white background, unlike the express and video
        // fragments.
        final AdFragment fragment = AdFragment.createWithBackground(Color.WHITE);

        fragment.whenReady(new Runnable() {

            @Override
            public void run() {
                // loadDrawFragment waits for the remote config itself, so this task may run before
                // the config is ready.
                loadDrawFragment(fragment, host, requestId, id, l);
            }

        });

        return fragment;
    }

    /**
     * 获取 Express 格式广告 Fragment 对象。
     *
     * @param host   当前的 Activity。
     * @param id     广告位 ID。
     * @param l      广告回调接口（可能为 null）。
     * @return 广告 Fragment 对象。
     */
    public Fragment getExpressFragment(final Activity host, final String id, final ExpressCallback l) {
        Preconditions.checkArgument(config != null, StringDecoder.decode(""));
        final String requestId = IdUtil.generateId();
        // Follows the same flow as the draw fragment but uses the default background.
        final AdFragment fragment = AdFragment.create();

        fragment.whenReady(new Runnable() {

            @Override
            public void run() {
                loadExpressFragment(fragment, host, requestId, id, l);
            }

        });

        return fragment;
    }

    /**
     * 获取视频广告 Fragment 对象。
     *
     * @param host   当前的 Activity。
     * @param id     广告位 ID。
     * @param l      广告回调接口（可能为 null）。
     * @return 视频广告 Fragment 对象。
     */
    public Fragment getVideoFragment(final Activity host, final String id, final VideoCallback l) {
        Preconditions.checkArgument(config != null, StringDecoder.decode(""));
        // No request id is generated here, so video errors reach the callback with a null id.
        final AdFragment fragment = AdFragment.create();

        fragment.whenReady(new Runnable() {

            @Override
            public void run() {
                loadVideoFragment(fragment, host, id, l);
            }

        });

        return fragment;
    }

    /**
     * 加载全屏插页广告。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param maxWidth     广告最大宽度。
     * @param l            广告回调接口。
     */
    public void loadSplashAd(final Activity a, final String id, final float maxWidth, final InterstitialListener l) {
        final String requestId = IdUtil.generateId();

        runWhenReady(a, requestId, l, new Runnable() {

            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    // Resolves the unit as AdFormat.SPLASH and shows it through the adapter's
                    // interstitial path in fetchSplashAd.
                    fetchSplashAd(a, requestId, id, maxWidth, l);
                }
            }

        }, null);
    }

    /**
     * 加载激励视频广告。
     *
     * <p>距离上次请求不足5秒，或上次请求在60秒内仍未结束时，会响应错误回调。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param bMute        是否静音。
     * @param l            广告回调接口。
     */
    public void loadRewardVideoAd(final Activity a, final String id, final boolean bMute, final RewardVideoListener l) {
        // Throttling happens in requestRewardVideo after readiness, so time spent waiting for the
        // config does not count against the 5 second window.
        final String requestId = IdUtil.generateId();

        runWhenReady(a, requestId, l, new Runnable() {

            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    requestRewardVideo(a, requestId, id, bMute, l);
                }
            }

        }, null);
    }

    /**
     * 加载原生广告。
     *
     * <p>广告对象使用完毕后需调用 {@link NativeAd#destroy()} 释放。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param count        广告数量。
     * @param l            广告回调接口，为 null 时不加载。
     */
    public void loadNativeAd(final Activity a, final String id, final int count, final NativeAdCallback l) {
        // fetchNativeAds calls the callback without null checks, so a null callback ends the call
        // here and reports nothing.
        if (l == null) {
            return;
        }

        // No requestId is made; native errors carry either a per-ad id or null.
        runWhenReady(a, null, l, new Runnable() {

            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    fetchNativeAds(a, id, count, l);
                }
            }

        }, null);
    }

    /**
     * 加载电商广告。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param c            广告回调接口，为 null 时不加载。
     */
    public void loadContentAd(final Activity a, final String id, final ContentCallback c) {
        if (c == null) {
            return;
        }

        // Generated only after the null check, so a call without a callback consumes no id.
        final String requestId = IdUtil.generateId();

        runWhenReady(a, requestId, c, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    fetchContentAd(a, requestId, id, c);
                }
            }

        }, null);
    }

    /**
     * 加载原生模板广告。
     *
     * <p>广告对象使用完毕后需调用 {@link NativeExpressAd#destroy()} 释放。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param maxWidth     广告最大宽度。
     * @param count        广告数量。
     * @param l            广告回调接口，为 null 时不加载。
     */
    public void loadNativeExpressAd(final Activity a, final String id, final float maxWidth, final int count, final NativeLoadListener l) {
        // Needed because fetchNativeExpressAds treats the listener as @NonNull and calls it
        // without checks.
        if (l == null) {
            return;
        }

        runWhenReady(a, null, l, new Runnable() {

            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    fetchNativeExpressAds(a, id, maxWidth, count, l);
                }
            }

        }, null);
    }

    /**
     * 加载开屏广告。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param c            广告容器。
     * @param timeOut      超时时间（毫秒）。
     * @param l            广告回调接口。
     */
    public void loadSplashAdView(final Activity a, final String id, ViewGroup c, int timeOut, final InterstitialCallback l) {
        // Delegates with no skip view and the same millisecond timeout.
        loadSplashAdWithTimeout(a, id, c, null, timeOut, l);
    }

    /**
     * 加载开屏广告，可传入跳过按钮视图。
     *
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param c            广告容器，为空时响应错误回调。
     * @param view         跳过按钮的视图（可为 null）。
     * @param timeOut      超时时间（毫秒），从调用时开始计算。
     * @param l            广告回调接口。
     */
    public void loadSplashAdWithTimeout(final Activity a, final String id, ViewGroup c, final View view, int timeOut, final InterstitialCallback l) {
        // The start time is taken before the readiness checks, so the timeout budget includes the
        // wait for the remote config.
        final long startTime = System.currentTimeMillis();
        final String requestId = IdUtil.generateId();

        // A null container is rejected before the init, availability and thread checks run. The
        // error is sent only when the Activity is alive.
        if (c == null) {
            if (l != null && ActivityUtil.isAlive(a)) {
                l.onError(requestId, -10002, StringDecoder.decode(""));
            }
            return;
        }

        final ViewGroup container = c;

        runWhenReady(a, requestId, l, new Runnable() {

            @Override
            public void run() {
                long curTime = System.currentTimeMillis();

                // For example, with timeOut 3000 and the config ready after 3200 ms, startTime +
                // 3000 <= now holds, so -10001 is sent and no channel is asked.
                if (startTime + timeOut <= curTime) {
                    Logger.warn(TAG, StringDecoder.decode(""));
                    if (l != null && ActivityUtil.isAlive(a)) {
                        l.onError(requestId, -10001, StringDecoder.decode(""));
                    }
                } else if (ActivityUtil.isAlive(a)) {
                    // Passes an absolute deadline of startTime + timeOut, up to 5 retries, and a
                    // retry window that ends 1500 ms after now. For example, timeOut 3000 with the
                    // config ready after 800 ms leaves about 2200 ms to show the ad, and retries
                    // stay allowed until 2300 ms after start.
                    showSplashWithTimeout(a, requestId, id, container, view, startTime + timeOut, l, 5, curTime + 1500);
                }
            }

        }, null);
    }

    /**
     * 记录广告错误信息。
     *
     * <p>对 TYPE_B 渠道的 6000 错误，会再按错误信息中冒号后的数字记录一次。
     *
     * @param t            广告类型。
     * @param id           广告位 ID。
     * @param item         广告单元信息。
     * @param requestId    请求ID。
     * @param code         错误码。
     * @param msg          错误信息。
     */
    private void reportAdResult(String t, String id, AdConfig.AdUnit item,
                                String requestId, int code, String msg) {
        // Every error is first recorded with the channel's own code against this unit and request.
        ConfigManager.getInstance().recordBlock(t, id, item, requestId, code, msg);

        if (item.getSourceName().startsWith(AdTypes.TYPE_B)) {
            if (6000 == code) {
                // Searches for the full-width colon '：', not the ASCII ':'. For example, a message
                // ending in '：40020' is recorded a second time with code 40020.
                int i = msg.indexOf('：');

                if (i >= 0) {
                    try {
                        String s = msg.substring(i + 1);
                        // Everything after the colon has to parse as an int. Spaces or extra text
                        // make parseInt throw, which is swallowed, so only the first record stays.
                        int c = Integer.parseInt(s);
                        ConfigManager.getInstance().recordBlock(t, id, item, requestId, c, msg);
                    } catch (Throwable t2) {
                    }
                }
            }
        }
    }

    /**
     * 获取满足对应广告位的广告单元。
     *
     * @param ac           上下文对象。
     * @param t            广告类型，需与广告位配置的类型一致。
     * @param id           广告位 ID。
     * @return 选中的广告单元。
     * @throws AdException 未配置广告位、类型不匹配或没有可用渠道时抛出。
     */
    private AdConfig.AdUnit resolveAdInfo(Context ac, String t, String id) throws AdException {
        // Checks three failure cases in order: no entry for the id gives -10011, a type different
        // from t gives -10012, and no pickable unit gives -10013. Each caller turns the exception
        // into its listener's onError.
        AdConfig.AdEntry item = ConfigManager.getInstance().getItem(id);
        AdConfig.AdUnit result;

        if (item == null) {
            Logger.warn(TAG, StringDecoder.decode(""));
            throw new AdException(-10011, StringDecoder.decode(""));
        } else if (!t.equals(item.getType())) {
            Logger.warn(TAG, StringDecoder.decode(""));
            throw new AdException(-10012, StringDecoder.decode(""));
        } else {
            // pickItem makes the channel choice. Callers that resolve repeatedly, such as the
            // retry paths and the per-ad loop of the native loaders, may get a different unit each
            // time.
            result = ConfigManager.getInstance().pickItem(ac, id);

            if (result == null) {
                Logger.warn(TAG, StringDecoder.decode(""));
                throw new AdException(-10013, StringDecoder.decode(""));
            } else {
                Logger.info(TAG, StringDecoder.decode("") + result.getSourceName() + "" + result.getSlotId());
            }
        }

        return result;
    }

    /**
     * 加载视频广告并设置到 Fragment 中，配置未就绪时等待配置加载完成。
     *
     * @param fragment     广告 Fragment 对象。
     * @param a            当前 Activity。
     * @param id           广告位 ID。
     * @param c            广告回调接口。
     */
    private void loadVideoFragment(final AdFragment fragment, final Activity a,
                                   final String id, final VideoCallback c) {
        // While the config is not ready, the method queues itself through runWhenReady: success
        // runs it again with initStatus 2, and failure marks the fragment as failed. If
        // runWhenReady rejects the call outright because the SDK is unavailable or the thread is
        // wrong, neither runnable runs and the fragment is left unchanged.
        if (2 != initStatus) {
            runWhenReady(a, null, c, new Runnable() {

                @Override
                public void run() {
                    loadVideoFragment(fragment, a, id, c);
                }

            }, new Runnable() {

                @Override
                public void run() {
                    fragment.setError(StringDecoder.decode(""));
                }

            });

            return;
        }

        final AdConfig.AdUnit item;

        try {
            // Resolution errors go both to the callback, with a null id, and to the fragment as
            // its error text.
            item = resolveAdInfo(a, AdFormat.VIDEO, id);
        } catch (AdException e) {
            if (c != null && ActivityUtil.isAlive(a)) {
                c.onError(null, e.getCode(), e.getMessage());
            }

            fragment.setError("" + e.getCode() + "" + e.getMessage());
            return;
        }

        // Relies on selectAdSource having removed the sources without an adapter, so the picked
        // unit's source name is expected to map to one.
        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // The adapter returns the channel's fragment directly. Load results and video events
        // arrive later through this listener.
        Fragment f = al.loadVideoFragment(a, item, new Adapter.VideoAdListener() {

            @Override
            public void onLoadSuccess() {
                Logger.info(TAG, StringDecoder.decode(""));
                // Load success is reported with a null request id and event code 6, the code that
                // every load-success path in this class passes.
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.VIDEO, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
            }

            // Video events are forwarded with the id and type the channel supplies, and dropped
            // once the Activity is gone.
            @Override
            public void onVideoComplete(String id, int videoType) {
                Logger.info(TAG, StringDecoder.decode(""));
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoComplete(id, videoType);
                }
            }

            @Override
            public void onVideoError(String id, int videoType, int code) {
                Logger.info(TAG, StringDecoder.decode("") + code);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoError(id, videoType, code);
                }
            }

            @Override
            public void onVideoPause(String id, int videoType) {
                Logger.info(TAG, StringDecoder.decode(""));
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoPause(id, videoType);
                }
            }

            @Override
            public void onVideoResume(String id, int videoType) {
                Logger.info(TAG, StringDecoder.decode(""));
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoResume(id, videoType);
                }
            }

            @Override
            public void onVideoShow(String id, int videoType) {
                Logger.info(TAG, StringDecoder.decode(""));
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoShow(id, videoType);
                }
            }

            @Override
            public void onVideoStart(String id, int videoType) {
                Logger.info(TAG, StringDecoder.decode(""));
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onVideoStart(id, videoType);
                }
            }

            @Override
            public void onLoadError(String msg) {
                Logger.info(TAG, StringDecoder.decode(""));
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.VIDEO, id, item.getSourceName(), item.getSlotId(), 4, -1, msg);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onError(null, -1, msg);
                }
            }

        });

        // A null fragment from the adapter becomes an error state on the host fragment instead of
        // empty content.
        if (f == null) {
            fragment.setError(StringDecoder.decode(""));
        } else {
            fragment.setFragment(f);
        }
    }

    /**
     * 加载 Express 格式广告并设置到 Fragment 中，配置未就绪时等待配置加载完成。
     *
     * @param fragment       广告 Fragment 对象。
     * @param a              当前 Activity。
     * @param requestId      请求 ID。
     * @param id             广告位 ID。
     * @param c              广告回调接口（可以为 null）。
     */
    private void loadExpressFragment(final AdFragment fragment, final Activity a,
                                     final String requestId, final String id,
                                     final ExpressCallback c) {
        // Uses the same deferral as loadVideoFragment and re-enters with the same requestId once
        // the config is ready.
        if (2 != initStatus) {
            runWhenReady(a, null, c, new Runnable() {

                @Override
                public void run() {
                    loadExpressFragment(fragment, a, requestId, id, c);
                }

            }, new Runnable() {

                @Override
                public void run() {
                    fragment.setError(StringDecoder.decode(""));
                }

            });

            return;
        }

        final AdConfig.AdUnit item;

        try {
            // Resolves with the NATIVE_EXPRESS type, the same one fetchNativeExpressAds uses, so
            // placements of that type serve both calls.
            item = resolveAdInfo(a, AdFormat.NATIVE_EXPRESS, id);
        } catch (AdException e) {
            if (c != null && ActivityUtil.isAlive(a)) {
                c.onError(requestId, e.getCode(), e.getMessage());
            }

            fragment.setError("" + e.getCode() + "" + e.getMessage());
            return;
        }

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // The overlay fragment's listener only carries errors, so no load, show or click events
        // are reported for express fragments.
        Fragment f = al.loadOverlayFragment(item, new Adapter.ShowErrorListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.info(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onError(requestId, code, msg);
                }
            }

        });

        if (f == null) {
            fragment.setError(StringDecoder.decode(""));
        } else {
            fragment.setFragment(f);
        }
    }

    /**
     * 加载 Draw 格式广告并设置到 Fragment 中，配置未就绪时等待配置加载完成。
     *
     * @param fragment       广告 Fragment 对象。
     * @param a              当前 Activity。
     * @param requestId      请求 ID。
     * @param id             广告位 ID。
     * @param c              广告回调接口（可以为 null）。
     */
    private void loadDrawFragment(final AdFragment fragment, final Activity a,
                                  final String requestId, final String id,
                                  final DrawCallback c) {
        // Uses the same deferral as the other fragment loaders.
        if (2 != initStatus) {
            runWhenReady(a, null, c, new Runnable() {

                @Override
                public void run() {
                    loadDrawFragment(fragment, a, requestId, id, c);
                }

            }, new Runnable() {

                @Override
                public void run() {
                    fragment.setError(StringDecoder.decode(""));
                }

            });

            return;
        }

        final AdConfig.AdUnit item;

        try {
            item = resolveAdInfo(a, AdFormat.DRAW, id);
        } catch (AdException e) {
            if (c != null && ActivityUtil.isAlive(a)) {
                c.onError(requestId, e.getCode(), e.getMessage());
            }

            fragment.setError("" + e.getCode() + "" + e.getMessage());
            return;
        }

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // Draw fragments come from the adapter's dialog fragment loader and, like express
        // fragments, report only errors.
        Fragment f = al.loadDialogFragment(item, new Adapter.LoadErrorListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.info(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onError(requestId, code, msg);
                }
            }

        });

        if (f == null) {
            fragment.setError(StringDecoder.decode(""));
        } else {
            fragment.setFragment(f);
        }
    }

    /**
     * 显示开屏广告，超过截止时间未加载时响应超时错误。
     *
     * @param a            当前 Activity。
     * @param requestId    请求 ID。
     * @param id           广告位 ID。
     * @param c            广告容器。
     * @param v            跳过按钮的视图（可为 null）。
     * @param deadline     广告展示的截止时间戳。
     * @param l            广告回调接口。
     * @param retries      剩余重试次数。
     * @param retryDeadline 允许重试的截止时间戳。
     */
    private void showSplashWithTimeout(final Activity a, final String requestId,
                                       final String id, final ViewGroup c, final View v,
                                       final long deadline, final InterstitialCallback l,
                                       final int retries, final long retryDeadline) {
        // One-element arrays let the anonymous listener and the timeout runnable share mutable
        // flags with this call. Each attempt, including each retry, gets its own pair.
        final boolean[] timedOut = {false};
        final AdConfig.AdUnit item;

        try {
            // Every retry resolves again, so pickItem may choose another channel for the next
            // attempt.
            item = resolveAdInfo(a, AdFormat.SPLASH_WITH_TIMEOUT, id);
        } catch (AdException e) {
            if (l != null && ActivityUtil.isAlive(a)) {
                l.onError(requestId, e.getCode(), e.getMessage());
            }

            return;
        }

        // Fires when neither success nor error arrives in time. Once timedOut is set, this
        // attempt's later success and error callbacks return early, while show, click and dismiss
        // events still pass through.
        final Runnable timeout = new Runnable() {

            @Override
            public void run() {
                Logger.info(TAG, StringDecoder.decode(""));
                timedOut[0] = true;

                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onError(requestId, -10005, StringDecoder.decode(""));
                }
            }
        };

        // The time left until the absolute deadline, which the channel also gets as its own limit.
        // The timeout runs 200 ms later than that, so the channel can report first. For example,
        // with a deadline 2200 ms away the runnable is posted for 2400 ms.
        int remaining = (int) (deadline - System.currentTimeMillis());
        mainHandler.postDelayed(timeout, remaining + 200L);
        final boolean[] loading = {true};

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        al.showSplashAd(a, item, c, v, remaining, new Adapter.InterstitialEventListener() {

            @Override
            public void onLoadSuccess() {
                // A success that arrives after the timeout is ignored, so the caller never gets
                // onAdLoad after -10005.
                if (timedOut[0]) {
                    return;
                }
                // Clearing loading stops retries for errors that come after a successful load;
                // such errors go straight to the caller.
                loading[0] = false;
                mainHandler.removeCallbacks(timeout);
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.SPLASH_WITH_TIMEOUT, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdLoad(requestId);
                }
            }

            @Override
            public void onAdShow() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH_WITH_TIMEOUT, id, item.getSourceName(), item.getSlotId(), 1, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdShow(requestId);
                }
            }

            @Override
            public void onAdClick() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH_WITH_TIMEOUT, id, item.getSourceName(), item.getSlotId(), 2, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdClick(requestId);
                }
            }

            @Override
            public void onAdDismiss() {
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdDismiss(requestId);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors after the timeout are ignored, because the caller has already received
                // -10005.
                if (timedOut[0]) {
                    return;
                }
                // Cancels this attempt's timeout before a possible retry, which posts its own.
                mainHandler.removeCallbacks(timeout);
                reportAdResult(AdFormat.SPLASH_WITH_TIMEOUT, id, item, requestId, errorCode, msg);
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH_WITH_TIMEOUT, id, item.getSourceName(), item.getSlotId(), 4, errorCode, msg);

                // 尚未加载成功且仍在重试期限内时，重新选择渠道加载
                if (loading[0] && retries > 0 && System.currentTimeMillis() < retryDeadline) {
                    // The retry keeps the original deadline and retry window. Starting from
                    // retries 5, at most five more attempts run, and each one starts only if the
                    // error arrived before retryDeadline.
                    showSplashWithTimeout(a, requestId, id, c, v, deadline, l, retries - 1, retryDeadline);
                } else if (l != null && ActivityUtil.isAlive(a)) {
                    // A final failure passes on the channel's code with the message rewritten by
                    // formatErrorMessage.
                    l.onError(requestId, errorCode, formatErrorMessage(msg));
                }
            }
        });
    }

    /**
     * 加载并显示插页式广告。
     *
     * @param a            当前 Activity。
     * @param requestId    请求ID。
     * @param id           广告位 ID。
     * @param maxWidth     广告最大宽度。
     * @param listener     广告回调接口。
     */
    private void fetchSplashAd(final Activity a, final String requestId,
                               final String id, final float maxWidth, final InterstitialListener listener) {
        final AdConfig.AdUnit item;

        try {
            // Resolves as SPLASH but shows through the adapter's interstitial path, with no
            // timeout and no retry, so a channel error ends the request.
            item = resolveAdInfo(a, AdFormat.SPLASH, id);
        } catch (AdException e) {
            if (listener != null && ActivityUtil.isAlive(a)) {
                listener.onError(requestId, e.getCode(), e.getMessage());
            }

            return;
        }

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        al.showInterstitialAd(a, item, maxWidth, new Adapter.FullscreenAdListener() {

            @Override
            public void onLoadSuccess() {
                // Load success uses a null request id, while show, click and error use requestId;
                // the other formats split the ids the same way.
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.SPLASH, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
                if (listener != null && ActivityUtil.isAlive(a)) {
                    listener.onAdLoad(requestId);
                }
            }

            @Override
            public void onAdShow() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH, id, item.getSourceName(), item.getSlotId(), 1, 0, null);
                if (listener != null && ActivityUtil.isAlive(a)) {
                    listener.onAdShow(requestId);
                }
            }

            @Override
            public void onAdClick() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH, id, item.getSourceName(), item.getSlotId(), 2, 0, null);
                if (listener != null && ActivityUtil.isAlive(a)) {
                    listener.onAdClick(requestId);
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null && ActivityUtil.isAlive(a)) {
                    listener.onAdClose(requestId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                reportAdResult(AdFormat.SPLASH, id, item, requestId, code, msg);
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.SPLASH, id, item.getSourceName(), item.getSlotId(), 4, code, msg);
                if (listener != null && ActivityUtil.isAlive(a)) {
                    listener.onError(requestId, code, formatErrorMessage(msg));
                }
            }
        });
    }

    /**
     * 加载横幅广告。
     *
     * @param a            当前 Activity。
     * @param requestId    请求ID。
     * @param id           广告位 ID。
     * @param container    广告容器视图。
     * @param maxWidth     广告最大宽度。
     * @param maxHeight    广告最大高度。
     * @param l            广告回调接口。
     */
    private void fetchRefreshableBanner(final Activity a, final String requestId, final String id,
                                        ViewGroup container, float maxWidth, float maxHeight, final BannerCallback l) {
        final AdConfig.AdUnit item;

        try {
            item = resolveAdInfo(a, AdFormat.BANNER, id);
        } catch (AdException e) {
            if (l != null && ActivityUtil.isAlive(a)) {
                l.onError(requestId, e.getCode(), e.getMessage());
            }

            return;
        }

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // The adapter loads into the given container within the size limits and returns a
        // BannerAd. The caller gets it to set the refresh interval and to destroy it.
        al.loadBannerAd(a, item, container, maxWidth, maxHeight, new Adapter.BannerEventListener() {

            @Override
            public void onBannerLoaded(BannerAd ad) {
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.BANNER, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdLoad(requestId, ad);
                }
            }

            @Override
            public void onAdShow() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.BANNER, id, item.getSourceName(), item.getSlotId(), 1, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdShow(requestId);
                }
            }

            @Override
            public void onAdClick() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.BANNER, id, item.getSourceName(), item.getSlotId(), 2, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdClick(requestId);
                }
            }

            @Override
            public void onAdClose() {
                // Close is forwarded to the caller but not reported to StatsReporter.
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdClose(requestId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                reportAdResult(AdFormat.BANNER, id, item, requestId, code, msg);
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.BANNER, id, item.getSourceName(), item.getSlotId(), 4, code, msg);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onError(requestId, code, formatErrorMessage(msg));
                }
            }
        });
    }

    /**
     * 加载电商广告。
     *
     * @param a            当前 Activity。
     * @param requestId    请求ID。
     * @param id           广告位 ID。
     * @param c            电商广告回调接口。
     */
    private void fetchContentAd(final Activity a, final String requestId, final String id, final ContentCallback c) {
        final AdConfig.AdUnit item;

        try {
            item = resolveAdInfo(a, AdFormat.CONTENT, id);
        } catch (AdException e) {
            if (c != null && ActivityUtil.isAlive(a)) {
                c.onError(requestId, e.getCode(), e.getMessage());
            }

            return;
        }

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // Content ads go through the adapter's feed loader, and the click type from the channel is
        // passed on unchanged.
        al.loadFeedAd(a, item, new Adapter.FeedLoadListener() {

            @Override
            public void onAdLoaded(ContentAd ad) {
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.CONTENT, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onLoad(requestId, ad);
                }
            }

            @Override
            public void onClick(int type) {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.CONTENT, id, item.getSourceName(), item.getSlotId(), 2, 0, null);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onClick(requestId, type);
                }
            }

            @Override
            public void onError(int code, String msg) {
                reportAdResult(AdFormat.CONTENT, id, item, requestId, code, msg);
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.CONTENT, id, item.getSourceName(), item.getSlotId(), 4, code, msg);
                if (c != null && ActivityUtil.isAlive(a)) {
                    c.onError(requestId, code, formatErrorMessage(msg));
                }
            }
        });
    }

    /**
     * 激励视频请求频率控制：5秒内不允许重复请求，上次请求未结束时60秒内不允许再次请求。
     */
    private void requestRewardVideo(Activity a, String requestId, String id, boolean bMute, RewardVideoListener l) {
        // Two gates apply. A request within 5000 ms of the last accepted one fails with -10003 and
        // a toast. A request while the previous one is still pending fails with -10004 until 60000
        // ms have passed. For example, after an accept at t, a call at t+3000 gets -10003, one at
        // t+20000 with no close yet gets -10004, and one at t+61000 is accepted even while still
        // pending.
        long now = System.currentTimeMillis();
        long elapsed = now - lastRequestTime;
        if (elapsed < 5000L) {
            if (l != null) {
                l.onError(requestId, -10003, StringDecoder.decode(""));
                // The toast is shown only when a listener was given.
                Toast.makeText(a, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (requestPending && elapsed < 60000L) {
            if (l != null) {
                l.onError(requestId, -10004, StringDecoder.decode(""));
            }
            return;
        }
        // Only accepted requests move lastRequestTime, so rejected calls do not extend either
        // window.
        lastRequestTime = now;
        requestPending = true;
        // Allows up to 8 retries, and only within 2000 ms of acceptance.
        loadRewardVideo(a, requestId, id, bMute, l, 8, now + 2000L);
    }

    /**
     * 加载激励视频广告，10秒内未加载时响应超时错误。
     *
     * @param retries        剩余重试次数。
     * @param retryDeadline  允许重试的截止时间戳。
     */
    private void loadRewardVideo(final Activity a, final String requestId, final String id, final boolean bMute,
                                 final RewardVideoListener l, final int retries, final long retryDeadline) {
        final AdConfig.AdUnit item;

        try {
            item = resolveAdInfo(a, AdFormat.REWARD_VIDEO, id);
        } catch (AdException e) {
            if (l != null && ActivityUtil.isAlive(a)) {
                l.onError(requestId, e.getCode(), e.getMessage());
            }
            // The request ends here, so the pending flag is cleared; otherwise the next request
            // would stay blocked for 60 s.
            requestPending = false;
            return;
        }

        // Each attempt has its own flags and its own 10 s timeout. The timeout clears
        // requestPending and reports -10006.
        final boolean[] timedOut = {false};
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, StringDecoder.decode(""));
                timedOut[0] = true;
                requestPending = false;
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onError(requestId, -10006, StringDecoder.decode(""));
                }
            }
        };
        mainHandler.postDelayed(timeout, 10000L);
        final boolean[] loading = {true};

        Adapter al = adLoaders.get(item.getSourceName());
        assert al != null;

        // The adapter receives this attempt's timedOut array and the request id, so it can see
        // whether the attempt has timed out.
        al.showRewardVideoAd(a, item, bMute, timedOut, requestId, new Adapter.RewardedEventListener() {

            @Override
            public void onLoadSuccess() {
                if (timedOut[0]) {
                    return;
                }
                // From here on, errors from this attempt no longer trigger retries.
                loading[0] = false;
                mainHandler.removeCallbacks(timeout);
                StatsReporter.getInstance()
                        .reportEvent(null, AdFormat.REWARD_VIDEO, id, item.getSourceName(), item.getSlotId(), 6, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdLoad(requestId);
                }
            }

            @Override
            public void onVideoCached() {
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onVideoCached(requestId);
                }
            }

            @Override
            public void onAdShow() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.REWARD_VIDEO, id, item.getSourceName(), item.getSlotId(), 1, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdShow(requestId);
                }
            }

            @Override
            public void onAdClick() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.REWARD_VIDEO, id, item.getSourceName(), item.getSlotId(), 2, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdClick(requestId);
                }
            }

            @Override
            public void onReward(String payload) {
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onReward(requestId);
                }
            }

            @Override
            public void onVideoComplete() {
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.REWARD_VIDEO, id, item.getSourceName(), item.getSlotId(), 5, 0, null);
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onVideoComplete(requestId);
                }
            }

            @Override
            public void onAdClose() {
                // Closing the ad ends the request. A new one can then pass the pending gate once 5
                // s have passed since acceptance.
                requestPending = false;
                if (l != null && ActivityUtil.isAlive(a)) {
                    l.onAdClose(requestId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (timedOut[0]) {
                    return;
                }
                mainHandler.removeCallbacks(timeout);
                reportAdResult(AdFormat.REWARD_VIDEO, id, item, requestId, code, msg);
                StatsReporter.getInstance()
                        .reportEvent(requestId, AdFormat.REWARD_VIDEO, id, item.getSourceName(), item.getSlotId(), 4, code, msg);

                // 尚未加载成功且仍在重试期限内时，重新选择渠道加载
                if (loading[0] && retries > 0 && System.currentTimeMillis() < retryDeadline) {
                    // The retry keeps requestPending set. For example, an error 1500 ms after
                    // acceptance with retries left starts another attempt, while one at 2100 ms
                    // ends the request.
                    loadRewardVideo(a, requestId, id, bMute, l, retries - 1, retryDeadline);
                } else {
                    // Every final failure clears the pending flag before the caller hears of it.
                    requestPending = false;
                    if (l != null && ActivityUtil.isAlive(a)) {
                        l.onError(requestId, code, formatErrorMessage(msg));
                    }
                }
            }
        });
    }

    /**
     * 加载原生广告。
     *
     * <p>按渠道合并请求数量，全部渠道返回后按原请求顺序汇总结果。
     */
    private void fetchNativeAds(final Activity a, final String id, int count, final NativeAdCallback l) {
        // Groups the count requested ads by unit. For example, count 3 resolving to units A, B, A
        // gives counts {A:2, B:1} and order [A, B, A], so A is asked once for 2 ads and B once for
        // 1. Pairs are grouped when Pair.equals finds both the source name and the unit equal.
        final Map<Pair<String, AdConfig.AdUnit>, Integer> counts = new HashMap<>();
        final List<Pair<String, AdConfig.AdUnit>> order = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            AdConfig.AdUnit item;
            try {
                // Any resolution error aborts the whole request before any adapter is called. With
                // count 0 the loop does nothing, no adapter is called and the callback never hears
                // back.
                item = resolveAdInfo(a, AdFormat.NATIVE, id);
            } catch (AdException e) {
                if (ActivityUtil.isAlive(a)) {
                    l.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }
            Pair<String, AdConfig.AdUnit> pair = Pair.create(item.getSourceName(), item);
            order.add(pair);
            Integer current = counts.get(pair);
            int total = 1;
            if (current != null) {
                total = 1 + current;
            }
            counts.put(pair, total);
        }
        // Holds one slot per distinct unit. The merge runs once every unit has stored either a
        // list or a null failure.
        final Map<Pair<String, AdConfig.AdUnit>, List<NativeAd>> results = new HashMap<>(counts.size());
        for (Map.Entry<Pair<String, AdConfig.AdUnit>, Integer> entry : counts.entrySet()) {
            final Pair<String, AdConfig.AdUnit> pair = entry.getKey();
            int adCount = entry.getValue();
            Adapter al = adLoaders.get(pair.first);
            assert al != null;
            al.loadNativeAd(a, pair.second, adCount, new Adapter.NativeAdListener() {

                @Override
                public void onAdLoad(List<NativeAd> list) {
                    Logger.info(TAG, StringDecoder.decode("") + pair.first + " " + list.size());
                    StatsReporter.getInstance()
                            .reportEvent(null, AdFormat.NATIVE, id, pair.first, pair.second.getSlotId(), 6, 0, null);
                    // A repeated onAdLoad for the same pair overwrites its entry and does not grow
                    // results, so completion still needs an answer from every pair.
                    results.put(pair, list);
                    if (results.size() == counts.size()) {
                        final List<NativeAd> ads = mergeResults(order, results);
                        // When the Activity died in the meantime, the loaded ads are destroyed
                        // instead of delivered.
                        if (ActivityUtil.isAlive(a)) {
                            // Posted with runOnUiThread, so the callback runs on the UI thread
                            // whichever thread the adapter used.
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    l.onAdLoad(ads);
                                }
                            });
                        } else {
                            for (NativeAd ad : ads) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdClick(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE, id, pair.first, pair.second.getSlotId(), 2, 0, null);
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdClick(adId);
                            }
                        });
                    }
                }

                @Override
                public void onAdShow(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE, id, pair.first, pair.second.getSlotId(), 1, 0, null);
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShow(adId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String adId, final int code, String msg) {
                    final String message = formatErrorMessage(msg);
                    Logger.info(TAG, StringDecoder.decode("") + pair.first + StringDecoder.decode("") + code
                            + StringDecoder.decode("") + message);
                    // reportAdResult gets adId in its request id slot.
                    reportAdResult(AdFormat.NATIVE, id, pair.second, adId, code, msg);
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE, id, pair.first, pair.second.getSlotId(), 4, code, msg);
                    // A null adId marks the failure of a whole channel request. It counts as that
                    // channel's result, and once all channels have answered the caller gets the
                    // merged ads, or this error if none loaded. A non-null adId is a per-ad error,
                    // forwarded directly without affecting completion.
                    if (adId == null) {
                        results.put(pair, null);
                        if (results.size() == counts.size()) {
                            final List<NativeAd> ads = mergeResults(order, results);
                            if (ActivityUtil.isAlive(a)) {
                                a.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ads.isEmpty()) {
                                            l.onAdLoad(ads);
                                        } else {
                                            // The code and message reported are those of the
                                            // channel whose failure completed the batch.
                                            l.onError(null, code, message);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(adId, code, message);
                            }
                        });
                    }
                }

                @Override
                public void onVideoComplete(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE, id, pair.first, pair.second.getSlotId(), 5, 0, null);
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onVideoComplete(adId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoPause(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onVideoPause(adId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoResume(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onVideoResume(adId);
                            }
                        });
                    }
                }

                @Override
                public void onVideoStart(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onVideoStart(adId);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 加载原生模板广告。
     *
     * <p>按渠道合并请求数量，全部渠道返回后按原请求顺序汇总结果。
     */
    private void fetchNativeExpressAds(final Activity a, final String id, float maxWidth, int count,
                                       @NonNull final NativeLoadListener l) {
        // Follows the same grouping, completion and merge rules as fetchNativeAds, and passes the
        // maxWidth limit to each channel.
        final Map<Pair<String, AdConfig.AdUnit>, Integer> counts = new HashMap<>();
        final List<Pair<String, AdConfig.AdUnit>> order = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            AdConfig.AdUnit item;
            try {
                item = resolveAdInfo(a, AdFormat.NATIVE_EXPRESS, id);
            } catch (AdException e) {
                if (ActivityUtil.isAlive(a)) {
                    l.onError(null, e.getCode(), e.getMessage());
                }
                return;
            }
            Pair<String, AdConfig.AdUnit> pair = Pair.create(item.getSourceName(), item);
            order.add(pair);
            Integer current = counts.get(pair);
            int total = 1;
            if (current != null) {
                total = 1 + current;
            }
            counts.put(pair, total);
        }
        final Map<Pair<String, AdConfig.AdUnit>, List<NativeExpressAd>> results = new HashMap<>(counts.size());
        for (Map.Entry<Pair<String, AdConfig.AdUnit>, Integer> entry : counts.entrySet()) {
            final Pair<String, AdConfig.AdUnit> pair = entry.getKey();
            int adCount = entry.getValue();
            Adapter al = adLoaders.get(pair.first);
            assert al != null;
            al.loadNativeExpressAd(a, pair.second, maxWidth, adCount, new Adapter.NativeExpressListener() {

                @Override
                public void onAdLoad(List<NativeExpressAd> list) {
                    Logger.info(TAG, StringDecoder.decode("") + pair.first + " " + list.size());
                    StatsReporter.getInstance()
                            .reportEvent(null, AdFormat.NATIVE_EXPRESS, id, pair.first, pair.second.getSlotId(), 6, 0, null);
                    results.put(pair, list);
                    if (results.size() == counts.size()) {
                        final List<NativeExpressAd> ads = mergeResults(order, results);
                        if (ActivityUtil.isAlive(a)) {
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    l.onAdLoad(ads);
                                }
                            });
                        } else {
                            for (NativeExpressAd ad : ads) {
                                ad.destroy();
                            }
                        }
                    }
                }

                @Override
                public void onAdClick(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE_EXPRESS, id, pair.first, pair.second.getSlotId(), 2, 0, null);
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdClick(adId);
                            }
                        });
                    }
                }

                @Override
                public void onAdClose(final String adId) {
                    // Close events are only forwarded to the listener, not reported to
                    // StatsReporter.
                    Logger.info(TAG, StringDecoder.decode(""));
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdClose(adId);
                            }
                        });
                    }
                }

                @Override
                public void onAdShow(final String adId) {
                    Logger.info(TAG, StringDecoder.decode(""));
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE_EXPRESS, id, pair.first, pair.second.getSlotId(), 1, 0, null);
                    if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShow(adId);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String adId, final int code, String msg) {
                    final String message = formatErrorMessage(msg);
                    Logger.info(TAG, StringDecoder.decode("") + pair.first + StringDecoder.decode("") + code
                            + StringDecoder.decode("") + message);
                    reportAdResult(AdFormat.NATIVE_EXPRESS, id, pair.second, adId, code, msg);
                    StatsReporter.getInstance()
                            .reportEvent(adId, AdFormat.NATIVE_EXPRESS, id, pair.first, pair.second.getSlotId(), 4, code, msg);
                    // Uses the same null-adId rule as fetchNativeAds: a whole-channel failure
                    // counts toward completion, and a per-ad error is forwarded at once.
                    if (adId == null) {
                        results.put(pair, null);
                        if (results.size() == counts.size()) {
                            final List<NativeExpressAd> ads = mergeResults(order, results);
                            if (ActivityUtil.isAlive(a)) {
                                a.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ads.isEmpty()) {
                                            l.onAdLoad(ads);
                                        } else {
                                            l.onError(null, code, message);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (ActivityUtil.isAlive(a)) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(adId, code, message);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 打开 Web 广告。
     *
     * @param a         当前 Activity。
     * @param id        广告位 ID。
     * @param listener  广告回调接口。
     */
    public void openWebActivity(final Activity a, final String id, final WebCallback listener) {
        runWhenReady(a, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    // Web ads come from the remote config's web ad map. An id without an entry
                    // gets -10013 with a null id.
                    Map<String, WebAdInfo> wcs = ConfigManager.getInstance().getConfig().getWebAds();
                    WebAdInfo wc;

                    if (wcs != null && wcs.get(id) != null) {
                        wc = wcs.get(id);
                        WebActivity.start(a, wc);
                    } else if (listener != null) {
                        listener.onError(null, -10013, StringDecoder.decode(""));
                    }
                }
            }

        }, null);
    }

    /**
     * 在 SDK 的 Web 页面中打开链接。
     *
     * @param a         当前 Activity。
     * @param url       链接地址。
     * @param listener  广告回调接口（可为 null）。
     */
    public void openUrl(final Activity a, final String url, final WebCallback listener) {
        runWhenReady(a, null, listener, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isAlive(a)) {
                    // Wraps the raw url in a WebAdInfo. The listener is used only for readiness
                    // errors.
                    WebActivity.start(a, new WebAdInfo(url));
                }
            }

        }, null);
    }

    // 对渠道返回的错误信息做文本替换
    private String formatErrorMessage(String msg) {
        // Null passes through unchanged. Each first argument to replaceAll is a regular
        // expression, so special characters in it act as regex syntax. After the four
        // replacements, a message equal to one exact text is swapped for another.
        if (msg != null) {
            msg = msg.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            if (msg.equals(StringDecoder.decode(""))) {
                msg = StringDecoder.decode("");
            }
        }
        return msg;
    }

    // 按请求顺序依次从各渠道的结果中取出一条广告
    private <T> List<T> mergeResults(List<Pair<String, AdConfig.AdUnit>> order,
                                     Map<Pair<String, AdConfig.AdUnit>, List<T>> results) {
        // Takes one ad per request slot from that unit's list, in order. For example, order [A, B,
        // A] with A -> [a1, a2] and B -> [b1] gives [a1, b1, a2], and if B failed (null) gives
        // [a1, a2]. Slots whose list is null or used up are skipped, so the result can be shorter
        // than count.
        List<T> merged = new ArrayList<>(order.size());
        for (Pair<String, AdConfig.AdUnit> pair : order) {
            List<T> list = results.get(pair);
            if (list != null && !list.isEmpty()) {
                // remove(0) takes the ad out of the stored list, so each ad is handed out only
                // once.
                merged.add(list.remove(0));
            }
        }
        // Leaves results empty once the merge is done.
        results.clear();
        return merged;
    }

    /**
     * 加载远程配置，加载成功后初始化渠道 SDK，并通知所有等待中的回调。
     */
    private void loadRemoteConfig(final Context ac, InitCallback cb) {
        // Handles three states. If the config is already loaded, cb is called at once. If a fetch
        // is running, cb only joins the queue. If idle, cb is queued, initStatus is set to 1 and a
        // fetch starts. Queued callbacks all learn the outcome together.
        if (2 == initStatus) {
            if (cb != null) {
                cb.onSuccess();
            }
            return;
        }
        if (cb != null) {
            pendingInitCallbacks.add(cb);
        }
        if (1 == initStatus) {
            return;
        }
        initStatus = 1;
        ConfigManager.getInstance().fetchConfig(ac, config.getAppId(), "", new ConfigManager.ConfigListener() {
            @Override
            public void onConfigLoaded(AdConfig adConfig) {
                if (adConfig != null) {
                    // Adapters are selected and the dialog hook is registered before initStatus
                    // becomes 2, so callbacks that then run a load find adLoaders already filled.
                    selectAdSource(ac);
                    registerDialogLifecycle(ac, adConfig);
                    initStatus = 2;
                    for (InitCallback callback : pendingInitCallbacks) {
                        callback.onSuccess();
                    }
                } else {
                    // Failure resets the state to 0, so the next runWhenReady call or SdkInit
                    // result starts a new fetch.
                    initStatus = 0;
                    for (InitCallback callback : pendingInitCallbacks) {
                        callback.onFailure();
                    }
                }
                // Cleared once all waiting callbacks have been notified.
                pendingInitCallbacks.clear();
            }
        });
    }

    /**
     * 注册 Activity 生命周期回调，在指定的 Activity 销毁时展示 GDT 的打开或安装应用弹窗。
     */
    private void registerDialogLifecycle(Context context, final AdConfig adConfig) {
        // Skips registration only when the dialog item list exists but is empty and no activity
        // names are configured.
        if (adConfig.getDialogItems() != null && adConfig.getDialogItems().isEmpty() && adConfig.getDialogActivityNames() == null) {
            return;
        }
        // Lifecycle callbacks can only be registered on an Application.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Fires when the destroyed Activity was queued in pendingActivities or its class
                // name is listed in the remote config. The dialog's button click is ignored.
                if (pendingActivities.contains(activity) || adConfig.getDialogActivityNames() != null
                        && adConfig.getDialogActivityNames().contains(activity.getClass().getName())) {
                    pendingActivities.remove(activity);
                    GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                        @Override
                        public void onButtonClick(int i) {
                        }
                    });
                }
            }

            // The other lifecycle events are required by the interface but do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    /**
     * 在 SDK 可用、主线程调用且配置加载完成后执行 onReady；配置加载失败时执行 onFail 并回调错误。
     */
    private void runWhenReady(final Context context, final String requestId, final ErrorCallback cb,
                              final Runnable onReady, final Runnable onFail) {
        // Checks in order: the config is present (else the precondition fails), the SDK is
        // available (else -10008), the call is on the main thread (else -10007), and then the
        // remote config. Errors go to cb only when context is not an Activity or is a live one.
        Preconditions.checkArgument(this.config != null, StringDecoder.decode(""));
        if (!sdkAvailable) {
            if (cb != null && (!(context instanceof Activity) || ActivityUtil.isAlive((Activity) context))) {
                cb.onError(requestId, -10008, StringDecoder.decode(""));
            }
            return;
        }
        // Comparing Loopers catches calls from any thread other than the main one, including
        // threads without a Looper, where myLooper returns null.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (cb != null && (!(context instanceof Activity) || ActivityUtil.isAlive((Activity) context))) {
                cb.onError(requestId, -10007, StringDecoder.decode(""));
            }
            return;
        }
        // Each call adds its own callback, so several loads issued while the config is loading all
        // run once it arrives, in the order they were queued.
        loadRemoteConfig(context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                // SdkStarter.start runs before every ready task, not only the first.
                SdkStarter.start();
                if (onReady != null) {
                    onReady.run();
                }
            }

            @Override
            public void onFailure() {
                Logger.warn(TAG, StringDecoder.decode(""));
                // onFail runs before the error callback, so the fragment loaders set their error
                // state first.
                if (onFail != null) {
                    onFail.run();
                }
                if (cb != null) {
                    if (!(context instanceof Activity) || ActivityUtil.isAlive((Activity) context)) {
                        cb.onError(requestId, -10000, StringDecoder.decode(""));
                    }
                }
            }
        });
    }

    /**
     * Web ads report only errors.
     */
    public interface WebCallback extends ErrorCallback {
    }

    /**
     * Passed to RotatingImageAdView through setAdData, which receives the click, close and show
     * events; this class itself only calls onError.
     */
    public interface BannerListener extends ErrorCallback {
        void onClick();

        void onClose();

        void onShow();
    }

    /**
     * Draw fragments report only errors, with the request id made in getDrawFragment.
     */
    public interface DrawCallback extends ErrorCallback {
    }

    /**
     * Express fragments report only errors, with the request id made in getExpressFragment.
     */
    public interface ExpressCallback extends ErrorCallback {
    }

    /**
     * Video fragment events are forwarded one to one from the adapter's listener. onInterceptBack
     * is not called from this class.
     */
    public interface VideoCallback extends ErrorCallback {
        void onVideoComplete(String id, int videoType);

        void onVideoError(String id, int videoType, int code);

        void onVideoPause(String id, int videoType);

        void onVideoResume(String id, int videoType);

        void onVideoShow(String id, int videoType);

        void onVideoStart(String id, int videoType);

        /**
         * 返回键按下时调用。
         *
         * @return 返回 true 时拦截返回键。
         */
        boolean onInterceptBack(int from, boolean isEnd);
    }

    /**
     * fetchContentAd calls onLoad with the request id and the ad, and onClick with the channel's
     * click type.
     */
    public interface ContentCallback extends ErrorCallback {
        void onClick(String id, int type);

        void onLoad(String id, ContentAd ad);
    }

    /**
     * The ad handed to ContentCallback.onLoad; render draws it into the given container.
     */
    public interface ContentAd {
        String getId();

        void render(ViewGroup container);
    }

    /**
     * Batch results arrive as one merged list in onAdLoad on the UI thread, and per-ad events
     * carry the ad id.
     */
    public interface NativeAdCallback extends ErrorCallback {
        void onAdClick(String id);

        void onAdLoad(List<NativeAd> ads);

        void onAdShow(String id);

        void onVideoComplete(String id);

        void onVideoPause(String id);

        void onVideoResume(String id);

        void onVideoStart(String id);
    }

    /**
     * Ads delivered in NativeAdCallback.onAdLoad belong to the caller, who destroys them.
     * fetchNativeAds destroys them itself only when the Activity is gone before delivery.
     */
    public interface NativeAd {
        void destroy();

        String getId();

        String getImgUrl();

        int getVideoDuration();

        void pauseVideo();

        void render(ViewGroup container);

        void resumeVideo();

        void startVideo();

        void stopVideo();
    }

    /**
     * Interstitial events for loadSplashAd; each one carries the request id generated there.
     */
    public interface InterstitialListener extends ErrorCallback {
        void onAdClick(String id);

        void onAdClose(String id);

        void onAdLoad(String id);

        void onAdShow(String id);
    }

    /**
     * Native express batch results arrive as one merged list in onAdLoad, and per-ad events carry
     * the ad id.
     */
    public interface NativeLoadListener extends ErrorCallback {
        void onAdClick(String id);

        void onAdClose(String id);

        void onAdLoad(List<NativeExpressAd> ads);

        void onAdShow(String id);
    }

    /**
     * Native express ads follow the same ownership rule as NativeAd: the caller destroys delivered
     * ads.
     */
    public interface NativeExpressAd {
        void destroy();

        String getId();

        void render(ViewGroup container);
    }

    /**
     * Banner events for loadRefreshableBannerAd; onAdLoad also hands over the BannerAd.
     */
    public interface BannerCallback extends ErrorCallback {
        void onAdClick(String id);

        void onAdClose(String id);

        void onAdLoad(String id, BannerAd ad);

        void onAdShow(String id);
    }

    /**
     * Returned through BannerCallback.onAdLoad; the caller sets its refresh interval and destroys
     * it.
     */
    public interface BannerAd {
        void destroy();

        void setRefreshInterval(int interval);
    }

    /**
     * Reward video events. onReward gets the request id, not the channel's payload, and
     * onVideoCached is forwarded without a stats event.
     */
    public interface RewardVideoListener extends ErrorCallback {
        void onAdClick(String id);

        void onAdClose(String id);

        void onAdLoad(String id);

        void onAdShow(String id);

        void onReward(String id);

        void onVideoCached(String id);

        void onVideoComplete(String id);
    }

    /**
     * Splash-with-timeout events. Besides channel codes, errors from this class include -10001,
     * -10002 and -10005.
     */
    public interface InterstitialCallback extends ErrorCallback {
        void onAdClick(String id);

        void onAdDismiss(String id);

        void onAdLoad(String id);

        void onAdShow(String id);
    }
}
