/*
 * Starts SDK setup as a background task that runs only when the config is non-null and the app
 * data directory exists, and that skips processes whose command line contains a colon or differs
 * from the package name; an empty command line passes this check. The task stores the privacy
 * switch, calls W.a, sets flags, gives the client its keys, then sets mode 1, hands over the
 * config and starts the client. Any Throwable, whether from scheduling or from the task, is logged
 * and reported with its message under "e" and "HI" under "l".
 */
package app.init;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.weapon.jni.W;

import java.util.HashMap;
import java.util.Map;

import app.support.ProcessUtils;
import app.support.ExceptionLogger;
import app.support.SdkStore;
import app.support.SdkClient;
import app.support.TaskExecutor;
import config.SdkConfig;

/**
 * <pre>
 *     <p>
 *         Desc   : 初始化引导类
 *     </p>
 * </pre>
 */
public class SdkInitializer {
    /**
     * Returns its argument unchanged, and the call below discards the result.
     */
    public static Context wrapContext(Context context) {
        return context;
    }


    /**
     * Returns at once, so callers learn nothing of success or failure; a null config is checked
     * only inside the task, which still gets scheduled.
     */
    public static void initSdk(final Context context, final SdkConfig config, final String app) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (config == null) {
                            return;
                        }

                        final String cmdline = ProcessUtils.getProcessCmdline(android.os.Process.myPid());
                        if (!TextUtils.isEmpty(cmdline)) {
                            // A colon in the name is how Android marks a secondary process of the
                            // app.
                            if (cmdline.contains(":")) {
                                return;
                            }
                            if (!cmdline.equals(context.getPackageName())) {
                                return;
                            }
                        }
                        if (!context.getFilesDir().getParentFile().exists()) {
                            return;
                        }

                        SdkInitializer.wrapContext(context);
                        SdkStore sdkStore = new SdkStore(context);
                        //保存隐私策略开关信息
                        sdkStore.put("a1_p_s_p_s", config.getPrivacySwitch());
                        W.a(context);

                        sdkStore.setFlags(new int[]{0});

                        SdkClient client = SdkClient.getInstance(context);

                        if (client == null) {
                            return;
                        }

                        // Config keys are used only when both are non-empty; otherwise the stored
                        // pair is used only if it has exactly two non-null entries, and if not, no
                        // keys are set but startup still continues.
                        if (!TextUtils.isEmpty(config.getAppKey()) && !TextUtils.isEmpty(config.getSecKey())) {
                            //设置全局秘钥
                            client.setKeys(config.getAppKey(), config.getSecKey());
                        } else {
                            final String[] appkeys = ExceptionLogger.readKeys(context);
                            if (appkeys != null && appkeys.length == 2 && appkeys[0] != null && appkeys[1] != null) {
                                //设置全局秘钥
                                client.setKeys(appkeys[0], appkeys[1]);
                            }
                        }
                        SdkClient.setMode(1);
                        client.setConfig(config);
                        client.start();
                    } catch (Throwable t) {
                        ExceptionLogger.log(t);
                        final Map<String, String> mapx = new HashMap<>();
                        // getMessage may return null, which HashMap stores as a value.
                        mapx.put("e", t.getMessage());
                        mapx.put("l", "HI");
                        ExceptionLogger.report(context, "1002001", mapx);
                    }
                }
            });
        } catch (Throwable t) {
            ExceptionLogger.log(t);
            final Map<String, String> mapx = new HashMap<>();
            mapx.put("e", t.getMessage());
            mapx.put("l", "HI");
            ExceptionLogger.report(context, "1002001", mapx);
        }
    }
}
