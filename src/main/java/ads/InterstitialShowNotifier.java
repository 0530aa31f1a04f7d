package ads;

// Posted to the UI thread on interstitial impression (ad shown on screen).
public class InterstitialShowNotifier implements Runnable {
    public final InterstitialAdListener outer;

    /**
     * Holds the listener whose callback and placement id are read when the impression is
     * delivered.
     */
    public InterstitialShowNotifier(InterstitialAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        // Non-null by the time this runs, since onAdShow posts only when the callback exists.
        AdLoader.InterstitialCallback outerCallback = this.outer.callback;
        outerCallback.onAdShow(this.outer.placementId);
    }
}
