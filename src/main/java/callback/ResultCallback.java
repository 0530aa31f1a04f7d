package callback;

/**
 * Answers a web page's call on the ad bridge: onSuccess for each event, onFailure for the last.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    /**
     * Takes a T like onSuccess, not an error, and marks the last event.
     */
    void onFailure(T result);
}
