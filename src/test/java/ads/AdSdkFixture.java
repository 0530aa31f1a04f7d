package ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import android.os.Looper;
import app.config.ConfigManager;
import app.util.Prefs;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the ad SDK on the config of the data file, as the app would after an earlier fetch. */
public final class AdSdkFixture {
    /**
     * This is the id that the config cache key and the bridge test's getAppId both rest on.
     */
    public static final String APP_ID = "demo-app";

    private AdSdkFixture() {
    }

    /** Puts the data file's config in the SDK's cache, as an earlier fetch would have left it. */
    public static void cacheConfig(Context context) throws Exception {
        cacheConfig(context, APP_ID);
    }

    public static void cacheConfig(Context context, String appId) throws Exception {
        // This is a file URL of the test resource folder. It replaces "{res}" in the config so the
        // ads' images load from disk.
        String res = "file://" + new File(AdSdkFixture.class.getResource("/adsdk/ad.png").toURI()).getParent() + "/";
        Prefs.put(context, ConfigManager.CONFIG_CACHE_KEY + appId + "-", read("remote_config.json").replace("{res}", res));
        Prefs.put(context, ConfigManager.APP_CONFIG_CACHE_KEY, read("app_config.json"));
    }

    static String read(String name) throws Exception {
        // A missing resource gives a null stream, and readAllBytes then throws
        // NullPointerException.
        try (InputStream in = AdSdkFixture.class.getResourceAsStream("/adsdk/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The SDK as a new process has it before its config loads: no sources, no request in flight. */
    public static void reset() throws Exception {
        // Fields are reset by reflection because the singleton outlives each test in the same
        // process.
        AdLoader loader = AdLoader.getInstance();
        set(loader, "initStatus", 0);
        set(loader, "lastRequestTime", 0L);
        set(loader, "requestPending", false);
        ((Map<?, ?>) get(loader, "adLoaders")).clear();
        ((List<?>) get(loader, "pendingInitCallbacks")).clear();
        ConfigManager cm = ConfigManager.getInstance();
        cm.config = null;
        cm.appConfig = null;
        cm.configReady = false;
        cm.appConfigReady = false;
        cm.lastTriggerTimes.clear();
    }

    /** Lets a reward request pass the SDK's 5-second and in-flight guards, as if time had passed. */
    public static void forgetLastRewardRequest() throws Exception {
        set(AdLoader.getInstance(), "lastRequestTime", 0L);
        set(AdLoader.getInstance(), "requestPending", false);
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class. A field declared in a superclass
        // throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static AdConfiguration settings() {
        return new AdConfiguration.Builder().setAppId(APP_ID).setUserId("user-1").build();
    }

    /** A fresh SDK on the cached config, initialised as the app does it. */
    public static void start(Context context) throws Exception {
        reset();
        cacheConfig(context);
        // The init callback's calls go to a list that nothing reads.
        AdLoader.getInstance().initialize(context, settings(), recorder(AdLoader.InitCallback.class, new ArrayList<>()));
        run(100);
    }

    /** Draws the activity's screen at 480x800 and writes it as a PNG. */
    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force 480x800 whatever size the window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** Runs the main looper's clock 100 ms at a time until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 rounds, each sleeping 50 ms so other threads can progress. The
        // check after the loop turns a timeout into an AssertionError.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            run(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper through the given span of its clock, letting other threads answer. */
    public static void run(long millis) throws InterruptedException {
        // This idles millis / 50 + 1 steps of 50 ms: run(100) advances 150 ms of clock, and run(0)
        // advances 50 ms.
        for (long t = 0; t <= millis; t += 50) {
            // The short sleep gives background threads a chance to post their results before the
            // looper idles.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A listener of the given type that writes each call as "method arg, arg" into calls. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered here, so they are never recorded as
            // listener calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            List<String> names = new ArrayList<>();
            if (args != null) {
                for (Object arg : args) {
                    // A list is recorded as its size, e.g. five ads give "list5".
                    names.add(arg instanceof List ? "list" + ((List<?>) arg).size() : String.valueOf(arg));
                }
            }
            // A call with no arguments has null args and records just the name, e.g. "onAdShow"
            // with no trailing space.
            calls.add((method.getName() + " " + String.join(", ", names)).trim());
            // Returning null throws NullPointerException for a primitive return type, so this only
            // suits listeners whose methods return void or an object.
            return null;
        });
    }

    /** The method names of the recorded calls, in order. */
    public static List<String> names(List<String> calls) {
        List<String> names = new ArrayList<>();
        for (String call : calls) {
            // The method name is everything before the first space.
            names.add(call.split(" ")[0]);
        }
        return names;
    }
}
