package app.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The stages of one request, as {@link AsyncHttpRequest} drives them on its worker thread.
 */
public interface ResponseHandler {

    void onRequestStart();

    void preProcessResponse(ResponseHandler instance, HttpURLConnection connection);

    void handleResponse(HttpURLConnection connection) throws IOException;

    void postProcessResponse(ResponseHandler instance, HttpURLConnection connection);

    void onRequestFinish();

    /**
     * HttpClient.send also calls this, on its own thread, when the connection can't be set up.
     */
    void onFailure(Throwable error);

    void onCancel();
}
