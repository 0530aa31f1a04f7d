/*
 * Runnable example of the host side, which prints results instead of asserting them, so it fails
 * only on an exception. It registers the bm plug-in, starts the ad fixture, and wraps a fresh
 * activity as the page context. It then calls the agreement handlers before and after the user
 * agrees through the dialog's button, configures and shows the short-video plug-in, and finally
 * starts each bm screen with a "k_extra" fitting that screen, printing whether the screen closed
 * or is still showing.
 */
package com.lt.plugin;

import static ads.AdSdkFixture.run;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import ads.AdSdkFixture;
import com.lt.plugin.agreement.Agreement;
import com.lt.plugin.bm.Bm;
import com.lt.plugin.bm.CpaActivity;
import com.lt.plugin.bm.FeedVideoActivity;
import com.lt.plugin.bm.HVideoActivity;
import com.lt.plugin.bm.SplashActivity;
import com.lt.plugin.bmvideo.BmVideo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part: it registers the plug-ins, calls their handlers by name with a JSON message,
 * starts the bm screens with their "k_extra", and prints each result and event.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Parses the message into JSON, calls the named handler with a callback that prints code and
     * text, then idles the main looper so that posted results print before the next call.
     */
    static void call(Object plugin, String handler, String message, PluginContext context) throws Exception {
        PluginUtils.call(plugin, handler, new JSONObject(message), context,
                (code, text) -> System.out.println(handler + ": " + code + " " + text));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every plug-in event goes to this static receiver, which prints name, event and data.
        PluginEventSink.receiver = (name, event, data) -> System.out.println("event " + name + " " + event + " " + data);
        PluginUtils.register(app, new Bm(), false);
        AdSdkFixture.start(app);
        PluginContext page = new PluginContext(Robolectric.buildActivity(Activity.class).setup().get());

        Agreement agreement = new Agreement();
        // Before the user agrees, "agreed" reports that nothing was agreed; "agreement" then opens
        // the dialog whose agree button is clicked below.
        call(agreement, "agreed", "{}", page);
        call(agreement, "agreement", "{}", page);
        ShadowDialog.getLatestDialog().findViewById(com.lt.plugin.agreement.R.id.agree).performClick();
        call(agreement, "agreed", "{}", page);
        call(agreement, "userAgreement", "{}", page);
        call(agreement, "userPrivacy", "{}", page);

        BmVideo video = new BmVideo();
        PluginUtils.register(app, video, true);
        call(video, "config", "{\"app_id\": \"video-app\"}", page);
        call(video, "setUserId", "{\"user_id\": \"user-1\"}", page);
        call(video, "show", "{}", page);
        // show starts its screen from the application context, so the intent is read from the
        // application's shadow.
        System.out.println("show opened " + Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        for (Class<? extends Activity> screen : java.util.List.of(CpaActivity.class, FeedVideoActivity.class, HVideoActivity.class, SplashActivity.class)) {
            // CPA takes a landing URL, the splash takes a splash placement, HVideo takes an id
            // with no placement so that its error path runs, and the feed screen takes a video
            // placement.
            String extra = screen == CpaActivity.class ? "https://landing.example/cpa"
                    : screen == SplashActivity.class ? "splash_own" : screen == HVideoActivity.class ? "no-such-placement" : "video_gdt";
            Activity shown = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("k_extra", extra)).setup().get();
            run(500);
            System.out.println("started " + screen.getSimpleName() + " with " + extra + (shown.isFinishing() ? ", closed" : ", showing"));
        }
    }
}
