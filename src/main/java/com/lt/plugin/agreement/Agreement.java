/*
 * Plugin handler for a consent dialog covering the user agreement and privacy policy, plus a web
 * dialog that shows the matching local HTML page. agreement shows the consent dialog and answers
 * once the user agrees, while agreed answers from the stored flag. Links in the consent text are
 * rebuilt as click spans that open the web dialog. The two dialog fields are shared state:
 * agreementDialog blocks a second consent dialog until a button clears it, and webDialog is read
 * by the web dialog's own show and done listeners.
 */
package com.lt.plugin.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginContext;
import com.lt.plugin.PluginHandler;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.ValueCallback;

import java.util.Locale;

import org.json.JSONObject;

public class Agreement implements PluginHandler {

    /**
     * agreementDialog is non-null while a consent dialog exists; webDialog holds the latest web
     * dialog and is overwritten by each showWebPage call.
     */
    private MaterialDialog agreementDialog, webDialog;

    public void userAgreement(JSONObject msg, PluginContext context, PluginCallback callback) {
        showWebPage(context, true);
    }

    public void userPrivacy(JSONObject msg, PluginContext context, final PluginCallback callback) {
        showWebPage(context, false);
    }

    public void agreement(JSONObject msg, PluginContext context, final PluginCallback callback) {
        showAgreementDialog(context, new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean agree) {
                // The dialog only calls back with true, because refusing exits the process, so
                // this answers 0.
                PluginUtils.sendResult(agree ? 0 : 1, "", callback);
            }
        });
    }

    public void agreed(JSONObject msg, PluginContext context, PluginCallback callback) {
        // Reads the flag that showAgreementDialog stores through setAgreed when the user agrees.
        boolean agree = PluginUtils.isAgreed(context);
        PluginUtils.sendResult(agree ? 0 : 1, "", callback);
    }

    /**
     * Synchronized together with the null check, so a second call while a consent dialog exists
     * returns at once, without showing anything or calling its callback.
     */
    @Override
    public synchronized void showAgreementDialog(final Context context, final ValueCallback<Boolean> callback) {
        if (agreementDialog != null)
            return;

        View contentView = View.inflate(context, R.layout.plugin_ag, null);
        TextView contentText = contentView.findViewById(R.id.content);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        String appName = context.getString(R.string.app_name);
        // The app name fills both placeholders of the content string.
        String content = context.getString(R.string.plugin_ag_content, appName, appName);
        // The flags overload of fromHtml is only available from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24)
            contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        else
            contentText.setText(Html.fromHtml(content));

        // Replace the link spans with spans that open the matching page in a dialog
        CharSequence t = contentText.getText();
        if (t instanceof Spannable) {
            int end = t.length();
            Spannable sp = (Spannable) t;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(t);
            // clearSpans drops every span, including any other HTML formatting, so only the link
            // ranges get spans back below.
            style.clearSpans();

            for (final URLSpan span : urls) {
                CallbackSpan clickSpan = new CallbackSpan(new CallbackSpan.ClickCallback() {
                    @Override
                    public void onSpanClick(View widget) {
                        showWebPage(context, "agreement://".equals(span.getURL()));
                    }
                });
                // Offsets come from the original spannable, which has the same text as the
                // builder, so they line up.
                style.setSpan(clickSpan, sp.getSpanStart(span), sp.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(style);
        }

        // customView with true wraps the content in a scroll view, so long consent text can
        // scroll.
        agreementDialog = new MaterialDialog.Builder(context)
                .ʻ(false)
                .ʼ(false)
                .customView(contentView, true)
                .ʻ();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementDialog != null && agreementDialog.isShowing())
                    agreementDialog.dismiss();
                // Clearing the field lets a later call show the dialog again.
                agreementDialog = null;
                // Refusing ends the whole process with exit code 0, and the callback is never
                // called.
                if (v.getId() == R.id.refuse)
                    System.exit(0);
                else {
                    // The flag is stored before the callback runs, so a later agreed call sees it.
                    PluginUtils.setAgreed(context, true);
                    if (callback != null)
                        callback.onValue(true);
                }
            }
        };
        contentView.findViewById(R.id.refuse).setOnClickListener(l);
        contentView.findViewById(R.id.agree).setOnClickListener(l);
        agreementDialog.show();
    }

    private void showWebPage(final Context context, boolean user) {
        View view = View.inflate(context, R.layout.plugin_ag_content, null);
        WebView webView = view.findViewById(R.id.web);
        webView.loadUrl("file:///android_asset/" + (user ? "agreement" : "privacy") + getLanguageSuffix(context) + ".html");
        // customView with false leaves scrolling to the WebView itself.
        webDialog = new MaterialDialog.Builder(context)
                .ʻ(false)
                .ʼ(false)
                .customView(view, false)
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The field is assigned from the builder before show() runs, so it is set
                        // by the time this listener fires.
                        Window window = webDialog.getWindow();
                        if (window == null) return;
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params = window.getAttributes();
                        WindowManager wm = window.getWindowManager();
                        if (wm != null) {
                            Display display = wm.getDefaultDisplay();
                            Point point = new Point();
                            display.getSize(point);
                            // For example, a 2000 px tall display gives a dialog 1700 px high,
                            // pinned to the bottom at full width.
                            if (point.y > 0) params.height = (int) (0.85 * point.y);
                        }
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);
                    }
                })
                .ʻ();
        view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
                webDialog = null;
            }
        });
        webDialog.show();
    }

    /**
     * Returns "-zh" for Chinese with country CN, "-zh-tw" for Chinese with any other or empty
     * country, and "" for a null locale, an empty language or any other language.
     */
    private String getLanguageSuffix(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null)
            return "";
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language))
            return "";
        if (language.startsWith("zh"))
            return "CN".equals(locale.getCountry()) ? "-zh" : "-zh-tw";
        return "";
    }

    /**
     * ClickableSpan that forwards clicks to its callback and ignores clicks when the callback is
     * null.
     */
    private static class CallbackSpan extends ClickableSpan {

        private ClickCallback callback;

        public CallbackSpan(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null)
                callback.onSpanClick(widget);
        }

        public interface ClickCallback {

            void onSpanClick(View widget);

        }

    }

}
