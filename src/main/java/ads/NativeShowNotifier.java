package ads;

// Posted to the UI thread on native-ad impression (shown on screen).
public class NativeShowNotifier implements Runnable {
    public final NativeAdListener outer;

    public NativeShowNotifier(NativeAdListener listener) {
        // Holds the listener whose callback receives the impression.
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdShow(this.outer.placementId);
    }
}
