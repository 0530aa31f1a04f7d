package ads;

// Posted to the UI thread on rewarded video click.
public class RewardedClickNotifier implements Runnable {
    public final RewardedAdListener outer;

    public RewardedClickNotifier(RewardedAdListener listener) {
        // Holds the listener; the callback was checked before posting.
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onAdClick(this.outer.placementId);
    }
}
