package ads;

// Posted to the UI thread on interstitial click.
public class InterstitialClickNotifier implements Runnable {
    public final InterstitialAdListener outer;

    /**
     * Holds the listener; run() relies on the caller having checked the callback.
     */
    public InterstitialClickNotifier(InterstitialAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        // Forwards the click with the original placement id, not a retry id.
        this.outer.callback.onAdClick(this.outer.placementId);
    }
}
