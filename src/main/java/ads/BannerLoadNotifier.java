package ads;

// Posted to the UI thread on successful banner load.
public class BannerLoadNotifier implements Runnable {
    public final BannerAdListener outer;
    public final AdLoader.BannerAd ad;

    /**
     * Carries the loaded ad so the caller receives the exact instance.
     */
    public BannerLoadNotifier(BannerAdListener listener, AdLoader.BannerAd bannerAd) {
        this.outer = listener;
        this.ad = bannerAd;
    }

    @Override
    public void run() {
        // Ownership of the ad passes to the callback here.
        this.outer.callback.onAdLoad(this.outer.placementId, this.ad);
    }
}
