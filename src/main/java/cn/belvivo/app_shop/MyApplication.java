/*
 * Sets up the Baidu map SDK and the ad loader when the process starts. It then tracks how many
 * activities are started so it can tell when the app goes to the background and comes back. On
 * return after at least the timeout, it opens SplashActivity over whichever activity is being
 * started.
 */
package cn.belvivo.app_shop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.SDKInitializer;
import com.lt.plugin.bm.SplashActivity;

import ads.AdConfiguration;
import ads.AdLoader;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {
    private static final String APP_KEY = "YOUR_MEDIA_ID";

    // 监听App退后台超时的时长（毫秒）：3分钟
    private static final long SPLASH_TIMEOUT_MS = 3 * 60 * 1000L;

    /**
     * 监听App进退后台，进前台闪屏超时则重新开启闪屏页
     */
    private void watchBackgroundTimeout(final long timeoutMs){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int activityStartCount = 0;
            // Starts at 0, so the very first activity start in the process also meets the timeout
            // test.
            private long stopTime = 0;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The check uses the count before the increment, so only the move from zero
                // started activities (background to foreground) qualifies. Example: stopped at
                // 1,000,000 ms and started at 1,200,000 ms gives 200,000 ≥ 180,000, so the splash
                // opens.
                if (activityStartCount++ == 0 && System.currentTimeMillis() - stopTime >= timeoutMs){
                    // Skipped when the activity coming forward is already the splash, so it is not
                    // stacked on itself.
                    if (!(activity instanceof SplashActivity)) {
                        Intent intent = new Intent(activity, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(intent);
                    }
                }
            }
            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Reaching zero means no activity is visible, so the background period starts now.
                if (--activityStartCount == 0){
                    stopTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        AdLoader.getInstance().initialize(
                getApplicationContext(),
                new AdConfiguration.Builder()
                        // 输入媒体id
                        .setAppId(APP_KEY)
                        .setUserAuthorized(false)
                        .build(),
                null
        );
        // Registered in onCreate, before any activity exists, so every start and stop is counted
        // and the counter stays balanced.
        watchBackgroundTimeout(SPLASH_TIMEOUT_MS);
    }
}
