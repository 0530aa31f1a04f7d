package ads;

// Posted to the UI thread on banner impression (shown on screen).
public class BannerShowNotifier implements Runnable {
    public final BannerAdListener outer;

    /**
     * Holds the listener; the callback was checked before posting.
     */
    public BannerShowNotifier(BannerAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdShow(this.outer.placementId);
    }
}
