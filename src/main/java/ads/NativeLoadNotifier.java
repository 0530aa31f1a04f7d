package ads;

// Posted to the UI thread on a successful native-ad load.
public class NativeLoadNotifier implements Runnable {
    public final NativeAdListener outer;

    /**
     * Holds the listener; run() relies on the caller having checked the callback.
     */
    public NativeLoadNotifier(NativeAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdLoad(this.outer.placementId);
    }
}
