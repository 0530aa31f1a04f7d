/*
 * Turns the raw stages of a request into typed onSuccess/onFailure calls. The type argument T is
 * read by reflection from the subclass. On the worker thread, handleResponse reads and parses a
 * 2xx body into the response field. postProcessResponse then hands that response to onSuccess
 * through deliver(). Failures and cancellation arrive through onFailure(Throwable), which also
 * goes through deliver(). deliver() runs the result on the handler's looper, or inline on the
 * worker thread when there is no handler.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import app.json.JsonMapper;

/**
 * Receives a request's result with its body parsed from JSON into T, the type argument of the
 * subclass. Results arrive on the given looper, or on the request's own thread when it was built
 * with usePoolThread. A cancelled request ends in onFailure with the call marked cancelled.
 */
public abstract class ResponseCallback<T> implements ResponseHandler {
    public final Handler handler;
    public final Type type;
    public Call call;
    public Response<T> response;

    public ResponseCallback(Looper looper) {
        this.handler = new Handler(looper);
        // Requires a direct anonymous or named subclass with a concrete type argument. Example:
        // new ResponseCallback<ApiResponse<String>>(looper) {} yields ApiResponse<String>. A
        // subclass whose superclass type isn't parameterised fails this cast.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public ResponseCallback(boolean usePoolThread) {
        // usePoolThread leaves the handler null, so results run on the worker thread. Otherwise
        // they post to the calling thread's looper, falling back to the main looper on a thread
        // without one.
        this.handler = usePoolThread ? null : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(Call call, Response<T> response);

    public abstract void onFailure(Call call, Throwable throwable);

    @Override
    public void onRequestStart() {
    }

    @Override
    public void preProcessResponse(ResponseHandler instance, HttpURLConnection connection) {
    }

    @Override
    public void handleResponse(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        T body = null;
        // For a non-2xx status the stream is not read and body stays null, but the response is
        // still delivered through onSuccess with that code.
        if (code >= 200 && code < 300) {
            String json = read(connection.getInputStream());
            // An empty 2xx body gives a null body rather than a parse of "".
            body = json.isEmpty() ? null : new JsonMapper().<T>fromJson(json, type);
        }
        response = new Response<>(code, body);
    }

    @Override
    public void postProcessResponse(ResponseHandler instance, HttpURLConnection connection) {
        // Copies the field into a final local so the posted runnable delivers this request's
        // response even if it runs later.
        final Response<T> result = response;
        deliver(new Runnable() {
            @Override
            public void run() {
                // onSuccess means the exchange completed, not that the status was 2xx; receivers
                // check response.isSuccessful().
                onSuccess(call, result);
            }
        });
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onFailure(final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(call, error);
            }
        });
    }

    @Override
    public void onCancel() {
        // Cancellation is reported as a failure with an IOException whose message is "Canceled".
        onFailure(new IOException("Canceled"));
    }

    public final void deliver(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[2048];
        int n;
        try {
            // Copies in 2048-byte chunks until end of stream, closes the stream even if a read
            // throws, and decodes the bytes as UTF-8.
            while ((n = in.read(buff)) != -1) {
                out.write(buff, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
