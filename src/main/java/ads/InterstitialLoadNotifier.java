package ads;

// Posted to the UI thread on interstitial successful load.
public class InterstitialLoadNotifier implements Runnable {
    public final InterstitialAdListener outer;

    /**
     * Keeps the listener so run() reads its callback and placement id on the UI thread; the
     * callback is never null-checked here.
     */
    public InterstitialLoadNotifier(InterstitialAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        // The listener posts this only after checking the callback is non-null.
        AdLoader.InterstitialCallback outerCallback = this.outer.callback;
        outerCallback.onAdLoad(this.outer.placementId);
    }
}
