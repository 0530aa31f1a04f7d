package ads;

// Posted to the UI thread on rewarded video successful load.
public class RewardedLoadNotifier implements Runnable {
    public final RewardedAdListener outer;

    /**
     * Holds the listener; run() does not check the callback, the caller does.
     */
    public RewardedLoadNotifier(RewardedAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdLoad(this.outer.placementId);
    }
}
