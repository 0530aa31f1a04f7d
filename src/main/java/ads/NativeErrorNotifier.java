package ads;

// Posted to the UI thread when the native ad fails to load.
public class NativeErrorNotifier implements Runnable {
    public final NativeAdListener outer;
    public final int errorCode;
    public final String errorMessage;

    /**
     * Keeps the code and message so the caller receives them on the UI thread.
     */
    public NativeErrorNotifier(NativeAdListener listener, int code, String message) {
        this.outer = listener;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        this.outer.callback.onError(this.outer.placementId, this.errorCode, this.errorMessage);
    }
}
