/*
 * Sends three kinds of events, init, stat and log, each built as an EventRecord from an event-type
 * constant, the app id and a field map, and posted by sendRequest to the config base URL plus a
 * fixed path. setConfig must run before any report, because each report reads config.getAppId().
 * AppInfo must also be initialized, because sendRequest reads its config URL. Responses are
 * checked only so failures can be logged; nothing is retried or passed back to callers.
 */
package app.config;

import android.content.Context;

import ads.AdConfiguration;

import app.http.Call;
import app.http.HttpClient;
import app.http.Response;
import app.http.ResponseCallback;
import logging.Logger;
import app.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import app.model.EventRecord;

import app.util.NetworkUtil;
import app.util.PackageUtil;
import util.StringDecoder;

/**
 * 统计上报工具类：负责将 init/stat/log 三类事件上报到远端收集器。
 * 特点：
 * - 通过 HttpClient 发送 POST 请求到 configUrl + 固定路径。
 * - 为每种事件构造相应的 EventRecord 并在失败时打印日志。
 */
public class StatsReporter {
    /**
     * Built from the same encoded string as ConfigManager.LOG_TAG, so both classes log under one
     * tag.
     */
    public static final String logTag =  StringDecoder.decode("=:+:3");

    // EventRecord 的三种主要事件类型（固定字符串，与服务器约定）
    public static final String EVENT_INIT = StringDecoder.decode("knnnnn");
    /**
     * Used by reportEvent; recordBlock sends its block events through this type.
     */
    public static final String EVENT_STAT = StringDecoder.decode("knnnnf");
    /**
     * Used by reportError, which checkHostReachability calls for each removed source key.
     */
    public static final String EVENT_LOG = StringDecoder.decode("knnnmn");

    /**
     * Must be set through setConfig before any report. Every report calls getAppId on it.
     */
    public AdConfiguration config;

    public static class InstanceHolder {
        public static StatsReporter instance = new StatsReporter();

        public static StatsReporter getInstance() {
            return instance;
        }
    }

    public StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return StatsReporter.InstanceHolder.getInstance();
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * There is no null check; a later call replaces the configuration for every later report.
     */
    public void setConfig(AdConfiguration config) {
        this.config = config;
    }

    /**
     * 上报 SDK 初始化事件，包含一些基础信息（是否测试设备、网络类型、包名等）。
     */
    public void reportInit(Context context) {
        Map<String, Object> data = new HashMap<>();
        data.put(StringDecoder.decode("8"), StringDecoder.decode("=:"));
        // Sent as 1 or 0 instead of a boolean.
        data.put(StringDecoder.decode("5+U0+*=22"), PackageUtil.isTestDevice(context) ? 1 : 0);
        data.put(StringDecoder.decode("0"), NetworkUtil.getNetworkType(context));
        data.put(StringDecoder.decode("."), context.getPackageName());
        sendRequest(new EventRecord(EVENT_INIT, config.getAppId(), data));
    }

    /**
     * 上报统计事件。
     * 参数 source/group/slot/adItem/itemSuffix 用于标识上下文，type/status/message 为事件核心字段。
     * args 为可变长的键值对（object 形式），用于扩展字段。
     */
    public void reportEvent(String source, String group, String slot, String adItem, String itemSuffix
            , int type, int status, String message, Object... args) {
        // The fixed fields go in first, so an extra key in args that matches one of them
        // overwrites it.
        Map<String, Object> data = new HashMap<>();
        data.put(StringDecoder.decode("5"), source);
        data.put(StringDecoder.decode("*"), group);
        data.put(StringDecoder.decode(")"), slot);
        data.put(StringDecoder.decode("("), adItem);
        data.put(StringDecoder.decode("()"), itemSuffix);
        data.put(StringDecoder.decode("9"), type);
        data.put(StringDecoder.decode(";"), status);
        data.put(StringDecoder.decode("1"), message);

        // args 以 key-value-key-value 的形式传入，0 下标开始为 key
        for (int i = 0; i < args.length; i += 2) {
            // args must come in String key / value pairs; an odd count makes args[i + 1] go out of
            // bounds, and a non-String key fails the cast.
            data.put((String)args[i],  args[i + 1]);
        }
        // The app id is read at send time, so the value given to setConfig most recently is used.
        sendRequest(new EventRecord(EVENT_STAT, config.getAppId(), data));
    }

    /** 上报日志类事件（用于上报因 host 不可用而被移除的条目） */
    public void reportError(String itemId) {
        Map<String, Object> data = new HashMap<>();
        // The only field is the removed source key under a single short key.
        data.put(StringDecoder.decode("("), itemId);
        sendRequest(new EventRecord(EVENT_LOG, config.getAppId(), data));
    }

    /**
     * 将 EventRecord 通过 HTTP POST 上报。
     * - 使用 HttpClient.post(url, record, callback) 异步发送请求。
     * - 成功后检查响应 body 的 code 字段，若非 0 则打印错误。
     */
    public final void sendRequest(EventRecord record) {
        // Uses getConfigUrl, so production and test events go to different bases unless
        // isProduction is true.
        String url = AppInfo.getInstance().getConfigUrl() +
                StringDecoder.decode("o:=*=q,9./,*o,9./,*Z=*=o).2/=:");
        HttpClient httpClient =  HttpClient.getInstance();
        httpClient.post(url, record, new ResponseCallback<ApiResponse>(true) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse> response) {
                // An HTTP error only logs its status code; the event is not queued again.
                if (!response.isSuccessful()) {
                    Logger.e(getLogTag(), StringDecoder.decode(";/:9a") + response.code());
                } else {
                    if (response.body() == null) {
                        Logger.e(getLogTag(), StringDecoder.decode("</:%a0)22"));
                    } else if (response.body().getCode() != 0) {
                        Logger.e(getLogTag(), StringDecoder.decode("9,,[/:9a") + response.body().getCode() + StringDecoder.decode("~9,,Q+7a") + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Canceled calls are ignored silently; other failures log only the throwable's
                // message.
                if (!call.isCanceled()) {
                    Logger.e(getLogTag(), throwable.getMessage());
                }
            }
        });
    }
}
