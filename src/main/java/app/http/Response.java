package app.http;

/**
 * A finished request: its HTTP status and the body parsed into T (null when it was not 2xx).
 */
public class Response<T> {
    public final int code;
    public final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    /**
     * Success means 200 to 299. The body can still be null then, when the reply was empty.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
