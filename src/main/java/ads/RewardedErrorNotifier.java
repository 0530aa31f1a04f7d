package ads;

// Posted to the UI thread when the rewarded video reports an error and no retry is made.
public class RewardedErrorNotifier implements Runnable {
    public final RewardedAdListener outer;
    public final int errorCode;
    public final String errorMessage;

    /**
     * The message is already translated; the raw one was reported by the listener.
     */
    public RewardedErrorNotifier(RewardedAdListener listener, int code, String message) {
        this.outer = listener;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        // Sent only after retries are exhausted or not allowed.
        this.outer.callback.onError(this.outer.placementId, this.errorCode, this.errorMessage);
    }
}
