package app.model;

/**
 * The server's reply: code 0 for success, a message otherwise, and the data.
 */
public class ApiResponse<T> {
    /**
     * A reply without code reads as 0, the success code.
     */
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
