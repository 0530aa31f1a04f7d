/*
 * Stand-in for a JS-bridge library, which can't be had here: written from AdWebBridge's methods.
 * A web view hands a Java method only strings, numbers and booleans; this bridge takes a page's
 * call as text and calls the Java object's @JavascriptInterface method of that name with the
 * Object (and the ResultCallback) that it takes.
 */
package jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

import callback.ResultCallback;

/**
 * The one entry that a page calls: call(method, its argument as JSON text, a page function's
 * name). A method's own value comes back as text; the results of a method that answers later go
 * to the page's function, as function(result, true) on success and function(result, false) on
 * failure.
 */
public class JsBridge {
    private final WebView webView;
    private final Object target;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView, Object target) {
        this.webView = webView;
        this.target = target;
    }

    @JavascriptInterface
    public String call(String method, String json, String function) {
        Object arg = parse(json);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            try {
                Object result = m.getParameterTypes().length == 2
                        ? m.invoke(target, arg, answer(function))
                        : m.invoke(target, arg);
                return result == null ? null : String.valueOf(result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(method, e);
            }
        }
        return null;
    }

    /** A JSON object, an array or a plain value; text that isn't JSON is taken as it is. */
    static Object parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    private ResultCallback<Object> answer(final String function) {
        return new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                send(function, result, true);
            }

            @Override
            public void onFailure(Object result) {
                send(function, result, false);
            }
        };
    }

    private void send(String function, Object result, boolean success) {
        if (function == null || function.isEmpty()) {
            return;
        }
        final String script = function + "(" + result + ", " + success + ")";
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
