package ads;

// Posted to the UI thread on banner click.
public class BannerClickNotifier implements Runnable {
    public final BannerAdListener outer;

    /**
     * Holds the listener; the callback was checked before posting.
     */
    public BannerClickNotifier(BannerAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdClick(this.outer.placementId);
    }
}
