/*
 * Sends POST requests as either a URL-encoded form or a JSON body, merging the shared default
 * params into each. send() opens and configures the connection on the caller's thread. It wraps
 * the connection in an AsyncHttpRequest and runs that on the cached pool. The returned Call shares
 * the request's cancelled flag, and the same Call is stored on the callback before the work
 * starts. If the connection can't even be set up, no work is queued and the callback fails
 * straight away.
 */
package app.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.json.JsonMapper;
import logging.Logger;

/**
 * Sends POST requests on a thread pool. The default params put here go with every request: into
 * the form of a {@link RequestParams} request, or into the JSON object of an object body.
 */
public class HttpClient {
    public static final String TAG = "HttpClient";

    public final Map<String, String> defaultParams = new LinkedHashMap<>();
    /**
     * A cached pool creates threads as requests need them and reuses idle ones, so concurrent
     * requests are not queued behind each other.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public boolean logEnabled = true;

    /**
     * The holder class is initialised only on the first getInstance() call, which creates the
     * shared client then.
     */
    public static class InstanceHolder {
        public static HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    public void put(String key, String value) {
        defaultParams.put(key, value);
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public <T> Call post(String url, RequestParams params, ResponseCallback<T> callback) {
        // Defaults go in first and request params overwrite them while keeping the key's first
        // position. Example: defaults {a=1, b=2} plus params {b=3, c=4} give "a=1&b=3&c=4".
        Map<String, String> form = new LinkedHashMap<>(defaultParams);
        form.putAll(params.params);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return send(url, "application/x-www-form-urlencoded", body.toString(), callback);
    }

    public <T> Call post(String url, Object body, ResponseCallback<T> callback) {
        JsonElement json = new JsonMapper().toJsonTree(body);
        // Only a JSON object gets the defaults; an array or primitive body is sent as serialised.
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
                // Fields already in the body win over a default with the same name.
                if (!object.has(entry.getKey())) {
                    object.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        return send(url, "application/json", json.toString(), callback);
    }

    public final <T> Call send(String url, String contentType, String body, ResponseCallback<T> callback) {
        if (logEnabled) {
            Logger.d(TAG, url + " " + body);
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Connect and read each time out after 15 seconds. The charset suffix matches the
            // UTF-8 bytes written for the body.
            connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
        } catch (Exception e) {
            // No connection to run: the request fails at once, on the callback's own thread.
            Call call = new Call(new AtomicBoolean());
            callback.call = call;
            callback.onFailure(e);
            return call;
        }
        AsyncHttpRequest request = new AsyncHttpRequest(connection, body.getBytes(StandardCharsets.UTF_8), callback);
        // The Call wraps the request's own flag, so cancel() on it is seen by the running request.
        Call call = new Call(request.cancelled);
        // Set before execute so the callback's onSuccess/onFailure can hand the caller the same
        // Call the caller got back.
        callback.call = call;
        executor.execute(request);
        return call;
    }
}
