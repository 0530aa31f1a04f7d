package ads;

// Posted to the UI thread when the user earns a reward (after server verification, if enabled).
public class RewardedRewardNotifier implements Runnable {
    public final RewardedRewardTask task;

    /**
     * Reaches the listener through the task that posted this notifier.
     */
    public RewardedRewardNotifier(RewardedRewardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RewardedAdListener outer = this.task.outer;
        AdLoader.RewardVideoListener outerCallback = outer.callback;
        // Delivered on the UI thread; RewardedRewardTask checked the callback and activity before
        // posting.
        outerCallback.onReward(outer.placementId);
    }
}
