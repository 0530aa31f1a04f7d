package app.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;
import util.Preconditions;

/**
 * Runnable that sends one HttpURLConnection request and forwards each stage to a ResponseHandler.
 * It checks for cancellation between every stage so a cancelled request stops at the next
 * boundary.
 */
public class AsyncHttpRequest implements Runnable {

    public final AtomicBoolean cancelled = new AtomicBoolean();

    public HttpURLConnection connection;
    public byte[] body;
    public final ResponseHandler responseHandler;
    public boolean started;
    public boolean cancelSignaled;
    public volatile boolean done;

    public AsyncHttpRequest(HttpURLConnection connection, byte[] body, ResponseHandler responseHandler) {
        this.connection = Preconditions.checkNotNull(connection, "connection");
        this.body = body;
        this.responseHandler = Preconditions.checkNotNull(responseHandler, "responseHandler");
    }

    /**
     * Reading the flag also fires the cancel notification, so any cancellation check can be where
     * onCancel is delivered.
     */
    public boolean isCancelled() {
        final boolean cancelled = this.cancelled.get();
        if (cancelled) {
            notifyCancel();
        }
        return cancelled;
    }

    public boolean isFinished() {
        // A request counts as finished once it is cancelled, even if it never completed.
        return isCancelled() || done;
    }

    public final void makeRequest() throws IOException {
        if (isCancelled()) {
            return;
        }

        // Fill in the body
        if (body != null && body.length > 0) {
            // Fixed-length streaming sends the body without buffering it and requires writing
            // exactly body.length bytes. An empty or null body sends nothing.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body);
                os.flush();
            }
        }
        if (isCancelled()) {
            return;
        }

        // Pre-process the response
        responseHandler.preProcessResponse(responseHandler, connection);
        if (isCancelled()) {
            return;
        }

        // Handle the response
        responseHandler.handleResponse(connection);
        if (isCancelled()) {
            return;
        }

        responseHandler.postProcessResponse(responseHandler, connection);
    }

    public final synchronized void notifyCancel() {
        // onCancel fires at most once, and never after the request is done.
        if (done || !cancelled.get() || cancelSignaled) {
            return;
        }

        cancelSignaled = true;

        responseHandler.onCancel();
    }

    @Override
    public void run() {
        // 1. Check for cancellation before anything
        if (isCancelled()) {
            return;
        }

        // 2. Once we're sure the request hasn't been cancelled, do onStart
        if (!started) {
            started = true;
            onStart(this);
        }

        if (isCancelled()) {
            return;
        }

        // 3. notify the handler that the request starts
        responseHandler.onRequestStart();
        if (isCancelled()) {
            return;
        }

        // 4. make request
        try {
            makeRequest();
        } catch (Throwable e) {
            // Failures are passed to the handler only while the request is not cancelled. After
            // cancellation, interrupted I/O is expected and is not logged.
            if (!isCancelled()) {
                responseHandler.onFailure(e);
            } else if (!(e instanceof InterruptedIOException)) {
                Logger.e("AsyncHttpRequest", "makeRequest returned error", e);
            }
        }
        if (isCancelled()) {
            return;
        }

        // 5. notify the handler that the request finished
        responseHandler.onRequestFinish();
        if (isCancelled()) {
            return;
        }

        // 6. trigger onFinish
        onFinish(this);
        // done is set only after onFinish, so a cancellation during the earlier stages leaves done
        // false.
        done = true;
    }

    /**
     * Will be called once the request starts running. Used to initialize any internal state the {@link AsyncHttpRequest} might have.
     *
     * @param request The request object.
     */
    public void onStart(AsyncHttpRequest request) {
    }

    /**
     * Will be called after the request has finished.
     *
     * @param request The request object.
     */
    public void onFinish(AsyncHttpRequest request) {
    }

}
