/*
 * Holds one shared set of environment settings and base URLs, filled in by initialize. initialize
 * stores the configuration and registers default parameters on the shared HttpClient: app id,
 * device id, a fixed SDK version string, OS type, API level, and the host app's version when
 * package info can be read. It then decrypts a suffix from assets using the app id and prepends
 * four different prefixes to it. The getters choose between the production base and a
 * non-production base using env.isProduction(), so initialize must run before any getter, or env
 * is still null.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import ads.AdConfiguration;
import app.http.HttpClient;

import support.crypto.CryptoUtil;
import util.DeviceUtil;
import app.util.PackageUtil;
import util.StringDecoder;

/**
 * 该类保存 SDK 初始化时所需的基础信息并负责生成不同环境下的资源 URL。
 * 主要职责：
 * 1. 在 initialize 中接收并保存环境配置（ConfigEnv）。
 * 2. 读取 app 包信息并把 appId/版本/设备信息等放到 HttpClient 的默认参数中，方便后续请求复用。
 * 3. 组合生产/测试/静态资源的基础 URL，并提供获取上报、图片、配置用的路径。
 */
public class AppInfo {
    /**
     * Set only by initialize; the three URL getters dereference it.
     */
    public AdConfiguration env;
    public String prodBaseUrl;
    public String testBaseUrl;
    public String imageBaseUrl;
    public String staticBaseUrl;

    public static class InstanceHolder {
        public static AppInfo instance = new AppInfo();

        public static AppInfo getInstance() {
            return instance;
        }
    }

    public AppInfo() {
    }

    public static AppInfo getInstance() {
        return AppInfo.InstanceHolder.getInstance();
    }

    /**
     * 初始化应用信息，把 env 保存并初始化一些常用的 HttpClient 默认参数。
     *
     * @param env     应用侧传入的环境配置（包含 appId 等）
     */
    public void initialize(Context context, AdConfiguration env) {
        this.env = env;

        // 把 appId、设备信息、应用版本等加入默认请求参数，后续所有请求都会自动带上
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.put(StringDecoder.decode("=..U:"), this.env.getAppId());
        httpClient.put(StringDecoder.decode(":9(5;9U:"), DeviceUtil.getDeviceId(context));
        // A fixed literal, sent unchanged regardless of the host app.
        httpClient.put(StringDecoder.decode("=..H9,+5/0"), "2.6.8(114)");
        httpClient.put(StringDecoder.decode("/+J%.9"), StringDecoder.decode("=0:,/5:"));
        httpClient.put(StringDecoder.decode("/+H9,+5/0"), String.valueOf(Build.VERSION.SDK_INT));

        PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        if (packageInfo != null) {
            // Formatted as versionName followed by versionCode in parentheses, e.g. "1.4" and 14
            // become "1.4(14)"; this is skipped when PackageUtil returns null.
            httpClient.put(StringDecoder.decode("6/+*H9,+5/0"),
                    packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        }
        // 关闭框架内部日志
        httpClient.setLogEnabled(false);

        // 从 assets 中解密得到域名后缀，再拼装不同环境的基础 URL
        String url = CryptoUtil.decryptAsset(this.env.getAppId(), context.getResources().getAssets());
        // All four bases share the same decrypted suffix and differ only in their prefix.
        prodBaseUrl = StringDecoder.decode("6**.doo=.5q-=l") + url;
        testBaseUrl = StringDecoder.decode("6**.+doo:,") + url;
        imageBaseUrl = StringDecoder.decode("6**.+doo+") + url;
        staticBaseUrl = StringDecoder.decode("6**.+doo;:0") + url;
    }

    /** 根据是否生产环境返回统计上报使用的基础 URL */
    public String getConfigUrl() {
        // In production all three getters return the same prodBaseUrl.
        return env.isProduction() ? prodBaseUrl : testBaseUrl;
    }

    /** 返回素材/图片等静态资源的基础 URL（生产/测试不同） */
    public String getImageUrl() {
        return env.isProduction() ? prodBaseUrl : imageBaseUrl;
    }

    /** 返回用于拉取远程配置的基础 URL（生产/测试不同） */
    public String getStaticUrl() {
        return env.isProduction() ? prodBaseUrl : staticBaseUrl;
    }
}
