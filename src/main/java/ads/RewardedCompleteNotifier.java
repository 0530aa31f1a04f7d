package ads;

// Posted to the UI thread when the rewarded video finished playing.
public class RewardedCompleteNotifier implements Runnable {
    public final RewardedAdListener outer;

    public RewardedCompleteNotifier(RewardedAdListener listener) {
        // Holds the listener whose callback gets the completion.
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onVideoComplete(this.outer.placementId);
    }
}
