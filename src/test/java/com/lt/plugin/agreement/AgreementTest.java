/*
 * Tests the agreement plug-in through PluginUtils.call, each call using a page context wrapped
 * around a freshly built activity. It covers the agreement dialog's text and its two links, the
 * codes sent back before and after agreeing, the process exit with status 0 on refusal, and the
 * asset page chosen for the locale by both the handlers and the links. Each test gets a new
 * Agreement and a new results list, and the callback keeps only the code of each answer.
 */
package com.lt.plugin.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;
import com.lt.plugin.PluginUtils;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    final Agreement agreement = new Agreement();
    final List<Integer> results = new ArrayList<>();
    final PluginCallback callback = (code, message) -> results.add(code);

    PluginContext host() {
        // A fresh activity each time, so that dialogs from earlier calls do not belong to this
        // context.
        return new PluginContext(Robolectric.buildActivity(Activity.class).setup().get());
    }

    void call(String handler, PluginContext context) throws Exception {
        PluginUtils.call(agreement, handler, new JSONObject(), context, callback);
        // Idles the main looper so that the dialog and any posted answer exist before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String pageOf(Dialog dialog) {
        // Reads the URL last loaded into the dialog's WebView with id web.
        return shadowOf((WebView) dialog.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void agreeingSavesTheFlagAndAnswersZeroOnce() throws Exception {
        PluginContext context = host();
        call("agreed", context);
        call("agreement", context);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        String text = content.getText().toString();
        // The app's name, twice.
        assertTrue(text, text.indexOf("app_shop") >= 0 && text.lastIndexOf("app_shop") > text.indexOf("app_shop"));
        // Exactly two clickable spans; a later test shows the first opens the agreement and the
        // second the privacy page.
        assertEquals(2, ((Spanned) content.getText()).getSpans(0, text.length(), ClickableSpan.class).length);
        // A second call while the dialog is open shows nothing.
        call("agreement", context);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Agreeing answers the pending "agreement" call with 0 and closes the dialog; the later
        // "agreed" also answers 0. With the first "agreed" answering 1, results are [1, 0, 0], and
        // the second "agreement" call adds nothing.
        dialog.findViewById(R.id.agree).performClick();
        call("agreed", context);
        assertEquals(List.of(1, 0, 0), results);
        assertFalse(dialog.isShowing());
        assertTrue(PluginUtils.isAgreed(context));
    }

    @Test
    public void refusingEndsTheProcess() throws Exception {
        PluginContext context = host();
        call("agreement", context);
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // checkExit records the exit status and throws, so System.exit returns control to the
        // test; the empty checkPermission allows every other check, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so a failure here cannot leave the exit trap in place for other
            // tests.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        // Refusing sends no answer to the callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void pagesOpenForTheLocaleFromTheHandlersAndTheLinks() throws Exception {
        call("userAgreement", host());
        Dialog page = ShadowDialog.getLatestDialog();
        // Under the default locale the page name has no language suffix.
        assertEquals("file:///android_asset/agreement.html", pageOf(page));
        page.findViewById(R.id.done).performClick();
        assertFalse(page.isShowing());

        // Later configurations use this locale: zh-rCN selects the "-zh" page, and zh-rTW the
        // "-zh-tw" page.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        call("userPrivacy", host());
        assertEquals("file:///android_asset/privacy-zh.html", pageOf(ShadowDialog.getLatestDialog()));

        RuntimeEnvironment.setQualifiers("zh-rTW");
        PluginContext context = host();
        call("agreement", context);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Each link opens a new page dialog; the first link opens the agreement, the second the
        // privacy page.
        links[0].onClick(content);
        assertEquals("file:///android_asset/agreement-zh-tw.html", pageOf(ShadowDialog.getLatestDialog()));
        links[1].onClick(content);
        assertEquals("file:///android_asset/privacy-zh-tw.html", pageOf(ShadowDialog.getLatestDialog()));
    }
}
