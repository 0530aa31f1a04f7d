package ads;

// Posted to the UI thread when the banner fails to load.
public class BannerErrorNotifier implements Runnable {
    public final BannerAdListener outer;
    public final int errorCode;
    public final String errorMessage;

    /**
     * The message is translated; the raw one went to failure reporting.
     */
    public BannerErrorNotifier(BannerAdListener listener, int code, String message) {
        this.outer = listener;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        // Banners never retry, so this is the only error the caller gets.
        this.outer.callback.onError(this.outer.placementId, this.errorCode, this.errorMessage);
    }
}
