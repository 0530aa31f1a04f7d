/*
 * Loads two remote configurations side by side: the unit configuration (AdConfig) through
 * fetchConfig and the app-level configuration (AppConfig) through fetchAppConfig. Either one falls
 * back to a Prefs cache when it is missing, and one listener is notified after both callbacks have
 * run. After loading, groups that share a name are cut down to one by weighted draw, source items
 * are linked to their SourceInfo, and a background thread drops credentials whose hosts resolve to
 * empty or loopback addresses. pickItem then chooses a unit from a group: it uses in-memory block
 * expiries set by recordBlock and per-time-slot usage counters kept in Prefs.
 */
package app.config;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import constant.AdTypes;
import app.core.source.SourceInfo;
import app.core.source.SourceItem;
import app.http.Call;
import app.http.HttpClient;
import app.http.RequestParams;
import app.http.Response;
import app.http.ResponseCallback;
import app.json.JsonMapper;
import logging.Logger;
import app.model.ApiResponse;
import app.model.AppConfig;
import app.model.BlockRule;
import app.model.Envelope;
import model.AdConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.util.Prefs;
import util.StringDecoder;

/**
 * 远程配置管理器
 * 功能：
 * 1. 异步获取远程 SDK 配置（fetchConfig）。
 * 2. 按分组（group）加权随机挑选一个可用条目（pickItem），同时过滤屏蔽与限流/限次限制。
 * 3. 支持把某个条目短期屏蔽（recordBlock），以及使用按时间槽位的次数限制（isSlotLimitReached / recordUsage）。
 * 4. 将配置缓存到 Prefs 中，请求失败时从缓存读取。
 */
public class ConfigManager {

    public static final String LOG_TAG = StringDecoder.decode("=:+:3");

    // 缓存相关的 key 前缀
    public static final String CONFIG_CACHE_KEY = StringDecoder.decode("]:N/25;%q");
    /**
     * Used as the whole key with no suffix, so only one AppConfig is cached no matter which appKey
     * fetched it; the AdConfig key is suffixed instead.
     */
    public static final String APP_CONFIG_CACHE_KEY = StringDecoder.decode("]:[/11/0");
    /**
     * Followed by type + unit id + unit suffix, with no separator; the stored value is the slot
     * number of the last recorded use.
     */
    public static final String TIME_SLOT_KEY_PREFIX = StringDecoder.decode("]:K2/*q");
    /**
     * Followed by the same type + id + suffix as the slot key; the stored value is the number of
     * uses counted in that slot.
     */
    public static final String COUNT_KEY_PREFIX = StringDecoder.decode("]:[/)0*q");

    // 轻量随机数生成器，用于加权抽样
    public static final Random RANDOM = new Random();

    // 当前远程配置对象
    public AdConfig config;

    // 当前应用侧配置（包含 hosts、block rules 等）
    public AppConfig appConfig;

    // key -> 下次允许使用的时间戳（毫秒），用于记录短期屏蔽
    public Map<String, Long> lastTriggerTimes = new HashMap<>();

    // 记录配置获取完成后的回调，确保在合适时机通知调用方
    public ConfigListener loadListener;
    /**
     * Set by the remote config callback and read by onLoadFinished. The listener fires only when
     * both configReady and appConfigReady are true, so the caller is notified once both requests
     * have finished, in either order.
     */
    public boolean configReady;
    /**
     * Set by fetchAppConfig's callbacks and reset together with configReady in onLoadFinished.
     */
    public boolean appConfigReady;

    // 主线程 Handler
    public Handler handler = new Handler();

    /**
     * config may be null when neither the remote response nor the cache produced a valid AdConfig.
     */
    public interface ConfigListener {
        void onConfigLoaded(AdConfig config);
    }

    public ConfigManager() {
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 异步获取远程配置，完成后回调 loadListener。
     *
     * @param appId      应用 id，用于构造配置 URL 和请求参数
     * @param appKey     应用 key，用于区分缓存和请求参数
     */
    public void fetchConfig(Context context,
                            String appId, String appKey,
                            ConfigListener listener) {
        // 保存调用方回调以便加载完成后通知
        loadListener = listener;
        RequestParams params = new RequestParams();
        params.put(StringDecoder.decode("=..U:"), appId);
        params.put(StringDecoder.decode("=..H9,+5/0"), appKey);
        params.put(StringDecoder.decode(";/0857H9,+5/0"), StringDecoder.decode("n"));
        params.put(StringDecoder.decode("/+J%.9"), StringDecoder.decode("=0:,/5:"));
        // The same number 610200 is used as the key when reading the response map below, so the
        // two must change together.
        params.put(StringDecoder.decode(".=,=1[/:9+"), String.valueOf(610200));

        // 拼装配置请求 URL
        String url = AppInfo.getInstance().getStaticUrl()
                + StringDecoder.decode("o;/0857o") + appId + StringDecoder.decode("o79*[/0857+o;=;69");
        HttpClient.getInstance().post(url, params, new ResponseCallback<ApiResponse<Map<Integer, List<Envelope<AdConfig>>>>>(context.getMainLooper()) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse<Map<Integer, List<Envelope<AdConfig>>>>> response) {
                // Each error branch only logs; config keeps any value from an earlier fetch, and
                // the cache step below then decides between that value and the cache.
                if (!response.isSuccessful()) {
                    Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~;/:9a") + response.code());
                } else {
                    ApiResponse<Map<Integer, List<Envelope<AdConfig>>>> result = response.body();
                    if (result == null) {
                        Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~</:%a0)22"));
                    } else if (result.getCode() != 0) {
                        Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~9,,[/:9a") + result.getCode() + StringDecoder.decode("~9,,Q+7a") + result.getMessage());
                    } else {
                        Map<Integer, List<Envelope<AdConfig>>> data = result.getData();
                        if (data == null) {
                            Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~:=*=a0)22"));
                        } else {
                            List<Envelope<AdConfig>> envelopes = data.get(610200);
                            if (envelopes == null || envelopes.isEmpty()) {
                                Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~91.*%"));
                            } else {
                                // Only the first envelope is used; any further envelopes in the
                                // list are ignored.
                                config = envelopes.get(0).getValue();
                            }
                        }
                    }
                }
                // 有配置则写入缓存，否则回退到本地缓存
                if (config != null) {
                    // Cached under appId-appKey, so different app/key pairs do not overwrite each
                    // other.
                    saveCachedConfig(context, appId, appKey, config);
                } else {
                    config = loadCachedConfig(context, appId, appKey);
                }
                // The flag is set before onLoadFinished so the listener fires here if the app
                // config callback has already finished.
                configReady = true;
                // Same-name groups are reduced before the listener receives config, so callers
                // only see the surviving entry under each name.
                pickWeightedDuplicates();
                onLoadFinished(context);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A canceled call does no fallback and leaves configReady false, so the listener
                // is not called for this fetch.
                if (!call.isCanceled()) {
                    Logger.e(getLogTag(), StringDecoder.decode("2/=:N/25;%d~") + throwable.getMessage());
                    // 请求失败时回退到本地缓存
                    config = loadCachedConfig(context, appId, appKey);
                    configReady = true;
                    pickWeightedDuplicates();
                    onLoadFinished(context);
                }
            }
        });

        // Both requests are in flight at the same time; their callbacks can arrive in either
        // order, which is why each one sets its own ready flag.
        fetchAppConfig(context, appKey);
    }

    /**
     * 从缓存或远程加载完成后被调用：
     * 1. 将条目与其关联的 SourceInfo 建立关联（bindTargets）。
     * 2. 启动对 host 的可达性检测（checkHostReachability）。
     * 3. 两份配置都已处理完时通知 loadListener。
     */
    public final void onLoadFinished(Context context) {
        // This runs on every call where both configs are non-null, which can happen in both
        // callbacks when an earlier config or appConfig is still held.
        if (config != null && appConfig != null) {
            bindTargets();
            checkHostReachability();
        }
        if (configReady && appConfigReady) {
            if (loadListener != null) {
                loadListener.onConfigLoaded(config);
                // Cleared so a single fetchConfig notifies its listener once.
                loadListener = null;
            }
            // Resetting both flags makes a later fetch wait for both of its own callbacks again.
            appConfigReady = false;
            configReady = false;
        }
    }

    /**
     * 将配置中每个条目的 sourceId 与具体的 SourceInfo 对象绑定，避免后续每次使用时做查找。
     */
    public final void bindTargets() {
        Map<String, List<SourceItem>> sources = config.getSourceItems();
        if (sources != null && !sources.isEmpty()) {
            Map<String, SourceInfo> prototypes = appConfig.getSourceInfos();
            // With no prototypes, nothing is bound and items keep whatever source they already
            // had.
            if (prototypes == null || prototypes.isEmpty()) {
                return;
            }
            for (List<SourceItem> items : sources.values()) {
                if (items != null) {
                    for (SourceItem item : items) {
                        // A sourceId missing from prototypes gets the map's result for an absent
                        // key, which for standard maps is null, so the item's source is cleared.
                        item.setSource(prototypes.get(item.getSourceId()));
                    }
                }
            }
        }
    }


    /** 获取指定组下的所有可用条目（并过滤掉 itemInfos 中不存在的条目） */
    public List<AdConfig.AdUnit> getAvailableItems(String type) {
        // Returns null when config has no groups map, no entry for this type, or an entry without
        // a unit list.
        AdConfig.AdEntry item = getItem(type);
        if (item == null) return null;
        List<AdConfig.AdUnit> units = item.getItems();
        if (units == null) return null;
        // Removal works on the list held inside config, so pruned units stay gone for all later
        // calls, not only this one.
        Iterator<AdConfig.AdUnit> iterator = units.iterator();
        while (iterator.hasNext()) {
            AdConfig.AdUnit next = iterator.next();
            // Requires config.getItemInfos() to be non-null; entries removed from it by
            // checkHostReachability cause their units to be pruned here.
            if (!config.getItemInfos().containsKey(next.getId())) {
                iterator.remove();
            }
        }
        return units;
    }

    /**
     * Returns the live map, so removals made by callers change config itself.
     */
    public Map<String, AdConfig.AppCredentials> getSourceMap() {
        return config.getItemInfos();
    }

    /**
     * 从指定组中按权重挑选一个可用条目。
     * 1. 首先过滤被屏蔽的条目。
     * 2. 再按 slot limit（按时间槽位的单槽位最大曝光次数）过滤。
     * 3. 在剩余集合中按权重随机抽样，按 priority 分层选择。
     * 4. 如果抽样结果带 slot（duration>0），则记录使用（更新 slot 相关 Prefs）。
     */
    public AdConfig.AdUnit pickItem(Context context, String type) {
        List<AdConfig.AdUnit> items = getAvailableItems(type);
        if (items == null || items.isEmpty()) return null;
        // One timestamp is shared by every block and slot check and by the usage record, so all of
        // them agree on the slot.
        long now = System.currentTimeMillis();
        double totalWeight = 0;
        ArrayList<AdConfig.AdUnit> candidates = new ArrayList<>(items.size());
        // Starting at 0 means units with a negative priority never enter the candidate list.
        int priority = 0;

        // 构造当前有效的候选列表：未被屏蔽、未因 slot 限制被过滤的条目
        for (AdConfig.AdUnit item : items) {
            // 如果被短期屏蔽则跳过
            if (item.getWeight() > 0 && !isBlocked(type, item, now) && !isSlotLimitReached(context, type, item, now)) {
                // Example: A(priority 1, weight 2), B(2, 3), C(2, 1) gives [A] total 2, then B
                // resets to [B] total 3, then C gives [B, C] total 4.
                if (item.getPriority() >= priority) {
                    if (item.getPriority() > priority) {
                        // 更高优先级出现则重置候选列表
                        priority = item.getPriority();
                        candidates.clear();
                        totalWeight = 0;
                    }

                    totalWeight += item.getWeight();
                    candidates.add(item);
                }
            }
        }
        final double threshold;
        AdConfig.AdUnit ret = null;
        if (totalWeight > 0) {
            // 加权随机抽取一个候选
            threshold = RANDOM.nextDouble() * totalWeight;
            double lastIndex = 0;
            for (AdConfig.AdUnit item : candidates) {
                lastIndex += item.getWeight();
                // With [B weight 3, C weight 1]: threshold 2.5 stops at B (running sum 3);
                // threshold 3.2 reaches C (running sum 4).
                if (threshold < lastIndex) {  // 选中当前条目
                    ret = item;
                    break;
                }
            }
        } else {
            // This runs only when no unit passed the filters. It takes the first weighted unit
            // with a duration whose countLimit, a separate limit from slotLimit, is not yet
            // reached in the current slot.
            for (AdConfig.AdUnit item : items) {
                if (item.getWeight() > 0 && item.getDuration() > 0) {
                    // 取首个带时长且未超出次数上限的条目
                    boolean countExceeded = isCountExceeded(context, type, item, now);
                    if (!countExceeded) {
                        ret = item;
                        break;
                    }
                }
            }
            // 仍未选到条目，则从不带时长的条目中选出屏蔽到期时间最靠前的作为降级方案
            if (ret == null) {
                // The last resort is the weighted unit without a duration whose block ends
                // soonest; the strict comparison keeps the earlier unit on ties.
                long endTime = Long.MAX_VALUE;
                for (AdConfig.AdUnit item : items) {
                    if (item.getWeight() > 0 && item.getDuration() == 0) {
                        // getBlockUntil reads lastTriggerTimes directly and expects an entry for
                        // this key.
                        long blockedUntil = getBlockUntil(type, item);
                        if (endTime > blockedUntil) {
                            ret = item;
                            endTime = blockedUntil;
                        }
                    }
                }
            }
        }

        // 记录本次使用（用于 slot 统计）
        if (ret != null && ret.getDuration() > 0)
            recordUsage(context, type, ret, now);
        // Null when the group has no units or when every fallback found nothing.
        return ret;
    }

    /**
     * 检查条目是否仍被屏蔽。
     * key 组成为 type + item.id + item.suffix
     */
    public final boolean isBlocked(String type, AdConfig.AdUnit item, long now) {
        // The key is a plain concatenation, so it must be built the same way in recordBlock for a
        // block to match.
        String key = type + item.getId() + item.getSuffix();
        // An expiry equal to now counts as no longer blocked.
        return lastTriggerTimes.containsKey(key) && lastTriggerTimes.get(key) > now;
    }

    /** 获取某条目被屏蔽的结束时间（毫秒），调用前应确保该条目已有屏蔽记录 */
    public final long getBlockUntil(String type, AdConfig.AdUnit item) {
        // Unboxes the stored Long, so the key must already exist in lastTriggerTimes.
        String key = type + item.getId() + item.getSuffix();
        return lastTriggerTimes.get(key);
    }

    /**
     * 检查是否超出“单槽位（slot）最大曝光次数”限制。
     * - TIME_SLOT_KEY_PREFIX + type + item.id + item.suffix 记录当前槽位号；
     * - COUNT_KEY_PREFIX + type + item.id + item.suffix 记录该槽位已用次数；
     */
    public final boolean isSlotLimitReached(Context context, String type, AdConfig.AdUnit item, long now) {
        // Units without a duration have no slot tracking, so they are never limited here.
        if (item.getDuration() <= 0) {
            return false;
        }
        String timeSlotKey = TIME_SLOT_KEY_PREFIX + type + item.getId() + item.getSuffix();
        String countKey = COUNT_KEY_PREFIX + type + item.getId() + item.getSuffix();

        // duration is in minutes; integer division gives floor(now / (duration * 60000)). Example:
        // duration 30 and now 5,400,000 ms give 180,000 / 60000 = slot 3.
        long nowSlot = now / item.getDuration() / DateUtils.MINUTE_IN_MILLIS;
        long slot = Prefs.get(context, timeSlotKey, 0L);
        // A count stored under an older slot is ignored, because the stored slot number no longer
        // matches nowSlot.
        return nowSlot == slot && Prefs.get(context, countKey, 0) >= item.getSlotLimit();
    }

    /**
     * 检查当前时间槽位内的使用次数是否已达到 countLimit。
     * - TIME_SLOT_KEY_PREFIX + type + item.id + item.suffix 记录当前槽位号；
     * - COUNT_KEY_PREFIX + type + item.id + item.suffix 记录该槽位已用次数；
     */
    public final boolean isCountExceeded(Context context, String type, AdConfig.AdUnit item, long now) {
        // This uses the same keys and slot formula as isSlotLimitReached; only the limit it
        // compares against differs.
        if (item.getDuration() <= 0) {
            return false;
        }
        String timeSlotKey = TIME_SLOT_KEY_PREFIX + type + item.getId() + item.getSuffix();
        String countKey = COUNT_KEY_PREFIX + type + item.getId() + item.getSuffix();

        long nowSlot = now / item.getDuration() / DateUtils.MINUTE_IN_MILLIS;
        long slot = Prefs.get(context, timeSlotKey, 0L);
        return nowSlot == slot && Prefs.get(context, countKey, 0) >= item.getCountLimit();
    }

    /**
     * 将条目的使用记录到当前时间槽（更新 Prefs 中的 slot 与 count）。
     * 调用方只在 duration > 0 时调用。
     */
    public final void recordUsage(Context context, String type, AdConfig.AdUnit item, long now) {
        // These keys must match the ones built in isSlotLimitReached and isCountExceeded, or the
        // counts would never be read back.
        String timeSlotKey = TIME_SLOT_KEY_PREFIX + type + item.getId() + item.getSuffix();
        String countKey = COUNT_KEY_PREFIX + type + item.getId() + item.getSuffix();

        long nowSlot = now / item.getDuration() / DateUtils.MINUTE_IN_MILLIS;
        long slot = Prefs.get(context, timeSlotKey, 0L);

        // 同一槽位内累加计数，否则以新槽位替换并重置计数为 1
        if (nowSlot == slot) {
            // Same slot: e.g. count 2 becomes 3.
            Prefs.put(context, countKey, Prefs.get(context, countKey, 0) + 1);
        } else {
            // A new slot replaces the old number and the count restarts at 1, so counts from past
            // slots are dropped rather than added up.
            Prefs.put(context, timeSlotKey, nowSlot);
            Prefs.put(context, countKey, 1);
        }
    }

    /**
     * 记录某条目被屏蔽一段时间。
     * 逻辑：
     * - 按条目 id 的首字符从 appConfig 中查找对应的屏蔽规则；
     * - 找到包含 errCode 的规则则取 minutes，> 0 则在 lastTriggerTimes 中为该条目设置解禁时间并写入 debug 日志和统计上报。
     */
    public void recordBlock(String type, String itemId, AdConfig.AdUnit item, String appName, int errCode, String errMsg) {
        // Without app config or rules, nothing is blocked.
        if (appConfig == null || appConfig.getBlockRules() == null) {
            return;
        }
        // The first character of the unit id selects which rule list applies.
        String adType = item.getId().substring(0, 1);
        List<BlockRule> blockRules = appConfig.getBlockRules().get(adType);
        if (blockRules == null) {
            return;
        }
        int minutes = 0;
        // Only the first rule whose codes contain errCode applies; later matching rules are
        // ignored.
        for (BlockRule blockRule : blockRules) {
            if (blockRule.getCodes().contains(errCode)) {
                minutes = blockRule.getMinutes();
                break;
            }
        }
        // No matching rule, or a rule with 0 minutes, leaves the unit unblocked.
        if (minutes > 0) {
            long now = System.currentTimeMillis();
            // The key starts with the itemId argument, while isBlocked starts its key with type,
            // so callers must pass the same string that pickItem receives as type.
            String key = itemId + item.getId() + item.getSuffix();
            // minutes is widened to long when multiplied; e.g. 5 minutes gives now + 300,000 ms.
            // Any earlier expiry for the key is overwritten.
            lastTriggerTimes.put(key, now + minutes * DateUtils.MINUTE_IN_MILLIS);

            Logger.d(getLogTag(), StringDecoder.decode(";//2~:/'0~") + key + " " + minutes);

            // The final two arguments form one extra key/value pair that reportEvent adds to the
            // event data.
            StatsReporter.getInstance().reportEvent(appName, type, itemId, item.getId(), item.getSuffix()
                    , 8, errCode, errMsg
                    , StringDecoder.decode(":"), minutes);
        }
    }

    /**
     * 检测 appConfig 中的 host 列表的可达性。
     * - 对每类别里的每个 host 进行 DNS 解析（InetAddress.getByName）；
     * - 若地址为空或为环回，则在主线程把 getSourceMap() 中以该类别 key 开头的条目移除；
     * - 该逻辑在独立线程中做阻塞的网络检查，避免阻塞主线程。
     */
    public final void checkHostReachability() {
        // Each hosts key is a category that is matched as a prefix of the source-map keys below.
        Map<String, List<String>> hosts = appConfig.getHosts();
        if (hosts == null || hosts.isEmpty()) return;
        // Every call starts a new thread, because InetAddress lookups block.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, List<String>> entry : hosts.entrySet()) {
                    for (String host : entry.getValue()) {
                        try {
                            // A DNS lookup that blocks this worker thread until it resolves or
                            // throws.
                            InetAddress address = InetAddress.getByName(host);
                            // A host that resolves to a non-empty, non-loopback address passes,
                            // and the loop moves on to the next host.
                            if (!TextUtils.isEmpty(address.getHostAddress())
                                    && !address.isLoopbackAddress())
                                continue;
                            Log.e(getLogTag(), host + " : " + address.getHostAddress());
                            // The removal runs on the Handler's thread, which is the thread whose
                            // Looper was current when this instance was created, not on the worker
                            // thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 遍历 source map 并移除以 entry.getKey() 开头的 key（相当于屏蔽该 domain）
                                    Iterator<Map.Entry<String, AdConfig.AppCredentials>> iterator = getSourceMap().entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, AdConfig.AppCredentials> source = iterator.next();
                                        // This is a prefix match: a category key "ab" also removes
                                        // keys such as "abc1".
                                        if (source.getKey().startsWith(entry.getKey())) {
                                            iterator.remove();
                                            Logger.d(getLogTag(), StringDecoder.decode(";//2~:/'0~") + source.getKey() + " -1");
                                            // One error event is sent for each removed key.
                                            StatsReporter.getInstance().reportError(source.getKey());
                                        }
                                    }
                                }
                            });
                            // 发现空地址或环回地址后，不再检查该 domain 的其它 host
                            break;
                        } catch (Exception e) {
                            // A lookup that throws only logs; the category is not removed, and
                            // checking continues with its next host.
                            Logger.e(getLogTag(), StringDecoder.decode(";69;3V/+*~9,,/,d~") + e.getMessage());
                        }
                    }
                }
            }
        });
        // The method returns at once; any removals happen later on the handler's thread.
        thread.start();
    }

    /**
     * 从本地缓存读取 AdConfig
     */
    public final AdConfig loadCachedConfig(Context context, String appId, String appKey) {
        // The key must match the one written by saveCachedConfig: prefix + appId + "-" + appKey.
        String json = Prefs.get(context, CONFIG_CACHE_KEY + appId + "-" + appKey, null);
        // A missing or empty entry returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonMapper mapper = new JsonMapper();
        AdConfig config = null;
        try {
            config = mapper.fromJson(json, AdConfig.class);
        } catch (Exception e) {
            // Bad cached JSON is only logged, and null is returned.
            Logger.w(getLogTag(), StringDecoder.decode(".=,+9~4+/0~9,,/,d~") + e.getMessage());
        }
        return config;
    }

    /** 将远程配置序列化保存到 Prefs，以便请求失败时使用缓存 */
    public final void saveCachedConfig(Context context, String appId, String appKey, AdConfig config) {
        JsonMapper mapper = new JsonMapper();
        // Overwrites the earlier cache for this appId and appKey.
        Prefs.put(context, CONFIG_CACHE_KEY + appId + "-" + appKey, mapper.toJson(config));
    }

    /**
     * Works the same way as fetchConfig, but it sends a fixed app id value instead of a caller's,
     * and it stores into appConfig and the unsuffixed cache key.
     */
    public final void fetchAppConfig(Context context, String appKey) {
        RequestParams params = new RequestParams();
        params.put(StringDecoder.decode("=..U:"), StringDecoder.decode("=:"));
        params.put(StringDecoder.decode("=..H9,+5/0"), appKey);
        params.put(StringDecoder.decode(";/0857H9,+5/0"), StringDecoder.decode("n"));
        params.put(StringDecoder.decode("/+J%.9"), StringDecoder.decode("=0:,/5:"));
        // This number is also the response key read at data.get(610210); both must change
        // together.
        params.put(StringDecoder.decode(".=,=1[/:9+"), String.valueOf(610210));

        // 拼装配置请求 URL
        String url = AppInfo.getInstance().getStaticUrl()
                + StringDecoder.decode("o;/0857o=:o79*[/0857+o;=;69");
        HttpClient.getInstance().post(url, params, new ResponseCallback<ApiResponse<Map<Integer, List<Envelope<AppConfig>>>>>(context.getMainLooper()) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse<Map<Integer, List<Envelope<AppConfig>>>>> response) {
                if (!response.isSuccessful()) {
                    Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~;/:9a") + response.code());
                } else {
                    ApiResponse<Map<Integer, List<Envelope<AppConfig>>>> result = response.body();
                    if (result == null) {
                        Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~</:%a0)22"));
                    } else if (result.getCode() != 0) {
                        Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~9,,[/:9a") + result.getCode() + StringDecoder.decode("~9,,Q+7a") + result.getMessage());
                    } else {
                        Map<Integer, List<Envelope<AppConfig>>> data = result.getData();
                        if (data == null) {
                            Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~:=*=a0)22"));
                        } else {
                            List<Envelope<AppConfig>> envelopes = data.get(610210);
                            if (envelopes == null || envelopes.isEmpty()) {
                                Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~91.*%"));
                            } else {
                                // Only the first envelope is kept.
                                appConfig = envelopes.get(0).getValue();
                            }
                        }
                    }
                }
                // 有配置则写入缓存，否则回退到本地缓存
                if (appConfig != null) {
                    // One cache slot is shared by every appKey, so the last successful fetch wins.
                    saveCachedAppConfig(context, appConfig);
                } else {
                    appConfig = loadCachedAppConfig(context);
                }
                // This is set before onLoadFinished so the listener fires here if the unit config
                // callback has already finished.
                appConfigReady = true;
                onLoadFinished(context);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A canceled call leaves appConfigReady false, so the listener is not called.
                if (!call.isCanceled()) {
                    Logger.e(getLogTag(), StringDecoder.decode("2/=:[[d~") + throwable.getMessage());
                    // 请求失败时回退到本地缓存
                    appConfig = loadCachedAppConfig(context);
                    appConfigReady = true;
                    onLoadFinished(context);
                }
            }
        });
    }

    /**
     * 从本地缓存读取 AppConfig
     */
    public final AppConfig loadCachedAppConfig(Context context) {
        // Reads the single key written by saveCachedAppConfig; empty or absent returns null.
        String json = Prefs.get(context, APP_CONFIG_CACHE_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonMapper mapper = new JsonMapper();
        AppConfig config = null;
        try {
            config = mapper.fromJson(json, AppConfig.class);
        } catch (Exception e) {
            // A parse failure logs a warning and returns null, which onLoadFinished treats as not
            // loaded.
            Logger.w(getLogTag(), StringDecoder.decode(".=,+9~4+/0~9,,/,d~") + e.getMessage());
        }
        return config;
    }

    /** 将应用侧配置序列化保存到 Prefs，以便请求失败时使用缓存 */
    public final void saveCachedAppConfig(Context context, AppConfig appConfig) {
        JsonMapper mapper = new JsonMapper();
        String json = mapper.toJson(appConfig);
        Prefs.put(context, APP_CONFIG_CACHE_KEY, json);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdConfig.AdEntry getItem(String type) {
        // Expects config to be non-null, meaning a fetch or cache load has already produced one.
        Map<String, AdConfig.AdEntry> groups = config.getGroups();
        if (groups == null) return null;

        return groups.get(type);
    }

    public boolean hasUsableItem(String type) {
        List<AdConfig.AdUnit> items = getAvailableItems(type);
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (AdConfig.AdUnit item : items) {
            // Gives true only if at least one available unit id does not start with
            // AdTypes.PREFIX; because getAvailableItems is called, this check also prunes units.
            if (!item.getId().startsWith(AdTypes.PREFIX)) {
                return true;
            }
        }
        return false;
    }

    // 同名的组按权重随机保留一个
    public final void pickWeightedDuplicates() {
        AdConfig config = getConfig();
        if (config == null) return;

        Map<String, AdConfig.AdEntry> groups = config.getGroups();
        if (groups == null) return;

        // Entries are grouped by getName, falling back to their map key when the name is null, so
        // unnamed entries only collide with a group of the same key.
        Map<String, List<AdConfig.AdEntry>> groupSetMap = new HashMap<>(groups.size());
        for (Map.Entry<String, AdConfig.AdEntry> entry : groups.entrySet()) {
            String name = entry.getValue().getName();
            if (name == null) {
                name = entry.getKey();
            }
            if (!groupSetMap.containsKey(name)) {
                groupSetMap.put(name, new ArrayList<AdConfig.AdEntry>());
            }
            // 初始化 key
            entry.getValue().setKey(entry.getKey());
            // 按名称归组
            groupSetMap.get(name).add(entry.getValue());
        }

        // Groups with one entry are left as they are; only shared names get a draw.
        for (Map.Entry<String, List<AdConfig.AdEntry>> entry : groupSetMap.entrySet()) {
            if (entry.getValue().size() > 1) {
                // Sum of entry weights; the draw below picks from [0, total).
                int total = 0;
                for (AdConfig.AdEntry mItem : entry.getValue()) {
                    total += mItem.getWeight();
                }
                // Example: weights 1 and 3 give total 4; index 0 picks the first entry, and index
                // 1 to 3 picks the second.
                int index = new Random().nextInt(total);

                int offset = 0;
                for (AdConfig.AdEntry mItem : entry.getValue()) {
                    offset += mItem.getWeight();
                    if (index < offset) {
                        // The winner is stored under the shared name, adding or replacing that
                        // key; entries stored under their own different keys stay in groups.
                        groups.put(entry.getKey(), mItem);
                        Logger.d(getLogTag(), StringDecoder.decode("+929;*~") + mItem.getName());
                        break;
                    }
                }
            }
        }
    }
}
