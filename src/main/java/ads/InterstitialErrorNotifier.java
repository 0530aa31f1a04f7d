package ads;

// Posted to the UI thread when the interstitial reports an error and no retry is made.
public class InterstitialErrorNotifier implements Runnable {
    public final InterstitialAdListener outer;
    public final int errorCode;
    public final String errorMessage;

    /**
     * The message is the translated text, while the raw message goes to failure reporting.
     */
    public InterstitialErrorNotifier(InterstitialAdListener listener, int code, String message) {
        this.outer = listener;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        AdLoader.InterstitialCallback outerCallback = this.outer.callback;
        // Reached only when the retry conditions failed, so this is the final error for the
        // request.
        outerCallback.onError(this.outer.placementId, this.errorCode, this.errorMessage);
    }
}
