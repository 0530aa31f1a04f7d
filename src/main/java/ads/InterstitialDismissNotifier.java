package ads;

// Posted to the UI thread on interstitial close / dismiss.
public class InterstitialDismissNotifier implements Runnable {
    public final InterstitialAdListener outer;

    /**
     * Holds the listener; run() relies on the caller having checked the callback.
     */
    public InterstitialDismissNotifier(InterstitialAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        // The close is delivered even if no load or show was reported first.
        this.outer.callback.onAdDismiss(this.outer.placementId);
    }
}
