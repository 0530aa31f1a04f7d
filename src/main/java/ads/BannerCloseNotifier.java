package ads;

// Posted to the UI thread when the banner is closed / removed.
public class BannerCloseNotifier implements Runnable {
    public final BannerAdListener outer;

    /**
     * Holds the listener; the callback was checked before posting.
     */
    public BannerCloseNotifier(BannerAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdClose(this.outer.placementId);
    }
}
