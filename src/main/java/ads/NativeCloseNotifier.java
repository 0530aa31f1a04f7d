package ads;

// Posted to the UI thread when the native ad is closed / dismissed.
public class NativeCloseNotifier implements Runnable {
    public final NativeAdListener outer;

    public NativeCloseNotifier(NativeAdListener listener) {
        // Holds the listener whose callback receives the close.
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdClose(this.outer.placementId);
    }
}
