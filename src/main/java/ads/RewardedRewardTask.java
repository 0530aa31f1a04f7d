/*
 * Runs either directly from onReward or after an accepted verification reply, and posts
 * RewardedRewardNotifier to the UI thread only when a callback exists and the activity is alive.
 */
package ads;

import util.ActivityUtil;

// Delivers the reward to the callback on the UI thread.
public class RewardedRewardTask implements Runnable {
    public final RewardedAdListener outer;

    public RewardedRewardTask(RewardedAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        AdLoader.RewardVideoListener outerCallback = this.outer.callback;
        if (outerCallback != null && ActivityUtil.isAlive(this.outer.activity)) {
            this.outer.activity.runOnUiThread(new RewardedRewardNotifier(this));
        }
    }
}
