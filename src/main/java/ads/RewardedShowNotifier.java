package ads;

// Posted to the UI thread on rewarded video impression (ad shown on screen).
public class RewardedShowNotifier implements Runnable {
    public final RewardedAdListener outer;

    /**
     * Holds the listener; the callback was checked before posting.
     */
    public RewardedShowNotifier(RewardedAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdShow(this.outer.placementId);
    }
}
