package ads;

// Posted to the UI thread when the video has been pre-cached (ready to play).
public class RewardedCachedNotifier implements Runnable {
    public final RewardedAdListener outer;

    /**
     * Holds the listener whose callback receives the cached notice.
     */
    public RewardedCachedNotifier(RewardedAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.callback.onVideoCached(this.outer.placementId);
    }
}
