package ads;

// Posted to the UI thread on native-ad click.
public class NativeClickNotifier implements Runnable {
    public final NativeAdListener outer;

    public NativeClickNotifier(NativeAdListener listener) {
        // Holds the listener; the callback was checked before posting.
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdClick(this.outer.placementId);
    }
}
